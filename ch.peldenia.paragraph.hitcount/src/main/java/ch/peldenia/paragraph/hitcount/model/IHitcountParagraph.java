package ch.peldenia.paragraph.hitcount.model;

import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.graphic.ICounterGraphicStyle;
import ch.peldenia.paragraph.hitcount.model.hidden.ICounterHiddenStyle;
import ch.peldenia.paragraph.hitcount.model.text.ICounterTextStyle;

/**
 * The generator uses getDataFileName() for the data file path and passes getStartValue() to the
 * PHP count() call as a string.
 */
public interface IHitcountParagraph extends IParagraphImpl {
	
	/**
	 * Differs from the plugin id "ch.peldenia.paragraph.hitcount", so keep the two apart.
	 */
	public static final String TYPE_ID = "ch.peldenia.paragraph.hitcountParagraph";

	/**
	 * Gets the text style for the counter text
	 * @return
	 */
	ICounterTextStyle getTextStyle();
	
	/**
	 * Gets the graphical style for the counter
	 * @return
	 */
	ICounterGraphicStyle getGraphicStyle();
	
	/**
	 * Gets the hidden style
	 * @return
	 */
	ICounterHiddenStyle getHiddenStyle();

	/**
	 * Gets the current style
	 * @return
	 */
	ICounterStyle getCurrentStyle();
	
	/**
	 * Gets the entity resolver for the various
	 * styles
	 * @return
	 */
	IEntityResolver getStyles();
	
	/**
	 * The underlying property for which the listeners can listen:
	 */
	String PROPERTY_CHANGED = "hitcountPropertyChanged";
	
	/**
	 * Changes the current counter style to style identified
	 * with the given id.
	 * @param transaction
	 * @param id
	 */
	void changeCurrentCounterStyle(IUpdateTransaction transaction, String id);
	
	/**
	 * Changes the value from which the counter starts:
	 * @param transaction
	 * @param startValue
	 */
	void  changeStartValue(IUpdateTransaction transaction, int startValue);
	
	/**
	 * Returns the name of the data file that contains
	 * the running counter value.
	 * @return
	 */
	String getDataFileName();
	
	/**
	 * The count which will be reached with the first visitor
	 * @return
	 */
	int getStartValue();
	
}
