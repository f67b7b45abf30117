package ch.peldenia.paragraph.teaser.model.provider.automatic;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.provider.ISourceElementProvider;

/**
 * Source element provider that collects the published pages below a root page, which its target
 * link names. The {@link CollectingStyle} says whether only the direct children or all
 * descendants are collected.
 */
public interface IAutomaticSourceProvider extends ISourceElementProvider, IEntity {

	/**
	 * @param transaction
	 *            the transaction to work with
	 * @param collectingStyle
	 *            the new collecting style
	 */
	void changeCollectingStyle(IUpdateTransaction transaction, CollectingStyle collectingStyle);

	CollectingStyle getCollectingStyle();

	/**
	 * @return a detached model of the root link and the collecting style, which writes its edits
	 *         back when applied
	 */
	AutomaticSourceProviderModel getModel();

	/**
	 * @return the id of the navigation page content the target link points at
	 */
	int getNavigationPageContentId();

	/**
	 * @return the link to the root page content
	 */
	INavigationLink getTarget();

}
