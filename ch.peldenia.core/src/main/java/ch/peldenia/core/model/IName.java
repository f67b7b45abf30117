package ch.peldenia.core.model;

import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Interface to be used for elements having a name.
 * <p>
 * In order to avoid switch/case decisions when determining the name the
 * inteface {@link INameProvider} can be implemented.
 *
 **/

public interface IName {

	/**
	 * The value is "TitleChanged" although it signals a name change; listeners match on this exact
	 * string.
	 */
	public static final String NAME_CHANGED = "TitleChanged"; //$NON-NLS-1$

	/**
	 * change the name of the entity
	 *
	 * @param transaction
	 *            of change
	 * @param newTitle
	 *            the new title
	 */
	public void changeName(IUpdateTransaction transaction, String newTitle);

	/**
	 * @return the name of the page.
	 */
	String getName();

}
