/*
 * Adds a search page under the root navigation page when a project is created. Every change goes
 * through the supplied transaction. The page is named with a localized label, kept out of teasers
 * and the search index, and given one search paragraph in its center content.
 */
package ch.peldenia.websearch;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.project.created.IProjectCreationListener;
import ch.peldenia.websearch.nls.Messages;

public class WebSearchProjectCreationListener implements IProjectCreationListener 
{
	public void projectCreation( IUpdateTransaction transaction, IPeldeniaObjectFactory objectFactory, INavigationPage rootPage )
	{
		// create navigation-page
		final INavigationPage searchPage = objectFactory.createNavigationPage( transaction, PageType.search, false );
		// Only the content for language 1 is named and configured here.
		final INavigationPageContent navPageContent = searchPage.getContentForLanguage( 1 );
		navPageContent.changeName( transaction, Messages.websearch0 );
		// The same label is set both on the navigation entry and on the page it points to.
		navPageContent.getPage().changeName( transaction, Messages.websearch0 );
		
		// set page attributes
		navPageContent.getPage().changeShowInTeaser(transaction, false);
		// The search page's own in-search-index flag is cleared.
		navPageContent.getPage().changeInSearchIndex(transaction, false);
		
		// create paragraph
		final IPageContent centerContent = navPageContent.getPage().getCenterContent();
		// The paragraph is created for centerContent but only becomes part of it through addAtEnd.
		final IParagraphProxy paragraphProxy = objectFactory.createParagraph( "ch.peldenia.websarch.webSearchParagraph", centerContent );
		centerContent.addAtEnd( transaction, paragraphProxy );
		
		// attach page
		rootPage.addNewElement( transaction, searchPage );
	}
}
