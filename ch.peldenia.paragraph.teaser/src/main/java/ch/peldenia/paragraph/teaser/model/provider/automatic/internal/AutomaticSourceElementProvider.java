/*
 * Supplies teaser entries automatically from the navigation tree. It holds a persistent link to a
 * navigation page content and a collecting style, stored as an enum ordinal. getElements resolves
 * the linked content through the repo registry and finds its parent navigation page. It then walks
 * that page's navigation elements with a visitor and collects a handle for each published page
 * that is marked to show in teasers. With sameLevel it stays on the direct children; otherwise it
 * also recurses into each page's children. completeAggregate fills in a default link when none is
 * set, and copy duplicates the style and link under a new parent.
 */
package ch.peldenia.paragraph.teaser.model.provider.automatic.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementHandler;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.repository.navigation.page.INavigationPageRepo;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.TeaserFactory;
import ch.peldenia.paragraph.teaser.model.provider.automatic.AutomaticSourceProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.automatic.CollectingStyle;
import ch.peldenia.paragraph.teaser.model.provider.automatic.IAutomaticSourceProvider;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link IAutomaticSourceProvider}
 * 
 */
public class AutomaticSourceElementProvider extends Entity implements IAutomaticSourceProvider {
	/**
	 * Persistent reference to the link naming the page content whose parent page supplies the
	 * entries; getTarget, getTargetId and getNavigationPageContentId all read through it.
	 */
	private final IPersistentRef<INavigationLink> fNavigationLink = new PersistentRef<INavigationLink>("NavigationLink");
	/**
	 * Ordinal of CollectingStyle kept as an int; getCollectingStyle maps it back through values(),
	 * so reordering the enum constants changes the meaning of stored indexes.
	 */
	private int fCollectingStyleIndex;

	/**
	 * The new provider gets its parent and the default style sameLevel but is not saved here;
	 * callers save it in their transaction.
	 */
	public static AutomaticSourceElementProvider create(IEntity parent) {
		AutomaticSourceElementProvider provider = new AutomaticSourceElementProvider();
		provider.init(parent);
		return provider;
	}

	@Override
	public void changeCollectingStyle(IUpdateTransaction transaction, CollectingStyle collectingStyle) {
		// The ordinal is stored, then the entity is updated in the transaction so the new style is
		// persisted.
		setCollectingStyleIndex(collectingStyle.ordinal());
		transaction.update(this);
	}

	/**
	 * Calling this again does nothing once a link exists; only a missing link is replaced by the
	 * factory default.
	 */
	public void completeAggregate(IUpdateTransaction transaction) {
		if (fNavigationLink.get() != null) {
			return;
		}
		fNavigationLink.set(TeaserFactory.createDefaultSourceLink(transaction, this));
		transaction.update(this);
	}

	@Override
	public IEntity copy(IUpdateTransaction trx, IEntity parent) {
		AutomaticSourceElementProvider result = create(parent);
		result.setCollectingStyleIndex(getCollectingStyleIndex());
		// The copy is saved before its link is copied because the copied link is created with the
		// copy as parent; the later update persists the new target.
		trx.save(result);
		result.setTarget((INavigationLink) getTarget().copy(trx, result));
		trx.update(result);
		return result;
	}

	@Override
	public CollectingStyle getCollectingStyle() {
		// An index of 0 yields the first declared constant.
		return CollectingStyle.values()[getCollectingStyleIndex()];
	}

	public int getElementCount() {
		// The full traversal and repository lookups run again on every call.
		return getElements().size();
	}

	@Override
	public List<NavigationPageContentReferenceHandle> getElements() {

		// retrieve content for given page
		IRepoRegistry repoRegistry = getRepoRegistry();
		INavigationPageContentRepo navigationPageContentRepo = (INavigationPageContentRepo) repoRegistry.getRepo("NavigationPageContent");
		INavigationPageContent content = navigationPageContentRepo.get(getTarget().getTargetId());

		// A missing or deleted content yields a fresh empty list rather than an error.
		if (content == null) {
			return new ArrayList<NavigationPageContentReferenceHandle>();
		}

		if (content.isDeleted()) {
			// content got deleted, no teaser to be found
			return new ArrayList<NavigationPageContentReferenceHandle>();
		}

		List<NavigationPageContentReferenceHandle> result = new ArrayList<NavigationPageContentReferenceHandle>();

		int languageId = content.getLanguage();

		INavigationPageRepo navRepo = (INavigationPageRepo) repoRegistry.getRepo("NavigationPage");
		INavigationPage parentPage = navRepo.get(content.getParentRef());
		// The content's parent reference must resolve to a navigation page, otherwise the
		// assertion fails.
		Assert.assertStateNotNull(parentPage, "the given id was not a navPage id");

		// Handles are appended to result in traversal order.
		collectChildren(languageId, parentPage, result);

		return result;
	}

	public String getLabel() {
		// No label is given at the provider level; the display name comes from getProviderLabel.
		return null;
	}

	@Override
	public AutomaticSourceProviderModel getModel() {
		return new AutomaticSourceProviderModel(getTarget().getModel(), getCollectingStyle());
	}

	@Override
	public int getNavigationPageContentId() {
		return getTarget().getTargetId();
	}

	@Override
	public String getProviderLabel() {
		return Messages.teaser2;
	}

	@Override
	public INavigationLink getTarget() {
		return fNavigationLink.get();
	}

	public int getTargetId() {
		return fNavigationLink.getObjectId();
	}

	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.teaser.AutomaticSourceProvider";
	}

	public void setTarget(INavigationLink target) {
		fNavigationLink.set(target);
	}

	public void setTargetId(int id) {
		fNavigationLink.setObjectId(id);
	}

	/**
	 * Only navigation pages are handled by this visitor. Publication is checked on the page's
	 * content for the current language, while the added handle uses the content for languageId.
	 */
	private void collectChildren(final int languageId, INavigationPage parentPage, final List<NavigationPageContentReferenceHandle> result) {
		parentPage.foreachNavigationElement(new INavigationElementHandler() {
			@Override
			public void handleElement(IAbstractNavigationElement element) {
				element.accept(new INavigationElementVisitor.Adapter() {

					@Override
					public void visit(final INavigationPage navigationPage) {

						if (!navigationPage.getContentForCurrentLanguage().isPublished()) {
							// don't deal with pages that are not published
							return;
						}

						// Unpublished pages and directories are skipped together with everything
						// beneath them.
						if (!navigationPage.isPage()) {
							// don't deal with directories
							return;
						}

						INavigationPageContent content = navigationPage.getContentForLanguage(languageId);
						// get the page on frame level
						IPage page = NavigationHelpers.getPage(content);
						// A page hidden from teasers is not added, but its children are still
						// visited unless the style is sameLevel.
						if (page.isShowInTeaser()) {
							// add only visible pages
							NavigationPageContentReferenceHandle handle = new NavigationPageContentReferenceHandle(content);
							result.add(handle);
						}

						// The style is read on each visit, so it applies uniformly during one
						// traversal.
						if (AutomaticSourceElementProvider.this.getCollectingStyle() == CollectingStyle.sameLevel) {
							// we stay on this level
							return;
						}

						// Depth first: page A is added before its children, and those come before
						// the next sibling B.
						AutomaticSourceElementProvider.this.collectChildren(languageId, navigationPage, result);
					}
				});
			}
		});
	}

	private int getCollectingStyleIndex() {
		return fCollectingStyleIndex;
	}

	private IRepoRegistry getRepoRegistry() {
		// The registry is fetched from the injector on every call rather than cached.
		return InjectorProvider.getInstance(IRepoRegistry.class);
	}

	private void init(IEntity parent) {
		super.init();
		setParent(parent);
		setCollectingStyleIndex(CollectingStyle.sameLevel.ordinal());
	}

	private void setCollectingStyleIndex(int collectingStyleIndex) {
		fCollectingStyleIndex = collectingStyleIndex;
	}

}
