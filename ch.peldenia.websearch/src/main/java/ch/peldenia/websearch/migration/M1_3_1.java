/*
 * Migration step that rebuilds the current project's search page within the given update
 * transaction. It hides the page from teasers and from the search index, empties its center
 * content and adds one new web search paragraph.
 */
package ch.peldenia.websearch.migration;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.websearch.paragraph.core.IWebSearchParagraph;

public class M1_3_1 implements IDomainLevelMigrationScript{

	@Override
	public void migrate(IUpdateTransaction trx) {
		
		IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
		
		INavigationPage searchPage = projectService.getCurrentProject().getSearchPage();
		
		INavigationPageContent navPageContent =searchPage.getContentForCurrentLanguage();
		
		navPageContent.getPage().changeShowInTeaser(trx, false);
		
		navPageContent.getPage().changeInSearchIndex(trx, false);
		// replace the search page content with a single web search paragraph
		IPageContent centerContent = navPageContent.getPage().getCenterContent();
		// Each pass removes index 0 until none remain, so shifting indexes never cause a paragraph
		// to be skipped; with an empty center content the loop does not run.
		while (centerContent.hasParagraphs()){
			centerContent.removeParagraph(trx, centerContent.getParagraph(0));
		}
		IPeldeniaObjectFactory objectFactory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
		// The paragraph is created against centerContent but only joins it through addAtEnd, and
		// after the loop it is the sole paragraph there.
		IParagraphProxy paragraphProxy = objectFactory.createParagraph(IWebSearchParagraph.TYPE_ID, centerContent);
		centerContent.addAtEnd(trx, paragraphProxy);
		
	}
}
