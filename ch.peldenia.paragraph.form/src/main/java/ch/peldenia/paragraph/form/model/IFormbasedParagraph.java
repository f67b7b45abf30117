package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.row.IRow;

import java.util.Iterator;

/**
 * Paragraph built from an ordered list of rows with a column design.
 */
public interface IFormbasedParagraph extends IParagraphImpl {
	
	void changeDesign(IUpdateTransaction trx, DesignType newDesign);
	
	DesignType getDesign();
	/**
	 * Get the number of rows that are contained in this form based paragraph.
	 */
	int getRowCount();
	
	Iterator<IRow> getRowListIterator();
	
	/**
	 * Position of row in the row list, as reported by the underlying list.
	 */
	int indexOfRow(IRow row);
	
	boolean isShowRequiredFields();

}
