/*
 * Shows non-clickable text through a PeldeniaFormText: no hyperlink listener is attached, and
 * every remaining method forwards directly to the text. The short constructor sets wrap to false.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

@SuppressWarnings("nls")
public class FormsLabel implements IFormAction {

  private final FormToolkit fToolkit;

  private final PeldeniaFormText fText;

  public FormsLabel(final FormToolkit toolkit, final Composite parent,
      final IImageProvider imageProvider) {
    this(toolkit, parent, imageProvider, false);
  }

  /**
   * @param toolkit
   * @param parent
   * @param imageProvider
   * @param wrap
   */
  public FormsLabel(final FormToolkit toolkit, final Composite parent,
      final IImageProvider imageProvider, final boolean wrap) {

    fToolkit = toolkit;
    // Passes wrap in the third position and false in the fourth, where FormsAction passes
    // draggable and true.
    fText = new PeldeniaFormText(fToolkit, parent, wrap, false, imageProvider);

    // The grabbing table-wrap layout is always set here; callers can replace it afterwards with
    // setLayoutData.
    fText.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));

  }

  @Override
  public void setEnabled(final boolean enabled) {
    fText.setEnabled(enabled);
  }

  @Override
  public void setEnabledFromParent() {
    fText.setEnabledFromParent();
  }

  @Override
  public void setLinkEnabled(final boolean isActive) {
    fText.setLinkEnabled(isActive);
  }

  public void setLayoutData(final Object layoutData) {
    fText.setLayoutData(layoutData);
  }

  /**
   * The given text is interpreted as Title-text
   * 
   * @param titleText
   *          - the text
   */
  public void setText(final String titleText) {
    setText(titleText, null);
  }

  @Override
  public void setText(final String titleText, final String descriptionText) {
    fText.setText(titleText, descriptionText);
  }

  @Override
  public void tag(final String tagName) {
    // Tags the inner text widget, since this wrapper is not a control itself.
    Tagger.tag(fText, tagName);
  }

  @Override
  public void updateDescription(final String descriptionText) {
    fText.updateDescription(descriptionText);
  }

}
