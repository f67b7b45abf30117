/*
 * Builds the form text once in the constructor and afterwards forwards enablement, text,
 * description, tagging and layout calls straight to it. The three constructors chain down to the
 * widest one, which the shorter ones call with non-draggable and a grabbing TableWrapData as
 * defaults.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * Shows a PeldeniaFormText as a clickable action. Activating any hyperlink in the text runs the
 * given Runnable.
 */
public class FormsAction implements IFormAction {

  private final PeldeniaFormText fText;

  private final FormToolkit fToolkit;

  private final Runnable fAction;

  /**
   * Creates the text widget under parent and attaches the hyperlink listener; layoutData is
   * applied at once and can be replaced later through setLayoutData.
   */
  public FormsAction(final FormToolkit toolkit, final Composite parent,
      final IImageProvider imageProvider, final boolean draggable, final Object layoutData,
      final Runnable action) {

    fToolkit = toolkit;
    fAction = action;
    fText = new PeldeniaFormText(fToolkit, parent, draggable, true, imageProvider);
    fText.setLayoutData(layoutData);

    // The listener reacts to every link in the text regardless of its href, so all links share
    // this single action.
    fText.addHyperlinkListener(new HyperlinkAdapter() {

      @Override
      public void linkActivated(final HyperlinkEvent e) {
        // Runs synchronously inside the listener, so handling of the link event does not finish
        // until the action returns.
        fAction.run();
      }
    });

  }

  /**
   * @param toolkit
   * @param parent
   * @param imageProvider
   * @param draggable
   * @param action
   */
  public FormsAction(final FormToolkit toolkit, final Composite parent,
      final IImageProvider imageProvider, final boolean draggable, final Runnable action) {

    // set the table-wrap as default
    this(toolkit, parent, imageProvider, draggable, new TableWrapData(
        TableWrapData.FILL_GRAB), action);
  }

  /**
   * @param toolkit
   * @param parent
   * @param imageProvider
   * @param action
   */
  public FormsAction(final FormToolkit toolkit, final Composite parent,
      final IImageProvider imageProvider, final Runnable action) {
    // Sets draggable to false; the next constructor then adds the FILL_GRAB TableWrapData.
    this(toolkit, parent, imageProvider, false, action);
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
   * Sets the title-text without description.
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
    // Tags the inner text widget rather than this wrapper, which is not itself a control.
    Tagger.tag(fText, tagName);
  }

  @Override
  public void updateDescription(final String descriptionText) {
    fText.updateDescription(descriptionText);
  }

}
