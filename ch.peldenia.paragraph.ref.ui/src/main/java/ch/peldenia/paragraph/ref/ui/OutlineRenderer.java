/*
 * Draws the outline preview of a reference paragraph: the anchor caption of its target, or a
 * localized fallback text when it has no target, in small italic Courier New.
 */
package ch.peldenia.paragraph.ref.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;
import ch.peldenia.paragraph.ref.model.IRefParagraph;
import ch.peldenia.paragraph.ref.ui.nls.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;

/**
 * Renderer to render helper texts.
 *
 */
public class OutlineRenderer implements IParagraphOutlineRenderer {

	//Model
	private final IRefParagraph fParagraph;

	/**
	 * Constructor
	 *
	 * @param paragraph
	 */
	public OutlineRenderer(final IRefParagraph paragraph) {
		fParagraph = paragraph;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void render(final IRenderContext context) {
		GC gc = context.getGC();
		// The font is created on each call and disposed only after the old font is restored, so
		// the GC is handed back unchanged and no font handle outlives render.
		Font monoSpace = new Font(gc.getDevice(), "Courier New", 8, SWT.ITALIC); //$NON-NLS-1$
		Font oldFont = gc.getFont();
		gc.setFont(monoSpace);
		gc.drawText(getText(), 2, 15);
		gc.setFont(oldFont);
		monoSpace.dispose();
	}

	private String getText() {
		// Without a target, the fallback text is used instead of reading a caption from null.
		if (fParagraph.getTargetParagraph() == null) {
			return Messages.ref0;
		}
		return fParagraph.getTargetParagraph().getAnchorCaption();
	}

}
