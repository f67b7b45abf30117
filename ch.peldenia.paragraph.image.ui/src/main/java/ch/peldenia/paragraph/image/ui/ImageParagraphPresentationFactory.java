/*
 * Connects the image paragraph type to its UI: outline rendering goes to ImageOutlineRenderer and
 * editing goes to ImageEditor.
 */
package ch.peldenia.paragraph.image.ui;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.paragraph.image.model.IImageParagraph;

/**
 * Presentation aspect of the image paragraph plugin. Creates the outline
 * renderer for the paragraph navigator. Can create image editor
 */
public class ImageParagraphPresentationFactory implements IParagraphPresentationFactory {

	/**
	 * Each call creates a new renderer, which registers its own change listener and must be
	 * disposed.
	 */
	public IParagraphOutlineRenderer createRenderer(IParagraphOutlineHandle outlineHandle, IParagraphImpl paragraph) {
		return new ImageOutlineRenderer(outlineHandle, paragraph);
	}

	public IParagraphEditor getEditorControl(ParagraphEditorComposite parent, IParagraphProxy paragraph) {
		// The proxy's implementation is cast to IImageParagraph, so a proxy of another paragraph
		// type fails with a ClassCastException.
		ImageEditor imageEditor = new ImageEditor((IImageParagraph) paragraph.getImpl());
		// The editor's control is created on the parent before the editor is returned.
		imageEditor.createControl(parent);
		return imageEditor;
	}

}
