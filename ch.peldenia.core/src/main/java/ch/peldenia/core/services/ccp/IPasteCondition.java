package ch.peldenia.core.services.ccp;

import ch.peldenia.core.model.IEntity;

/**
 * Used to determine if elements can be pasted.
 */
public interface IPasteCondition<T extends IEntity> {

	/**
	 * Returning false for any buffer element blocks pasting the whole buffer.
	 */
	public boolean canPaste(T element);

}
