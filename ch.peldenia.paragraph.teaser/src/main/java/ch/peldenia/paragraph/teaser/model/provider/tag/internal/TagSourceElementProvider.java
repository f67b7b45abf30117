/*
 * Selects teaser pages by tag: it keeps a persistent set of tag references, and getElements scans
 * every alive navigation page for published, teaser-visible pages that carry any referenced tag
 * that is not deleted. The add and remove methods change the set and report the change in the
 * transaction. apply syncs another provider's set to this one, and copy deep-copies the
 * references. isIdentical compares sets by matching through TagUtil.contains rather than object
 * identity.
 */
package ch.peldenia.paragraph.teaser.model.provider.tag.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.model.tag.ITagReferenceOwner;
import ch.peldenia.core.model.tag.TagUtil;
import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.repository.navigation.page.INavigationPageRepo;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeCollection;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IRemoveFilter;
import ch.peldenia.core.services.data.collection.UnmodifiableCompositeSet;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.model.provider.tag.ITagSourceElementProvider;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagSourceElementProvider extends Entity implements ITagSourceElementProvider, ITagReferenceOwner
{

	/**
	 * Creates a {@link TagSourceElementProvider}
	 * 
	 * @param parent
	 *           the parent
	 * @return the {@link ITagSourceElementProvider}
	 */
	public static TagSourceElementProvider create(IEntity parent)
	{
		TagSourceElementProvider result = new TagSourceElementProvider();
		result.init(parent);
		return result;
	}

	/**
	 * The set is keyed by the simple class name of TagReference; copy replaces this initial set on
	 * the new instance.
	 */
	private ICompositeSet<ITagReference> fReferencedTags = createPersistentSet(TagReference.class.getSimpleName());

	@Override
	public boolean addReference(IUpdateTransaction transaction, int tagId)
	{
		// A new reference entity is built from the tag id and passed to addTagReference, so both
		// paths send the same notification.
		ITagReference reference = TagUtil.createTagRef(transaction, tagId);
		return addTagReference(transaction, reference);
	}

	@Override
	public boolean addTagReference(IUpdateTransaction transaction, ITagReference reference)
	{
		boolean result = fReferencedTags.add(transaction, reference);
		// The notification is sent whatever add returns, including when the set rejected the
		// reference.
		transaction.notifyChange(this, "TagReferenceAdded", null);
		return result;
	}

	@Override
	public void apply(IUpdateTransaction trx, ITagSourceElementProvider provider)
	{
		// Phase one removes from the other provider each reference with no match here and deletes
		// that entity through the registry. Example: this set {A,B} and provider {B,C}: C is
		// removed and deleted, A is copied in, and both end with size 2.
		provider.removeTagReferences(trx, new IRemoveFilter<ITagReference>()
		{

			@Override
			public boolean remove(ITagReference e)
			{
				if (contains(fReferencedTags, e))
				{
					return false;
				}
				InjectorProvider.getInstance(IRepoRegistry.class).remove(trx, e);
				return true;
			}

		});
		for (ITagReference reference : fReferencedTags)
		{
			if (!contains(provider.getReferencedTags(), reference))
			{
				// The copy takes the other provider as parent, so the two providers never share
				// reference entities.
				provider.addTagReference(trx, reference.copy(trx, provider));
			}
		}
		// Only the sizes are compared here, not the members.
		Assert.assertState(fReferencedTags.size() == provider.getReferencedTags().size(), "TagReferenced not corrtly synced");
	}

	@Override
	public ITagSourceElementProvider copy(IUpdateTransaction trx, IEntity parent)
	{
		TagSourceElementProvider copy = create(parent);
		// The copy is saved before its set is created so the set can be owned by the saved entity.
		trx.save(copy);

		copy.fReferencedTags = trx.createCompositeSet(TagReference.class.getSimpleName(), copy);
		for (ITagReference reference : getReferencedTags())
		{
			copy.addTagReference(trx, reference.copy(trx, copy));
		}
		return copy;
	}

	@Override
	public List<NavigationPageContentReferenceHandle> getElements()
	{
		List<NavigationPageContentReferenceHandle> result = new ArrayList<NavigationPageContentReferenceHandle>();

		INavigationPageRepo repo = (INavigationPageRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("NavigationPage");
		ITagRepo tagRepo = (ITagRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("ch.peldenia.core.Tag");
		// The cost is pages times references, and the repositories are looked up again on every
		// call.
		Collection<INavigationPage> pages = repo.getAllAliveNavigationPages();
		for (INavigationPage page : pages)
		{
			// Pages are skipped in this order: not a page or deleted, content for the current
			// language unpublished, not shown in teasers, so results depend on the current
			// language.
			if (!page.isPage() || page.isDeleted())
			{
				continue;
			}
			else if (!page.getContentForCurrentLanguage().isPublished())
			{
				continue;
			}
			else if (!NavigationHelpers.getPage(page).isShowInTeaser())
			{
				continue;
			}

			for (ITagReference reference : fReferencedTags)
			{
				// References to deleted tags are ignored and never select a page.
				if (tagRepo.get(reference.getTagId()).isDeleted())
				{
					continue;
				}
				else if (page.hasReference(reference))
				{
					NavigationPageContentReferenceHandle navigationPageContentReferenceHandle = new NavigationPageContentReferenceHandle(
							NavigationHelpers.getContent(page));
					// A page matched by several tags is added only once, which relies on handle
					// equality.
					if (!result.contains(navigationPageContentReferenceHandle))
					{
						result.add(navigationPageContentReferenceHandle);
					}
				}
			}
		}

		return result;
	}

	/**
	 * There is no label.
	 */
	public String getLabel()
	{
		return null;
	}

	@Override
	public String getProviderLabel()
	{
		return Messages.teaser63;
	}

	@Override
	public ICompositeSet<ITagReference> getReferencedTags()
	{
		// This returns a wrapper around the live set, not the field itself.
		return new UnmodifiableCompositeSet<>(fReferencedTags);
	}

	public ITagReference getTagReference(int tagId)
	{
		return TagUtil.getTagReference(this, tagId);
	}

	@Override
	public String getTypeId()
	{
		return ITagSourceElementProvider.TYPE_ID;
	}

	@Override
	public boolean hasReference(ITag tag)
	{
		// A tag counts as referenced when TagUtil finds a reference for it on this provider.
		if (TagUtil.getTagReference(this, tag) != null)
		{
			return true;
		}
		return false;
	}

	public boolean hasReference(ITagReference reference)
	{
		return false;
	}

	@Override
	public boolean isIdentical(ITagSourceElementProvider tagSourceElementProviderModel)
	{
		ICompositeCollection<ITagReference> referencedTags = tagSourceElementProviderModel.getReferencedTags();
		// Checking sizes first is needed: with equal sizes and every element matched, the sets
		// match. Example: {A,B} against {A,C} passes the size check and then fails on B.
		if (fReferencedTags.size() != referencedTags.size())
		{
			return false;
		}
		for (ITagReference reference : fReferencedTags)
		{
			if (!contains(referencedTags, reference))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void removeReference(IUpdateTransaction transaction, int tagId)
	{
		// The reference is found by tag id and then removed through removeTagReference, so the
		// removal notification is sent.
		ITagReference reference = TagUtil.getTagReference(this, tagId);
		removeTagReference(transaction, reference);
	}

	public void removeTagReference(IUpdateTransaction transaction, ITagReference reference)
	{
		fReferencedTags.remove(transaction, reference);
		transaction.notifyChange(this, "TagReferenceRemoved", null);
	}

	@Override
	public void removeTagReferences(IUpdateTransaction transaction, IRemoveFilter<ITagReference> filter)
	{
		// Unlike removeTagReference, filtered removal sends no change notification.
		fReferencedTags.remove(transaction, filter);
	}

	private boolean contains(Collection<ITagReference> referencedTags, ITagReference reference)
	{
		return TagUtil.contains(referencedTags, reference);
	}

	private void init(IEntity parent)
	{
		super.init();
		this.setParent(parent);
	}
}
