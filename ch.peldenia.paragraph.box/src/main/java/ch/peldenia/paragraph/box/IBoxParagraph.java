/*
 * Contract for a box container paragraph: its type id, its change event name, and access to its
 * column count and layout.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.core.model.paragraph.IContainerParagraph;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IBoxParagraph extends IContainerParagraph {
	
    /**
     * BoxParagraph.acceptDrop compares dropped type ids with this value to detect a nested box.
     */
    public static final String TYPE_ID = "ch.peldenia.paragraph.box"; //$NON-NLS-1$
    /**
     * Event name that BoxParagraph fires after a column setting has actually changed.
     */
    public static final String PROPERTY_CHANGED = "BoxPropertyChanged"; //$NON-NLS-1$
    
    public void changeColumnCount(IUpdateTransaction transaction, ColumnCount columnCount);
    public void changeColumnLayout(IUpdateTransaction transaction, ColumnLayout columnLayout);

    public ColumnCount getColumnCount();
    public String getColumnCountLabel();

    public ColumnLayout getColumnLayout();
    public String getColumnLayoutLabel();
}
