/*
 * Draws a fixed HTML-tag placeholder in the outline instead of the paragraph's content.
 */
package ch.peldenia.paragraph.html.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;

public class OutlineRenderer
		implements
			IParagraphOutlineRenderer {
	public void dispose() {
	}

	public void render(IRenderContext renderContext) {
		final GC gc = renderContext.getGC();
		// A new font is made for each call and disposed once the old font is restored, so nothing
		// outlives the call.
		final Font monoSpace = new Font(gc.getDevice(), "Courier New",
				10, SWT.ITALIC);
		final Font oldFont = gc.getFont();
		gc.setFont(monoSpace);
		gc.drawText("<html>\n  ...\n</html>", 24, 2);
		gc.setFont(oldFont);
		monoSpace.dispose();
	}	
}
