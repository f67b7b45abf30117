package ch.peldenia.paragraph.hitcount.model.graphic;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.ICounterAlignment;
import ch.peldenia.paragraph.hitcount.model.ICounterStyle;

public interface ICounterGraphicStyle extends IEntity, ICounterStyle, ICounterAlignment {
    /**
     * The resolver uses this key to find the graphic style and to make it the current style.
     */
    final static String TYPE_ID = "ch.peldenia.paragraph.hitcount.model.CounterGraphicStyle";

    /**
     * Event name sent to listeners after a change that actually modified the alignment, design or
     * padding count.
     */
    final String PROPERTY_CHANGED = "CounterGraphicStylePropertyChanged";

    void changeDesign(IUpdateTransaction transaction, CounterDesign counterDesign);

    /**
     * Has no effect, and sends no notification, when the value is unchanged.
     */
    void changePaddingCount(IUpdateTransaction transaction, final int paddingCount);

    CounterDesign getDesign();

    /**
     * Get the padding count. The count of how many digital are used to display the counter. If the counter has a lower
     * count of digits, missing left digits are filled with zero numbers.
     * 
     * @return Integer with the count of digital to display the counter number.
     */
    int getPaddingCount();

}
