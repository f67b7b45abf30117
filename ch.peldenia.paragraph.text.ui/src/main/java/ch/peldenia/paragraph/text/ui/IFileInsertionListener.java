/*
 * A callback whose fileInserted method receives the composer's InsertionEvent.
 */
package ch.peldenia.paragraph.text.ui;

import com.solbera.swt.composer.InsertionEvent;

public interface IFileInsertionListener {
    
    public void fileInserted(final InsertionEvent event);
}
