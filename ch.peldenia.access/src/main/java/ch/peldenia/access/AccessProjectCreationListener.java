/*
 * Adds an access page to a project as it is created. It makes a navigation page of the access page
 * type inside the caller's transaction and names it. It keeps the page out of teasers and the
 * search index and switches its protection off. It then puts one access paragraph into its center
 * content and attaches the page under the given root page.
 */
package ch.peldenia.access;

import ch.peldenia.access.nls.Messages;
import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.project.created.IProjectCreationListener;

public final class AccessProjectCreationListener implements IProjectCreationListener {
	
	public void projectCreation(IUpdateTransaction transaction, IPeldeniaObjectFactory objectFactory,
			INavigationPage rootPage) {
		
		INavigationPage navigationPage = objectFactory.createNavigationPage(transaction, PageType.access, false);
		INavigationPageContent content = navigationPage.getContentForCurrentLanguage();
		
		content.changeName(transaction, Messages.access0);
		content.getPage().changeName(transaction, Messages.access1);
		content.getPage().changeShowInTeaser(transaction, false);
		content.getPage().changeInSearchIndex(transaction, false);
		// The page neither inherits protection nor is protected itself, so both flags are cleared
		// here.
		content.changeInheritProtection(transaction, false);
		content.asProtectedResource().changeProtected(transaction, false);
		IPageContent centerContent = content.getPage().getCenterContent();
		// createParagraph only receives the center content; the paragraph lands on the page
		// through the separate addAtEnd call that follows.
		IParagraphProxy paragraphProxy = objectFactory.createParagraph(IAccessParagraph.TYPE_ID, centerContent);
		centerContent.addAtEnd(transaction, paragraphProxy);
		// Attaching to the root comes last, after the page is fully set up, all through the same
		// transaction.
		rootPage.addNewElement(transaction, navigationPage);
	}

}
