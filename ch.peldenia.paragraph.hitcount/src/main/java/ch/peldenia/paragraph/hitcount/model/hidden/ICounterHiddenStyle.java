/*
 * Marks the hidden counter style, found in style lookups by the type id declared here.
 */
package ch.peldenia.paragraph.hitcount.model.hidden;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.paragraph.hitcount.model.ICounterStyle;

public interface ICounterHiddenStyle extends IEntity, ICounterStyle{
    final static String TYPE_ID = "ch.peldenia.paragraph.hitcount.model.CounterStyleHidden";
}
