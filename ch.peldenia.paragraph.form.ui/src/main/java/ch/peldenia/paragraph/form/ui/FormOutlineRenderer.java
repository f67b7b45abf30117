/*
 * Draws a fixed gray thumbnail of a form for the outline, whatever rows the paragraph actually
 * has: three label bars with input boxes beside them and two button bars underneath.
 */
package ch.peldenia.paragraph.form.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

public class FormOutlineRenderer implements IParagraphOutlineRenderer
{
	public void dispose()
	{
	}

	public void render(IRenderContext renderContext)
	{
		int x = 23;
		int y = 5;
		int yInc = 12;
		int inputFieldWidth = 30;
		int indent = 45;
		int inputFieldHeight = 5;
		
		GC gc = renderContext.getGC();
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		
		for(int i = 0; i < 3; i++)
		{
			// Rows start at y=5 and step down 12 pixels (5, 17, 29); each input box is 50 by 7 at
			// x=68.
			int yPos = y+ i*(yInc);
			gc.fillRoundRectangle(x, yPos , inputFieldWidth, inputFieldHeight, 5, 5);
			gc.drawRectangle(x+indent, yPos , inputFieldWidth +20, inputFieldHeight +2);
		}
		
		int buttonWidth = 23;
		int buttonHeight = 5;
		
		// Both buttons sit at y=41 (5 plus 36), and the second starts 28 pixels to the right of
		// the first.
		gc.fillRectangle(x+indent, inputFieldHeight+36, buttonWidth, buttonHeight);
		gc.fillRectangle(x+indent+buttonWidth+5, inputFieldHeight+36, buttonWidth, buttonHeight);
	}

}
