package ch.peldenia.paragraph.teaser.model.provider.custom;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;

/**
 * An entity for one entry in a custom provider's owned reference list. It points through a
 * navigation link to a page content, and createHandle converts it to the handle form edited by
 * CustomSourceProviderModel.
 */
public interface INavigationPageContentReference extends IEntity, IOwnedListEntry {
	public static final String TYPE_ID = "ch.peldenia.paragraph.teaser.NavigationPageContentReference";

	public INavigationPageContentReference copy(IUpdateTransaction transaction, IEntity entity);

	public NavigationPageContentReferenceHandle createHandle();

	public int getNavigationPageContentId();

	public INavigationLink getTarget();

}
