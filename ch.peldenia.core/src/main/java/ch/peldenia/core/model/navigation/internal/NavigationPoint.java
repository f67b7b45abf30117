/*
 * Navigation element that points elsewhere instead of being a page. It keeps one content entry per
 * language in a persistent composite set and reports itself as a link with no children. asName and
 * getLabel take the entry whose language matches the language service's current index, while
 * getPropertyDescription uses the first entry in the set's iteration order. Adding content records
 * an update on the point and sends a notification. copy rebuilds the point under a new parent with
 * copied contents.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.model.navigation.INavigationPointContent;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.Assert;

import java.util.Set;

/**
 * Inner implementation for a navigation point.
 */
public class NavigationPoint extends AbstractNavigationElement implements INavigationPoint
{

	/**
	 * Created in the constructor; copy replaces it on the new point with a set that the
	 * transaction creates for that point.
	 */
	private ICompositeSet<INavigationPointContent> fContentSet;

	protected NavigationPoint() {
		super();
		fContentSet = createPersistentSet(NavigationPointContent.class.getSimpleName());
	}

	public static NavigationPoint create(IEntity parent) {
		NavigationPoint result = new NavigationPoint();
		result.init(parent);
		return result;
	}

	@Override
	public <T extends INavigationElementVisitor> T accept(T visitor) {
		visitor.visit(this);
		return visitor;
	}

	@Override
	public void addContent(IUpdateTransaction trx, INavigationPointContent content) {
		// The content is stored first, then the point is marked as updated, and only then is the
		// "NavigationPointContentAdded" notification sent.
		fContentSet.add(trx, content);
		trx.update(this);
		notify(trx, "NavigationPointContentAdded");
	}

	@Override
	public IName asName() {
		return getContentForLanguage(getCurrentLanguage());
	}

	@Override
	public IAbstractNavigationElement copy(IUpdateTransaction trx, IEntity parent) {
		// The new point is saved before its composite set is created for it and before the
		// contents are copied. Each copied content is added through addContent, so every copy also
		// triggers an update and a notification.
		NavigationPoint result = create(parent);

		trx.save(result);

		result.fContentSet = trx.createCompositeSet(NavigationPointContent.class.getSimpleName(), result);

		for (INavigationPointContent content : getContentSet()) {
			result.addContent(trx, content.copy(trx, result));
		}

		trx.update(result);
		return result;
	}

	@Override
	public INavigationPointContent getContentForLanguage(int language) {
		// Linear scan that returns the first entry with the requested language; when none matches,
		// control reaches Assert.failState, and null is returned only if that call returns.
		for (INavigationPointContent content : fContentSet) {
			if (content.getLanguage() == language) {
				return content;
			}
		}
		Assert.failState("Illegal content id, search algo is not implemented");
		return null;
	}

	@Override
	public Set<INavigationPointContent> getContentSet() {
		return fContentSet;
	}

	@Override
	public int getFileDepth() {
		// Every call reaches Assert.failState, because a navigation point has no file depth.
		Assert.failState("Navigationpoint has no Filedepth");
		return -1;
	}

	@Override
	public INavigationPointContent getFirstContent() {
		// "First" means the first entry in the set's iteration order; an empty set fails the state
		// assertion.
		Assert.assertState(!getContentSet().isEmpty(), "No pageContent found.");
		return getContentSet().iterator().next();
	}

	@Override
	public String getLabel() {
		return getContentForCurrentLanguage().getName();
	}

	@Override
	public IPropertyDescription getPropertyDescription() {
		return getFirstContent().getProperties();
	}

	@Override
	public String getTypeId() {
		return "NavigationPoint";
	}

	/**
	 * Fixed type flags: a navigation point has no children, is a link, and is never a page, root,
	 * main, detail, search, access page or shortcut.
	 */
	@Override
	public boolean hasChildren() {
		return false;
	}

	public void init(IEntity parent) {
		super.init();
		setParent(parent);
	}

	@Override
	public boolean isAccessPage() {
		return false;
	}

	@Override
	public boolean isDetailPage() {
		return false;
	}

	@Override
	public boolean isLink() {
		return true;
	}

	@Override
	public boolean isMainPage() {
		return false;
	}

	@Override
	public boolean isPage() {
		return false;
	}

	@Override
	public boolean isRootPage() {
		return false;
	}

	@Override
	public boolean isSearchPage() {
		return false;
	}

	@Override
	public boolean isShortcut() {
		return false;
	}

	private IName getContentForCurrentLanguage() {
		return getContentForLanguage(getCurrentLanguage());
	}

	/**
	 * Read from the language service on every call, so the chosen content follows a language
	 * switch immediately.
	 */
	private int getCurrentLanguage() {
		return InjectorProvider.getInstance(ILanguageService.class).getCurrentLanguageIndex();
	}

}
