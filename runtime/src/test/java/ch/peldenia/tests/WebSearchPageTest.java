/*
 * Builds a project of two pages with text, enables its search page, generates the site and checks
 * the search results served through PhpSite. All model changes run as one update transaction on
 * the UI thread, before generation; the test then waits for the generated search index, derives
 * the URLs of the search page and both pages, and checks with the php command line that the
 * sub-folder's init.php finds the Lucene library before querying.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.paragraph.text.ITextParagraph;

import java.io.File;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * A site of two pages with the search page, generated and served by PHP: searching a word of one page lists that
 * page and not the other, and so does searching a page's name.
 */
public class WebSearchPageTest {

	@Test
	public void searchListsThePageHoldingTheWord() throws Exception {
		IProject project = Program.openNewProject("searched");
		// An array, so the transaction's lambda can fill in the second page.
		INavigationPage[] pages = { project.getRootPage(), null };
		Ui.sync(() -> {
			InjectorProvider.getInstance(IDataService.class).execute((IUpdate) transaction -> {
				pages[1] = InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createNavigationPage(transaction,
						PageType.mainPage, false);
				pages[0].addNewElement(transaction, pages[1], true);
				pages[1].getContentForCurrentLanguage().changeName(transaction, "Shop");
				addText(transaction, pages[0], "<p>Our sourdough is baked at dawn</p>");
				addText(transaction, pages[1], "<p>Croissants until noon</p>");
				project.getSearchPage().getContentForCurrentLanguage().changeEnabled(transaction, true);
			});
			return null;
		});
		Program.generateSite();
		// Polls every 100 ms until the index file exists, failing after Ui.TIMEOUT_MS.
		Ui.waitFor("the search index", () -> new File(project.getGeneratorPath(), "_data/searchindex/segments.gen").exists());
		// The recorded errors cover the whole run so far, so any error logged by an earlier test
		// also fails here.
		assertEquals("", Ui.errorText());
		// Backslashes become slashes so the relative folder can serve as a URL path.
		String searchPage = Ui.sync(() -> GeneratorUtil.getRelativePath(project.getSearchPage()).replace('\\', '/')
				+ project.getSearchPage().getContentForCurrentLanguage().getFileNameWithExtension());
		// The root page needs no folder, only its file name.
		String home = Ui.sync(() -> pages[0].getContentForCurrentLanguage().getFileNameWithExtension());
		String shop = Ui.sync(() -> GeneratorUtil.getRelativePath(pages[1]).replace('\\', '/')
				+ pages[1].getContentForCurrentLanguage().getFileNameWithExtension());

		// replaceFirst swaps the last path segment for init.php, e.g. "sub/page.html" becomes
		// "sub/init.php"; the command runs in the generated site's folder.
		Process init = new ProcessBuilder("php", "-r", "include '" + shop.replaceFirst("[^/]*$", "init.php")
				+ "'; echo stream_resolve_include_path('Zend/Search/Lucene.php') ? 'on the path' : 'missing';")
				.directory(new File(project.getGeneratorPath())).start();
		assertEquals("the sub-folder's init.php", "on the path", new String(init.getInputStream().readAllBytes()));

		try (PhpSite site = new PhpSite(new File(project.getGeneratorPath()))) {
			String list = results(site, searchPage + "?q=sourdough");
			assertTrue(list, list.contains("href=\"" + home + "\""));
			assertFalse(list, list.contains(shop));
			// a page's name is in the menus of every page, which the index leaves out
			list = results(site, searchPage + "?q=Shop");
			assertTrue(list, list.contains(shop));
			assertFalse(list, list.contains("href=\"" + home + "\""));
		}
	}

	/** The result list of the search page asked with the query. */
	private static String results(PhpSite pSite, String pQuery) throws Exception {
		HttpResponse<String> found = pSite.get(pSite.browser(), pQuery);
		assertEquals(found.body(), 200, found.statusCode());
		// If the marker is missing, indexOf gives -1 and substring throws, which fails the test.
		String list = found.body().substring(found.body().indexOf("class=\"searchResult\""));
		// The list ends at the first closing ul after the marker.
		return list.substring(0, list.indexOf("</ul>"));
	}

	private static void addText(IUpdateTransaction pTransaction, INavigationPage pPage, String pHtml) {
		IPageContent center = pPage.getContentForCurrentLanguage().getPage().getCenterContent();
		IParagraphProxy paragraph = InjectorProvider.getInstance(IPeldeniaObjectFactory.class)
				.createParagraph(ITextParagraph.TYPE_ID, center);
		// Position 0 puts the new paragraph first in the centre content; its HTML is set
		// afterwards in the same transaction.
		center.add(pTransaction, paragraph, 0);
		((ITextParagraph) paragraph.getImpl()).changeContent(pTransaction, pHtml);
	}
}
