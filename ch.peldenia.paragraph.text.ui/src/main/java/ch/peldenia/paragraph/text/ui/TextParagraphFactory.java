package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.text.ITextParagraph;

/**
 * Creates the outline renderer and the text editor control for text paragraphs.
 */
public class TextParagraphFactory implements IParagraphPresentationFactory {

	public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle handle, IParagraphImpl paragraphImpl) {
		return new TextOutlineRenderer(handle, paragraphImpl);
	}

	/**
	 * Returns the IParagraphEditor instance which represents the Control for edition the text of the text paragraph
	 * @param parent The ParagraphEditorComposite hosting the Control
	 * @param paragraph The paragraph the Control is displaying text from.
	 * @return The text editor.
	 */
	public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph) {
		// The control is created before the controller is wired in, because setSaveHandler
		// dereferences the composer built in init().
		TextParagraphEditor view = new TextParagraphEditor((ITextParagraph) paragraph.getImpl());
		view.createControl(parent);

		ITextViewController controller = TextViewController.setUp(new ITextControllerContext() {
				@Override
				public <T extends IUpdate> T executeTransaction(T update) {
					return InjectorProvider.getInstance(IDataService.class).execute(update);
				}
			},
			view, (ITextParagraph) paragraph.getImpl());

		// The controller serves as the composer's save handler.
		view.setSaveHandler(controller);

		return view;
	}

}
