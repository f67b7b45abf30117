/*
 * Stores one entry of a custom teaser list as a persistent reference to a navigation link, whose
 * target id names the navigation page content. It also keeps a contained flag and an index. The
 * change methods set a value and then call trx.update, while the plain setters only change the
 * field. createHandle resolves the link target through the "NavigationPageContent" repository to
 * build a handle.
 */
package ch.peldenia.paragraph.teaser.model.provider.custom.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.INavigationPageContentReference;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

public class NavigationPageContentReference extends Entity implements INavigationPageContentReference
{

	/**
	 * getTarget and getNavigationPageContentId read through the loaded link, while getTargetId
	 * reads the stored object id of the link itself.
	 */
	private final IPersistentRef<INavigationLink> fTarget = new PersistentRef<>("NavigationLink");

	private boolean fContained;

	private int fIndex;

	public static NavigationPageContentReference create(IEntity parent)
	{
		NavigationPageContentReference result = new NavigationPageContentReference();
		result.init(parent);
		return result;
	}

	protected NavigationPageContentReference()
	{
		// used to instantiate
	}

	/**
	 * Use this rather than setContained when the change must be written in the transaction.
	 */
	public void changeContained(IUpdateTransaction trx, boolean value)
	{
		setContained(value);
		trx.update(this);
	}

	public void changeIndex(IUpdateTransaction trx, int index)
	{
		setIndex(index);
		trx.update(this);
	}

	@Override
	public INavigationPageContentReference copy(IUpdateTransaction trx, IEntity parent)
	{
		NavigationPageContentReference result = create(parent);
		// The reference is saved before the link is copied so that the link copy can take the
		// saved reference as its parent.
		trx.save(result);

		// Only the target link is copied; the copy keeps the default contained flag false and
		// index 0.
		result.setTarget((INavigationLink) getTarget().copy(trx, result));

		trx.update(result);
		return result;
	}

	@Override
	public NavigationPageContentReferenceHandle createHandle()
	{
		INavigationPageContentRepo navigationPageContentRepo = (INavigationPageContentRepo) InjectorProvider.getInstance(IRepoRegistry.class)
				.getRepo("NavigationPageContent");
		// The content id comes from the link's target id, not from the link's own object id.
		INavigationPageContent content = navigationPageContentRepo.get(fTarget.get().getTargetId());
		return new NavigationPageContentReferenceHandle(content);
	}

	public int getIndex()
	{
		return fIndex;
	}

	public String getLabel()
	{
		return null;
	}

	@Override
	public int getNavigationPageContentId()
	{
		return fTarget.get().getTargetId();
	}

	@Override
	public INavigationLink getTarget()
	{
		return fTarget.get();
	}

	/**
	 * This is the link's own object id, which can differ from getNavigationPageContentId.
	 */
	public int getTargetId()
	{
		return fTarget.getObjectId();
	}

	@Override
	public String getTypeId()
	{
		return "ch.peldenia.paragraph.teaser.NavigationPageContentReference";
	}

	public boolean isContained()
	{
		return fContained;
	}

	public void setContained(boolean value)
	{
		fContained = value;
	}

	public void setIndex(int value)
	{
		fIndex = value;
	}

	public void setTarget(INavigationLink target)
	{
		fTarget.set(target);
	}

	public void setTargetId(int id)
	{
		fTarget.setObjectId(id);
	}

	/**
	 * This is private, so instances are only initialised through create.
	 */
	private void init(IEntity parent)
	{
		super.init();
		this.setParent(parent);
	}

}
