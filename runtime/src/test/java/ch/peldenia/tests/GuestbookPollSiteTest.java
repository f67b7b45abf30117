package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.generator.IGeneratorRunnable;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.paragraph.guestbook.model.GuestbookElements;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * A guestbook and a poll, each added to the home page of a new project and generated as the preview and publish
 * dialogs generate the site, are used with a browser's requests on the site served by PHP: a visitor signs the
 * guestbook and the page shows the entry; visitors vote in the poll and the result counts their votes.
 */
public class GuestbookPollSiteTest {

	private Process fPhp;

	private int fPort;

	@After
	public void stopPhp() {
		if (fPhp != null) {
			fPhp.destroy();
		}
	}

	@Test
	public void signedEntryIsStoredAndShown() throws Exception {
		IGuestbookParagraph guestbook = (IGuestbookParagraph) addToHomePage("guestbook", IGuestbookParagraph.TYPE_ID,
				(transaction, paragraph) -> {});
		File folder = serve();
		HttpClient browser = browser();
		String page = send(browser, "index.php", null);
		Matcher action = Pattern.compile("<form [^>]*action=\"(action\\d+\\.php)\"").matcher(page);
		assertTrue(page, action.find());
		String name = guestbook.getGuestbookRowElement(GuestbookElements.name).getRow().getIdentifier();
		String message = guestbook.getGuestbookRowElement(GuestbookElements.message).getRow().getIdentifier();

		page = send(browser, action.group(1), name + "=" + URLEncoder.encode("Grace Hopper", "UTF-8") + "&" + message + "="
				+ URLEncoder.encode("Found a moth in relay 70 & logged it", "UTF-8"));

		String data = new String(Files.readAllBytes(new File(folder, "_data/guestbook/" + guestbook.getDataFileName()).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(data, data.contains("\"Grace Hopper\"") && data.contains("\"Found a moth in relay 70 & logged it\""));
		assertTrue(page, page.contains("<p class=\"name\">Grace Hopper</p>"));
		assertTrue(page, page.contains("<p class=\"message\">Found a moth in relay 70 &amp; logged it</p>"));
	}

	@Test
	public void votesAreCountedAndTheResultShowsEachCount() throws Exception {
		addToHomePage("poll", IPollParagraph.TYPE_ID, (transaction, paragraph) -> {
			((IPollParagraph) paragraph).changeQuestion(transaction, "Which planet would you visit?");
			((IPollParagraph) paragraph).changeAnswer(transaction, "Mars\nVenus\nJupiter");
		});
		serve();
		HttpClient first = browser();
		String page = send(first, "index.php", null);
		Matcher vote = Pattern.compile("<form action=\"(#\\w+)\" method=\"post\">.*?name=\"(answer\\d+)\" value=\"2\"", Pattern.DOTALL).matcher(page);
		assertTrue(page, vote.find());

		send(first, "index.php", vote.group(2) + "=2");
		send(browser(), "index.php", vote.group(2) + "=2");
		send(browser(), "index.php", vote.group(2) + "=0");
		page = send(first, "index.php", vote.group(2) + "=0");

		assertTrue(page, page.contains("You have already voted."));
		assertEquals("Mars 1, Venus 0, Jupiter 2, total 3", result(page));
		Matcher link = Pattern.compile("<a href=\"(\\?showResult[^\"]*)\">").matcher(page);
		assertTrue(page, link.find());
		assertEquals("Mars 1, Venus 0, Jupiter 2, total 3", result(send(browser(), "index.php" + link.group(1), null)));
	}

	/** Opens a new project, adds a paragraph of the type to its home page, sets it up and returns it. */
	private static IParagraphImpl addToHomePage(String pProject, String pType, BiConsumer<IUpdateTransaction, IParagraphImpl> pSetUp)
			throws Exception {
		IProject project = Program.openNewProject(pProject);
		IPageContent center = Ui.sync(() -> project.getRootPage().getContentForCurrentLanguage().getPage().getCenterContent());
		IParagraphProxy paragraph = Ui.sync(() -> InjectorProvider.getInstance(IPeldeniaObjectFactory.class)
				.createParagraph(pType, center));
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute(transaction -> {
			center.add(transaction, paragraph, 0);
			pSetUp.accept(transaction, paragraph.getImpl());
		}));
		return paragraph.getImpl();
	}

	/** Generates the current project's site and serves its folder with PHP on a free port; returns the folder. */
	private File serve() throws Exception {
		IGeneratorService generator = InjectorProvider.getInstance(IGeneratorService.class);
		Ui.sync(() -> {
			try {
				generator.cleanAndGenerate(IGeneratorRunnable.nullRunnable);
			}
			catch (PeldeniaIOException e) {
				// the admin pages' template (AuthAdapter.php.ftl) comes with the admin pages; the site's pages do not use it
				assertTrue(e.toString(), String.valueOf(e.getMessage()).contains("AuthAdapter.php.ftl"));
			}
			return generator.waitForImagesAndResources(new IGeneratorService.WaitCallbackAdapter());
		});
		File folder = new File(InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getGeneratorPath());
		try (ServerSocket socket = new ServerSocket(0)) {
			fPort = socket.getLocalPort();
		}
		fPhp = new ProcessBuilder("php", "-S", "127.0.0.1:" + fPort, "-t", folder.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(folder.getParentFile(), "php.log")).start();
		Ui.waitFor("PHP to serve " + folder, () -> {
			try (Socket socket = new Socket("127.0.0.1", fPort)) {
				return true;
			}
			catch (IOException e) {
				return null;
			}
		});
		return folder;
	}

	/** A new browser: it keeps its cookies and follows redirects. */
	private static HttpClient browser() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
	}

	/** Gets the path, or posts the form data to it, and returns the page that answers in the end. */
	private String send(HttpClient pBrowser, String pPath, String pForm) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + fPort + "/" + pPath));
		if (pForm != null) {
			request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(pForm));
		}
		HttpResponse<String> response = pBrowser.send(request.build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(pPath + ": " + response.body(), 200, response.statusCode());
		return response.body();
	}

	/** The votes of each answer and the total that the page shows. */
	private static String result(String pPage) {
		StringBuilder result = new StringBuilder();
		Matcher row = Pattern.compile("<td class=\"answer\">(\\w+)</td>.*?<td class=\"votes\">(\\d+)</td>", Pattern.DOTALL).matcher(pPage);
		while (row.find()) {
			result.append(row.group(1)).append(' ').append(row.group(2)).append(", ");
		}
		Matcher total = Pattern.compile("Total votes: (\\d+)").matcher(pPage);
		return result.append("total ").append(total.find() ? total.group(1) : "?").toString();
	}
}
