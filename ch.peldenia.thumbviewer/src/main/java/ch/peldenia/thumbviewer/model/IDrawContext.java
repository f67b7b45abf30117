package ch.peldenia.thumbviewer.model;

import org.eclipse.swt.graphics.GC;

/**
 * What a thumbnail widget draws its content with.
 */
public interface IDrawContext {

	GC getGC();

}
