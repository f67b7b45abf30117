/*
 * A navigation page owns an ordered list of child elements, a set of tag references and a page
 * type, and its structural changes run inside an IUpdateTransaction. Add, insert, move and remove
 * change the list, mark this page as updated and then send a named change notification. Kind
 * checks and type-specific visitor dispatch are delegated to the PageType enum, and the counting
 * methods walk the subtree with visitors. Copies build a fresh page whose persistent collections
 * are owned by the copy.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementHandler;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IGeneratablePage;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.internal.GeneratablePage;
import ch.peldenia.core.model.paragraph.IParagraphHandler;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.model.tag.TagUtil;
import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeCollection;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IRemoveFilter;
import ch.peldenia.core.services.data.collection.UnmodifiableCompositeSet;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.util.assertion.Assert;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NavigationPage extends NavigationPageBase implements INavigationPage {
	private ICompositeList<IAbstractNavigationElement> fElements = createPersistentList(AbstractNavigationElement.class
			.getSimpleName());
	private ICompositeSet<ITagReference> fTagReferences = createPersistentSet(TagReference.class.getSimpleName());

	private PageType fPageType;

	/**
	 * The factory sets the page type and language service before the page is used; isMainPage
	 * asserts that the type is set.
	 */
	public static NavigationPage create(PageType pageType, ILanguageService languageService) {
		NavigationPage result = new NavigationPage();
		result.init(pageType, languageService);
		return result;
	}

	protected NavigationPage() {
	}

	/**
	 * The generic visit runs first, then the page type dispatches the type-specific visit for this
	 * page; the visitor is returned so callers can read what it collected.
	 */
	public <T extends INavigationElementVisitor> T accept(T visitor) {
		visitor.visit(this);
		fPageType.visit(visitor, this);
		return visitor;
	}

	@Override
	public void addDependantPages(Set<INavigationPage> result) {
		result.add(NavigationHelpers.getSearchPage());
		IPage page = NavigationHelpers.getPage(getContentForCurrentLanguage());
		addDependantPages(page.getLeftContent(), result);
		addDependantPages(page.getCenterContent(), result);
		addDependantPages(page.getRightContent(), result);
	}

	@Override
	public void addNewElement(final IUpdateTransaction trx, IAbstractNavigationElement element) {
		addNewElement(trx, element, false);
	}

	/**
	 * The element is appended at the end; with inheritColumnLayoutSettings, the finish-add visitor
	 * copies this page's column settings onto it. The notification carries the new element,
	 * whereas insertElement passes this page.
	 */
	@Override
	public void addNewElement(final IUpdateTransaction trx, IAbstractNavigationElement element,
			boolean inheritColumnLayoutSettings) {
		internalAdd(trx, element, getChildrenCount());
		if (inheritColumnLayoutSettings) {
			finishAdd(trx, element);
		}
		notify(trx, "ElementAdded", element);
	}

	@Override
	public boolean addTagReference(IUpdateTransaction transaction, ITagReference reference) {
		return fTagReferences.add(transaction, reference);
	}

	public IName asName() {
		return fPageType.getName(getContentForCurrentLanguage());
	}

	@Override
	public void changePageType(IUpdateTransaction transaction, PageType type) {
		setPageType(type.ordinal());
		transaction.update(this);
		transaction.notifyChange(this, "PageTypeChange", null);
	}

	@Override
	public INavigationPage copy(IUpdateTransaction trx, IEntity parent) {
		return internalCopy(trx, parent, true);
	}

	@Override
	public IAbstractNavigationElement copyWithoutChildren(IUpdateTransaction trx, IEntity parent) {
		return internalCopy(trx, parent, false);
	}

	@Override
	public IGeneratablePage createGeneretablePage(IDesignTheme designTheme) {
		return new GeneratablePage(this, getContentForCurrentLanguage(), designTheme);
	}

	@Override
	public void foreachNavigationElement(INavigationElementHandler handler) {
		for (IAbstractNavigationElement element : fElements) {
			handler.handleElement(element);
		}
	}

	@Override
	public List<IAbstractNavigationElement> getChildList() {
		// This is a read-only view over the live list; getChildren returns the list itself.
		return Collections.unmodifiableList(fElements);
	}

	public Iterable<IAbstractNavigationElement> getChildren() {
		return fElements;
	}

	public int getChildrenCount() {
		return fElements.size();
	}

	/**
	 * Detail pages count one each, and main pages count one plus their own descendants, found
	 * recursively; only these two visitor callbacks add to the total. The single-slot array lets
	 * the anonymous classes change the total, because captured locals must be effectively final.
	 * Example: a main child with two detail children, plus one detail child, gives 1+2+1 = 4.
	 */
	public int getDescendantPageCount() {
		final int[] result = new int[1];
		foreachNavigationElement(new INavigationElementHandler() {

			@Override
			public void handleElement(IAbstractNavigationElement element) {
				element.accept(new INavigationElementVisitor.SystemPageAdapter() {

					@Override
					public void visitDetailPage(INavigationPage navigationPage) {
						result[0]++;
					}

					@Override
					public void visitMainPage(INavigationPage navigationPage) {
						result[0] += navigationPage.getDescendantPageCount() + 1;
					}
				});
			}
		});
		return result[0];
	}

	@Override
	public IAbstractNavigationElement getElement(int index) {
		return fElements.get(index);
	}

	/**
	 * Same walk as getDescendantPageCount, but a disabled page adds nothing, and a disabled main
	 * page also drops all of its descendants, whatever their own state.
	 */
	public int getEnabledDescendantPageCount() {
		final int[] result = new int[1];
		foreachNavigationElement(new INavigationElementHandler() {

			@Override
			public void handleElement(IAbstractNavigationElement element) {
				element.accept(new INavigationElementVisitor.SystemPageAdapter() {

					@Override
					public void visitDetailPage(INavigationPage navigationPage) {
						if (navigationPage.isEnabled() == false) {
							return;
						}
						result[0]++;
					}

					@Override
					public void visitMainPage(INavigationPage navigationPage) {
						if (navigationPage.isEnabled() == false) {
							return;
						}
						result[0] += navigationPage.getEnabledDescendantPageCount() + 1;
					}
				});
			}
		});
		return result[0];
	}

	/**
	 * Detail and system detail pages report one level less than their content depth; for example,
	 * a detail page at depth 2 has file depth 1.
	 */
	public int getFileDepth() {
		return (isDetailPage() || isSystemDetailPage()) ? getContentDetph() - 1 : getContentDetph();
	}

	public int getIndexOf(IAbstractNavigationElement element) {
		return fElements.indexOf(element);
	}

	public int getPageType() {
		return fPageType.ordinal();
	}

	@Override
	public ICompositeCollection<ITagReference> getReferencedTags() {
		return new UnmodifiableCompositeSet<ITagReference>(fTagReferences);
	}

	@Override
	public ITagReference getTagReference(int tagId) {
		return TagUtil.getTagReference(this, tagId);
	}

	@Override
	public String getTypeId() {
		return NavigationPage.class.getSimpleName();
	}

	public boolean hasChildren() {
		return fElements.isEmpty() == false;
	}

	@Override
	public boolean hasReference(ITag tag) {
		if (TagUtil.getTagReference(this, tag) != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean hasReference(ITagReference reference) {
		return TagUtil.contains(fTagReferences, reference);
	}

	public int indexOf(IAbstractNavigationElement destination) {
		return fElements.indexOf(destination);
	}

	/**
	 * super.init installs the language service; the page type is then resolved from its ordinal.
	 */
	public void init(PageType pageType, ILanguageService languageService) {
		super.init(languageService);
		setPageType(pageType.ordinal());
		setParentRef(-1);
	}

	/**
	 * The index already stored on the element is used as its list position.
	 */
	public void insertElement(IUpdateTransaction trx, IAbstractNavigationElement element) {
		internalAdd(trx, element, element.getIndex());
		notify(trx, "ElementAdded", this);
	}

	public boolean isAccessPage() {
		return fPageType.isAccessPage();
	}

	public boolean isDetailPage() {
		return fPageType.isDetailPage();
	}

	public boolean isEnabled() {
		return NavigationHelpers.getContent(this).isEnabled();
	}

	public boolean isLink() {
		return false;
	}

	public boolean isMainPage() {
		Assert.assertStateNotNull(fPageType);
		return fPageType.isMainPage();
	}

	public boolean isPage() {
		return fPageType.isPage();
	}

	@Override
	public boolean isReachable() {
		if (isEnabled() == false) {
			return false;
		}
		return isVisibleInNavigation();
	}

	@Override
	public boolean isRootPage() {
		if (isRoot() == false) {
			return false;
		}
		return isMainPage();
	}

	public boolean isSearchPage() {
		return fPageType.isSearchPage();
	}

	public boolean isShortcut() {
		return fPageType.isShortcut();
	}

	/**
	 * Only main pages at most three levels below the root appear, and then only if their
	 * current-language content allows it; a main page at depth 4 never shows.
	 */
	public boolean isVisibleInNavigation() {
		if (isMainPage() == false) {
			return false;
		}
		if (getContentDetph() > 3) {
			return false;
		}
		return getContentForCurrentLanguage().isShowInNavigation();
	}

	/**
	 * The element is removed before it is inserted, so for a move within one page newIndex counts
	 * positions without it: in [A, B, C], moving A to 2 gives [B, C, A]. newParent is cast, so it
	 * must be a NavigationPage. The old index is returned and is also reported in MoveInfo
	 * together with both parents.
	 */
	@Override
	public int moveNavElement(IUpdateTransaction transaction, IAbstractNavigationElement element,
			INavigationPage newParent, int newIndex) {
		int result = fElements.indexOf(element);
		fElements.remove(transaction, element);
		((NavigationPage) newParent).internalAdd(transaction, element, newIndex);
		transaction.update(this);
		notify(transaction, "ElementMoved", new MoveInfo(element, this, result, newParent,
				newIndex));
		return result;
	}

	/**
	 * The next selection is worked out after the removal, from the element's own parent; removing
	 * C from [A, B, C] leaves index 2 equal to the new count, so B is selected, and removing the
	 * only child selects the parent.
	 */
	public int remove(IUpdateTransaction trx, IAbstractNavigationElement element) {
		int result = fElements.indexOf(element);
		INavigationPage parent = element.getNavParent();
		getElements().remove(trx, element);
		trx.update(this);
		notify(trx, "ElementRemoved", getNextSelection(parent, result));
		return result;
	}

	@Override
	public void removeTagReference(IUpdateTransaction transaction, ITagReference reference) {
		fTagReferences.remove(transaction, reference);
	}

	@Override
	public void removeTagReferences(IUpdateTransaction transaction, IRemoveFilter<ITagReference> filter) {
		fTagReferences.remove(transaction, filter);
	}

	private void addDependantPages(IPageContent content, final Set<INavigationPage> result) {
		content.foreachParagraph(new IParagraphHandler() {

			@Override
			public void handle(IParagraphProxy paragraph, boolean isFirst) {
				paragraph.addDependantPages(result);
			}
		});

	}

	/**
	 * The left and right enabled flags are always copied; the inherit flags are copied only when
	 * this page's IPage does not report root.
	 */
	private INavigationElementVisitor createFinishAddVisitor(final IUpdateTransaction trx) {
		final IPage parentPage = NavigationHelpers.getPage(getContentForCurrentLanguage());
		return new INavigationElementVisitor.Adapter() {

			public void visit(INavigationPage navigationPage) {
				IPage page = NavigationHelpers.getPage(navigationPage.getContentForCurrentLanguage());

				page.changeLeftContentEnabled(trx, parentPage.getLeftContentEnabled());
				page.changeRightContentEnabled(trx, parentPage.getRightContentEnabled());

				if (parentPage.isRoot() == true) {
					return;
				}

				page.changeInheritLeftContent(trx, parentPage.isInheritLeftContentEnabled());
				page.changeInheritRightContent(trx, parentPage.isInheritRightContentEnabled());

			}
		};
	}

	private void finishAdd(IUpdateTransaction trx, IAbstractNavigationElement element) {
		INavigationElementVisitor finishAdd = createFinishAddVisitor(trx);
		element.accept(finishAdd);
	}

	private ICompositeList<IAbstractNavigationElement> getElements() {
		return fElements;
	}

	// Picks the element to select after a removal: the neighbour at the old index, otherwise the parent.
	private Object getNextSelection(INavigationPage parent, int index) {
		if (index == parent.getChildrenCount()) {
			index--;
		}
		if (index < 0) {
			return parent;
		}
		IAbstractNavigationElement element = parent.getElement(index);
		// A search page is never chosen as the next selection.
		if (element.isSearchPage() == true) {
			return parent;
		}
		return element;
	}

	/**
	 * The list entry and this page's update come first, then changeNavParent sets the parent and
	 * updates the element.
	 */
	private void internalAdd(IUpdateTransaction trx, IAbstractNavigationElement element, int index) {
		fElements.add(trx, index, element);
		trx.update(this);
		element.changeNavParent(trx, this);
	}

	/**
	 * The copy is saved right after it gets its parent; the transaction then creates its content
	 * set, element list and tag set with the copy as owner, replacing those made at construction.
	 * Contents and tag references are always copied; children are copied only with copyChildren,
	 * each through its own copy, and are appended in their original order.
	 */
	private INavigationPage internalCopy(IUpdateTransaction trx, IEntity parent, boolean copyChildren) {
		NavigationPage result = create(fPageType, fLanguageService);
		result.setParent(parent);
		trx.save(result);
		result.setContentSet(trx.createCompositeSet(NavigationPageContent.class.getSimpleName(), result));
		for (INavigationPageContent content : getContents()) {
			result.addContent(trx, content.copy(trx, result));
		}
		result.fElements = trx.createCompositeList(AbstractNavigationElement.class.getSimpleName(), result);
		if (copyChildren) {
			for (IAbstractNavigationElement child : getChildren()) {
				result.internalAdd(trx, child.copy(trx, result), result.fElements.size());
			}
		}
		result.fTagReferences = trx.createCompositeSet(TagReference.class.getSimpleName(), result);
		for (ITagReference reference : getReferencedTags()) {
			result.addTagReference(trx, reference.copy(trx, result));
		}
		return result;
	}

	/**
	 * A null ordinal leaves the current type unchanged; any other value indexes PageType.values().
	 */
	private void setPageType(Integer type) {
		if (type == null) {
			return;
		}
		fPageType = PageType.values()[type];
	}

}
