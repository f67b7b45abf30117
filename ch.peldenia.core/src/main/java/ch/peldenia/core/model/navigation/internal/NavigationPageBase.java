/*
 * Shared base of navigation pages: it holds one content per language and answers tree questions by
 * walking the parent chain. The language service is injected when the object is built and replaced
 * by init, and content lookups use its current language index. A copy can put in a fresh content
 * set through setContentSet.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationPageContentHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.Assert;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class NavigationPageBase extends AbstractNavigationElement {
	protected ILanguageService fLanguageService = InjectorProvider.getInstance(ILanguageService.class);
	private ICompositeSet<INavigationPageContent> fContentSet = createPersistentSet(NavigationPageContent.class
			.getSimpleName());

	protected NavigationPageBase() {
	}

	public void addContent(IUpdateTransaction trx, INavigationPageContent content) {
		fContentSet.add(trx, content);
		trx.update(this);
	}

	public void foreachNavigationPageContent(INavigationPageContentHandler handler) {
		for (INavigationPageContent content : fContentSet) {
			handler.handle(content);
		}
	}

	/**
	 * Counts the steps until a null parent is reached: a root gives 0, its child 1, its grandchild
	 * 2.
	 */
	public int getContentDetph() {
		int level = -1;
		IAbstractNavigationElement parent = this;
		do {
			parent = parent.getNavParent();
			level++;
		} while (parent != null);
		return level;
	}

	public INavigationPageContent getContentForCurrentLanguage() {
		return getContentForLanguage(fLanguageService.getCurrentLanguageIndex());
	}

	/**
	 * A linear search by language index; when nothing matches, Assert.failState is called and null
	 * is returned after it.
	 */
	public INavigationPageContent getContentForLanguage(int language) {
		for (INavigationPageContent content : fContentSet) {
			if (content.getLanguage() == language) {
				return content;
			}
		}
		Assert.failState("no content found for language " + language + " navElement: " + this);
		return null;
	}

	public Iterable<INavigationPageContent> getContents() {
		return fContentSet;
	}

	/**
	 * Walks up one parent per level from this page's depth; for example, asking a depth-3 page for
	 * level 1 takes two steps up. A level deeper than this page throws IllegalArgumentException.
	 */
	public IAbstractNavigationElement getElementForDepth(int level) {
		int thisLevel = getContentDetph();
		if (level > thisLevel) {
			throw new IllegalArgumentException("The Requested Level is higher then my Level.");
		}
		if (thisLevel == level) {
			return this;
		}
		IAbstractNavigationElement context = this;
		while (thisLevel != level) {
			context = context.getNavParent();
			thisLevel -= 1;
		}
		return context;
	}

	/**
	 * Which content counts as first depends on the set's iteration order; an empty set fails the
	 * state assertion.
	 */
	public INavigationPageContent getFirstContent() {
		Assert.assertState(fContentSet.isEmpty() == false, "No pageContent found.");
		return fContentSet.iterator().next();
	}

	public String getLabel() {
		return asName().getName();
	}

	/**
	 * Collects the ancestors from the direct parent upward, then reverses them so the list starts
	 * at the root; every call returns a new list that callers may extend, and a root gets an empty
	 * one.
	 */
	public List<IAbstractNavigationElement> getParentList() {
		List<IAbstractNavigationElement> result = new LinkedList<IAbstractNavigationElement>();
		if (isRoot() == true) {
			return result;
		}
		IAbstractNavigationElement parent = getNavParent();
		while (parent != null) {
			result.add(parent);
			parent = parent.getNavParent();
		}
		Collections.reverse(result);
		return result;
	}

	public IPropertyDescription getPropertyDescription() {
		return getContentForCurrentLanguage().getProperties().getDesc();
	}

	/**
	 * Returns the topmost ancestor, or this page when it has no parent.
	 */
	public IAbstractNavigationElement getRoot() {
		IAbstractNavigationElement parent = getNavParent();
		while (parent != null) {
			if (parent.getNavParent() == null) {
				return parent;
			}
			parent = parent.getNavParent();
		}
		return this;
	}

	/**
	 * super.init runs before the check on languageService, which rejects null through the
	 * parameter assertion.
	 */
	public void init(ILanguageService languageService) {
		super.init();
		Assert.assertParamNotNull(languageService);
		fLanguageService = languageService;
	}

	public boolean isRoot() {
		if (getNavParent() == null) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ": " + getId();
	}

	protected final void setContentSet(ICompositeSet<INavigationPageContent> set) {
		fContentSet = set;
	}
}
