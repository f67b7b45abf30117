/*
 * Keeps a hand-picked, ordered persistent list of references to navigation page content for a
 * teaser and turns it into handles. changeReferences replaces the whole list inside a transaction
 * and then sends one notification, and copy rebuilds the list under a newly saved provider.
 * getElements resolves each reference through the "NavigationPageContent" repository and drops
 * pages that are deleted or not shown in teasers. getModel returns a handle for every reference
 * without that filter, so an editing view still sees hidden entries.
 */
package ch.peldenia.paragraph.teaser.model.provider.custom.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.CustomSourceProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.custom.ICustomSourceElementProvider;
import ch.peldenia.paragraph.teaser.model.provider.custom.INavigationPageContentReference;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.List;

public class CustomSourceElementProvider extends Entity implements ICustomSourceElementProvider
{

	/**
	 * The instance is initialised with its parent before it is returned, so callers never see an
	 * unparented provider.
	 */
	public static CustomSourceElementProvider create(IEntity parent)
	{
		CustomSourceElementProvider result = new CustomSourceElementProvider();
		result.init(parent);
		return result;
	}

	/**
	 * The list is keyed by the simple class name of the reference type; copy replaces this initial
	 * list on the new instance.
	 */
	private ICompositeList<INavigationPageContentReference> fReferences = createPersistentList(NavigationPageContentReference.class
			.getSimpleName());

	@Override
	public void changeReferences(IUpdateTransaction transaction, List<INavigationPageContentReference> references)
	{
		Assert.assertParamNotNull(references, "NavigationPageContentReferenceList was empty");
		// Clearing first makes the stored list equal to the given one in the same order, so an
		// empty list removes every reference.
		fReferences.deleteAll(transaction);
		for (final INavigationPageContentReference ref : references)
		{
			fReferences.add(transaction, ref);
		}
		// The notification is sent once, after all adds, rather than once per reference.
		notify(transaction, "CustomSourceElementProvider_ListChanged");
	}

	@Override
	public IEntity copy(IUpdateTransaction trx, IEntity parent)
	{
		CustomSourceElementProvider result = create(parent);
		// The copy is saved before its list is created so the transaction can make the list with
		// the saved copy as owner.
		trx.save(result);
		result.fReferences = trx.createCompositeList(NavigationPageContentReference.class.getSimpleName(), result);
		for (final INavigationPageContentReference ref : this.fReferences)
		{
			// Each reference is copied with the new provider as parent, so the two providers share
			// no reference entities.
			result.addRef(trx, ref.copy(trx, result));
		}
		// The update after the loop persists the filled list on the copy.
		trx.update(result);
		return result;
	}

	public int getElementCount()
	{
		// This counts filtered elements, so each call performs one repository lookup per
		// reference.
		return getElements().size();
	}

	@Override
	public List<NavigationPageContentReferenceHandle> getElements()
	{

		List<NavigationPageContentReferenceHandle> handles = new ArrayList<>();
		for (final INavigationPageContentReference reference : fReferences)
		{

			// Example: with three references where one page has showInTeaser false, this returns
			// two handles while getModel returns three.
			INavigationPageContent content = getNavigationPageContentRepo().get(reference.getNavigationPageContentId());
			IPage page = NavigationHelpers.getPage(content);
			if (!page.isShowInTeaser() || page.isDeleted())
			{
				continue;
			}
			handles.add(reference.createHandle());
		}
		return handles;

	}

	/**
	 * There is no label.
	 */
	public String getLabel()
	{
		return null;
	}

	@Override
	public CustomSourceProviderModel getModel()
	{
		List<NavigationPageContentReferenceHandle> handles = new ArrayList<>();
		for (final INavigationPageContentReference reference : fReferences)
		{
			handles.add(reference.createHandle());
		}
		return new CustomSourceProviderModel(handles);
	}

	@Override
	public String getProviderLabel()
	{
		return Messages.teaser3;
	}

	@Override
	public List<INavigationPageContentReference> getReferences()
	{
		// This returns the field itself, so callers see later changes made through
		// changeReferences.
		return fReferences;
	}

	@Override
	public String getTypeId()
	{
		return "ch.peldenia.paragraph.teaser.CustomSourceElementProvider";
	}

	public void init(IEntity parent)
	{
		super.init();
		this.setParent(parent);
	}

	private void addRef(IUpdateTransaction trx, INavigationPageContentReference element)
	{
		fReferences.add(trx, element);
	}

	private INavigationPageContentRepo getNavigationPageContentRepo()
	{
		// The repository is looked up in the registry by its key on every call, not cached.
		return (INavigationPageContentRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("NavigationPageContent");
	}

}
