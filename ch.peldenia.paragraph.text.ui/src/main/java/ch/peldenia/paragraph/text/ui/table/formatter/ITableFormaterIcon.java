package ch.peldenia.paragraph.text.ui.table.formatter;

import org.eclipse.swt.graphics.GC;

/**
 * The iconUI for each formater is a scaled 
 * version of several color squares where the amount of squares is related 
 * to the different zebra colors. 
 * <p>
 * The iconUI has fit exactly in the given clipping bounds of the GC.
 * If you can not make sure this behavior, you have to clip yourself!
 */
public interface ITableFormaterIcon {

	/**
	 * Draw the ui outlined within the boundingbox of the graphics context
	 * @param gc the context
	 */
	void draw(GC gc);
	
	
	
}
