/*
 * Enumerates the kinds of navigation page and lets each kind route a page to its own visitor
 * method, so callers dispatch on the kind without a switch. Every constant supplies visit. getName
 * takes the label from the page content for the current language, except for shortcutPage, which
 * uses a fixed message. The is-predicates each compare this constant against one kind; isPage
 * alone groups kinds and is true for all but shortcutPage.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

/**
 * Represents the different types for {@link INavigationPage}s.
 * 
 */
public enum PageType {
	/**
	 * The page is a mainPage. It is displayed in the main menu.
	 */
	mainPage {
		@Override
		public void visit(INavigationElementVisitor visitor, INavigationPage navigationPage) {
			visitor.visitMainPage(navigationPage);
		}
	},

	/**
	 * The page is a detailPage. The text on this page is placed under the mainPage.
	 */
	detailPage {
		@Override
		public void visit(INavigationElementVisitor visitor, INavigationPage navigationPage) {
			visitor.visitDetailPage(navigationPage);
		}
	},

	shortcutPage {
		@Override
		public IName getName(INavigationPageContent contentForCurrentLanguage) {
			// The returned name ignores contentForCurrentLanguage, so every shortcut shows the
			// same label, and renaming it goes through Assert.notSupported instead of changing
			// anything.
			return new IName() {
				@Override
				public void changeName(IUpdateTransaction transaction, String name) {
					Assert.notSupported();
				}

				@Override
				public String getName() {
					return Messages.v5;
				}
			};
		}

		@Override
		public void visit(INavigationElementVisitor visitor, INavigationPage navigationPage) {
			visitor.visitShortcutPage(navigationPage);
		}
	},

	search {
		@Override
		public void visit(INavigationElementVisitor visitor, INavigationPage navigationPage) {
			visitor.visitSearchPage(navigationPage);
		}
	},

	access {
		@Override
		public void visit(INavigationElementVisitor visitor, INavigationPage navigationPage) {
			visitor.visitAccessPage(navigationPage);
		}
	};
	
	/**
	 * Used by every constant but shortcutPage: the page content itself serves as the name.
	 */
	public IName getName(INavigationPageContent contentForCurrentLanguage) {
		return contentForCurrentLanguage.asName();
	}
	
	public abstract void visit(INavigationElementVisitor visitor, INavigationPage navigationPage);

	public boolean isAccessPage() {
		return equals(access);
	}

	public boolean isDetailPage() {
		return equals(detailPage);
	}

	public boolean isMainPage() {
		return equals(mainPage);
	}

	public boolean isPage() {
		return !isShortcut();
	}

	public boolean isSearchPage() {
		return equals(search);
	}

	public boolean isShortcut() {
		return equals(shortcutPage);
	}
}
