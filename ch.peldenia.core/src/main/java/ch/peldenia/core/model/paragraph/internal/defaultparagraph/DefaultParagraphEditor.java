/*
 * Editor for default paragraphs with no property display, focus or save handling; its control is
 * the context control from the base editor.
 */
package ch.peldenia.core.model.paragraph.internal.defaultparagraph;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;

import org.eclipse.swt.widgets.Control;

public class DefaultParagraphEditor extends AbstractParagraphEditor<DefaultParagraphImpl> {

  public DefaultParagraphEditor(ParagraphEditorComposite manager, DefaultParagraphImpl impl) {

    super(impl);
  }

  @Override
  public IPropertyDisplay getPropertyDialogDescription() {
    return null;
  }

  @Override
  public void saveNotification() {
  }

  @Override
  public void setFocus() {
  }

  /**
   * Returns the context control from AbstractParagraphEditor rather than building new widgets.
   */
  @Override
  protected Control init() {
    return getContext();
  }
}
