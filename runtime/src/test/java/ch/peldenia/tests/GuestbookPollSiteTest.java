package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.paragraph.guestbook.model.GuestbookElements;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.poll.model.IPollParagraph;

import java.io.File;
import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * A guestbook and a poll, each added to the home page of a new project and generated as the preview and publish
 * dialogs generate the site, are used with a browser's requests on the site served by PHP: a visitor signs the
 * guestbook and the page shows the entry, which is not stored while a required field is empty or the security code
 * is wrong; visitors vote in the poll and the result counts their votes.
 */
public class GuestbookPollSiteTest {

	private PhpSite fSite;

	private File fSessions;

	@After
	public void stopPhp() {
		if (fSite != null) {
			fSite.close();
		}
	}

	@Test
	public void signedEntryIsStoredAndShown() throws Exception {
		IGuestbookParagraph guestbook = (IGuestbookParagraph) Program.addToHomePage("guestbook", IGuestbookParagraph.TYPE_ID,
				(transaction, paragraph) -> {});
		File folder = serve();
		HttpClient browser = fSite.followingBrowser();
		String page = send(browser, "index.php");
		Matcher action = Pattern.compile("<form [^>]*action=\"(action\\d+\\.php)\"").matcher(page);
		assertTrue(page, action.find());
		String name = guestbook.getGuestbookRowElement(GuestbookElements.name).getRow().getIdentifier();
		String message = guestbook.getGuestbookRowElement(GuestbookElements.message).getRow().getIdentifier();
		Matcher captcha = Pattern.compile("name=\"(captcha\\w*)\" size").matcher(page);
		assertTrue(page, captcha.find());
		String code = captchaCode(browser);
		File dataFile = new File(folder, "_data/guestbook/" + guestbook.getDataFileName());

		assertTrue(send(browser, action.group(1), name, "", message, "Empty name", captcha.group(1), code).contains(action.group()));
		assertTrue(send(browser, action.group(1), name, "Ada", message, "Wrong code", captcha.group(1), "X" + code).contains(action.group()));
		assertTrue("stored though a check failed", !dataFile.exists());
		page = send(browser, action.group(1), name, "Grace Hopper", message, "Found a moth in relay 70 & logged it",
				captcha.group(1), code);

		String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		assertTrue(data, data.contains("\"Grace Hopper\"") && data.contains("\"Found a moth in relay 70 & logged it\""));
		assertTrue(page, page.contains("<p class=\"name\">Grace Hopper</p>"));
		assertTrue(page, page.contains("<p class=\"message\">Found a moth in relay 70 &amp; logged it</p>"));
	}

	@Test
	public void votesAreCountedAndTheResultShowsEachCount() throws Exception {
		Program.addToHomePage("poll", IPollParagraph.TYPE_ID, (transaction, paragraph) -> {
			((IPollParagraph) paragraph).changeQuestion(transaction, "Which planet would you visit?");
			((IPollParagraph) paragraph).changeAnswer(transaction, "Mars\nVenus\nJupiter");
		});
		serve();
		HttpClient first = fSite.followingBrowser();
		String page = send(first, "index.php");
		Matcher vote = Pattern.compile("<form action=\"(#\\w+)\" method=\"post\">.*?name=\"(answer\\d+)\" value=\"2\"", Pattern.DOTALL).matcher(page);
		assertTrue(page, vote.find());

		send(first, "index.php", vote.group(2), "2");
		send(fSite.followingBrowser(), "index.php", vote.group(2), "2");
		send(fSite.followingBrowser(), "index.php", vote.group(2), "0");
		page = send(first, "index.php", vote.group(2), "0");

		assertTrue(page, page.contains("You have already voted."));
		assertEquals("Mars 1, Venus 0, Jupiter 2, total 3", result(page));
		Matcher link = Pattern.compile("<a href=\"(\\?showResult[^\"]*)\">").matcher(page);
		assertTrue(page, link.find());
		assertEquals("Mars 1, Venus 0, Jupiter 2, total 3", result(send(fSite.followingBrowser(), "index.php" + link.group(1))));
	}

	/** Generates the current project's site and serves its folder with PHP on a free port; returns the folder. */
	private File serve() throws Exception {
		File folder = Program.generateSite();
		fSessions = new File(folder.getParentFile(), "sessions");
		fSessions.mkdirs();
		fSite = new PhpSite(folder, "-d", "session.save_path=" + fSessions);
		return folder;
	}

	/** Fetches the captcha image and returns the code it keeps in the browser's session (drawing it needs php-gd). */
	private String captchaCode(HttpClient pBrowser) throws Exception {
		fSite.get(pBrowser, "_php/Captcha/captcha.php");
		String session = ((CookieManager) pBrowser.cookieHandler().get()).getCookieStore().getCookies().stream()
				.filter(cookie -> cookie.getName().equals("PHPSESSID")).findFirst().get().getValue();
		Matcher code = Pattern.compile("captcha\\|s:\\d+:\"(\\w+)\"").matcher(Files.readString(new File(fSessions, "sess_" + session).toPath()));
		assertTrue(code.find());
		return code.group(1);
	}

	/** Gets the path, or posts the form's names and values to it, and returns the page that answers in the end. */
	private String send(HttpClient pBrowser, String pPath, String... pForm) throws Exception {
		HttpResponse<String> response = pForm.length == 0 ? fSite.get(pBrowser, pPath) : fSite.post(pBrowser, pPath, pForm);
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
