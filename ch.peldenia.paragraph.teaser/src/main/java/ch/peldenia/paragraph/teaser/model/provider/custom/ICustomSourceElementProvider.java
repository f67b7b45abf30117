package ch.peldenia.paragraph.teaser.model.provider.custom;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.provider.ISourceElementProvider;

import java.util.List;

/**
 * Source element provider that provides the sources as stored with its entry list.
 * <p>
 * The source list can be altered with the method {@link #changeReferences(IUpdateTransaction, List)} and queried with {@link #getReferences()} and {@link #getModel()}
 * 
 */
public interface ICustomSourceElementProvider extends ISourceElementProvider, IEntity {

	/**
	 * TYPE_ID is the same string AutomaticSourceElementProvider's type ids use as prefix,
	 * "ch.peldenia.paragraph.teaser.", followed by the provider name.
	 */
	String TYPE_ID = "ch.peldenia.paragraph.teaser.CustomSourceElementProvider";
	String LIST_CHANGED = "CustomSourceElementProvider_ListChanged";

	/**
	 * Alters the list of source elements on basis of the given references.
	 * 
	 * @param transaction
	 *            the transaction to work with
	 * @param references
	 *            the list of new references to set on the entity
	 */
	void changeReferences(IUpdateTransaction transaction, List<INavigationPageContentReference> references);

	/**
	 * The returned model writes its edits back through changeReferences when applied.
	 */
	CustomSourceProviderModel getModel();

	/**
	 * @return the list of {@link INavigationPageContentReference} elements that should be used for the teaser
	 */
	List<INavigationPageContentReference> getReferences();

}
