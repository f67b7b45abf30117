/*
 * Draws a box paragraph's outline thumbnail as a grid of grey rounded bars, one column of bars for
 * each column of the box. The constructor registers a change listener for the paragraph's type and
 * id and keeps its handle so that dispose can unregister it. Any event map the listener receives
 * triggers handle.redrawOutline.
 */
package ch.peldenia.paragraph.box.ui;

import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.paragraph.box.IBoxParagraph;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;

public class OutlineRenderer implements IParagraphOutlineRenderer {

	private final IBoxParagraph fParagraph;
	private final IDisposable fListenerHandle;

	public OutlineRenderer(final IParagraphOutlineHandle handle, final IParagraphImpl paragraph) {
		
		fParagraph = (IBoxParagraph)paragraph;
		
		fListenerHandle = 
			InjectorProvider.getInstance(INotificationService.class).add(
				fParagraph.getTypeId(),
				fParagraph.getId(),
				true,
				new IChangeListener() {
					public void changed(final ChangeEvent event) {}
		
					public void changed(final IEventMap events) {
						
						handle.redrawOutline();
					}
		});
	}
	/*
	 * (non-Javadoc)
	 * @see ch.peldenia.util.model.dispose.IDisposable#dispose()
	 */
	public void dispose() {
		
		fListenerHandle.dispose();
	}
	/*
	 * (non-Javadoc)
	 * @see ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer#render(ch.peldenia.core.model.paragraph.IRenderContext)
	 */
	public void render(final IRenderContext context) {
		
		final int fistColumn = 23;
		final int nextRow = 14;
		// The column count is the enum ordinal plus one, so ordinal 0 gives one column and ordinal
		// 2 gives three.
		final int cols = fParagraph.getColumnCount().ordinal() + 1;
		// Integer division splits 100 pixels across the columns: one column gives 100, and three
		// columns give 33 each.
		final int width = 100 / cols;
		final int height = 9;
		final int gap = 4;
		
		final GC gc = context.getGC();
		
		gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
		
		// Three rows of bars, 14 pixels apart starting at y 5, so the rows sit at y 5, 19 and 33.
		for(int row = 0; row < 3; row++) {
			
			final int y = 5 + row * nextRow;
			for(int col = 0; col < cols; col++) {
		
				// Each bar starts 23 pixels in and steps by width plus the 4-pixel gap. With two
				// columns the width is 50, so the bars start at x 23 and 77.
				gc.fillRoundRectangle(fistColumn + col * (gap + width) , y , width , height , 5 , 5);
			}
		}
	}
}
