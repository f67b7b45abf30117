/*
 * Builds the project through the model in one data update on the UI thread, generates the site,
 * and seeds a guestbook data file. It then drives the generated PHP pages over HTTP with separate
 * clients for the admin, mia and tom. The role and the protected page created in the update are
 * used afterwards: the role's id goes into the users form, and the page's path is requested.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.access.role.IProtectedResource;
import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.model.access.role.internal.Role;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;

import java.io.File;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A site with a guestbook, a hit counter and a page protected for a role, generated and served by PHP: the admin
 * pages log in with the project's values, show the guestbook's entries and the counter's count, delete an entry
 * and make users; the user with the role reaches the protected page through the login page, another is sent back
 * to the login page.
 */
public class AdminPagesTest {

	@Test
	public void adminPagesMakeTheUsersOfTheProtectedPage() throws Exception {
		IProject project = Program.openNewProject("admin");
		INavigationPage home = project.getRootPage();
		// Model values are read on the UI thread through Ui.sync.
		IPageContent center = Ui.sync(() -> home.getContentForCurrentLanguage().getPage().getCenterContent());
		IPeldeniaObjectFactory factory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
		// A one-element array carries the page created inside the lambda out of it, because a
		// lambda cannot assign a local.
		INavigationPage[] members = new INavigationPage[1];
		// The role is created outside the update but saved in it before it is renamed and
		// referenced.
		Role role = Role.create();
		Ui.sync(() -> {
			InjectorProvider.getInstance(IDataService.class).execute((IUpdate) transaction -> {
				// The guestbook goes to index 0 and the hit counter to index 1 of the centre
				// content.
				center.add(transaction, factory.createParagraph(IGuestbookParagraph.TYPE_ID, center), 0);
				center.add(transaction, factory.createParagraph(IHitcountParagraph.TYPE_ID, center), 1);
				transaction.save(role);
				role.changeName(transaction, "Members");
				members[0] = factory.createNavigationPage(transaction, PageType.mainPage, false);
				home.addNewElement(transaction, members[0], true);
				INavigationPageContent content = members[0].getContentForCurrentLanguage();
				content.changeName(transaction, "Members only");
				// Inheritance is turned off before the page's own protection is set.
				content.changeInheritProtection(transaction, false);
				IProtectedResource protection = content.asProtectedResource();
				protection.changeProtected(transaction, true);
				IRoleRef ref = protection.createRef(role);
				// The role reference is saved before it is added to the protection.
				transaction.save(ref);
				protection.add(transaction, ref);
				// Enabling the access page provides the login page used below.
				project.getAccessPage().getContentForCurrentLanguage().changeEnabled(transaction, true);
			});
			return null;
		});
		File folder = Program.generateSite();
		// Generation must report no error text.
		assertEquals("", Ui.errorText());
		assertFalse(Files.readString(new File(folder, "_admin/include/login/AuthAdapter.php").toPath()).contains("SALT_PLACEHOLDER"));

		String labels = Files.readString(new File(folder, "_admin/labels.txt").toPath());
		// The guestbook's file name is the text of labels.txt before its first '='.
		String guestbook = labels.substring(0, labels.indexOf('='));
		// Writes one published guestbook entry, whose name field is "Ann Visits", in PHP's
		// serialized form.
		Files.writeString(new File(folder, "_data/guestbook/" + guestbook).toPath(), "a:1:{i:0;a:3:{s:4:\"date\";i:1700000000;"
				+ "s:6:\"fields\";a:1:{s:4:\"name\";s:10:\"Ann Visits\";}s:9:\"published\";b:1;}}", StandardCharsets.UTF_8);
		// Builds the page's path from the site root with '/' separators, followed by its file
		// name.
		String protectedPage = Ui.sync(() -> GeneratorUtil.getRelativePath(members[0]).replace('\\', '/')
				+ members[0].getContentForCurrentLanguage().getFileNameWithExtension());
		String loginPage = Ui.sync(() -> project.getAccessPage().getContentForCurrentLanguage().getFileNameWithExtension());

		try (PhpSite site = new PhpSite(folder)) {
			// This single visit to index.php is the count of 1 that the overview shows below.
			site.get(site.browser(), "index.php");
			HttpClient admin = site.browser();
			// Before login, the admin page shows the password form.
			assertTrue(site.get(admin, "_admin/index.php").body().contains("name=\"password\""));
			String overview = site.post(admin, "_admin/index.php", "user", "admin", "password", "1234").body();
			assertTrue(overview, overview.contains("guestbook.php?file=" + guestbook));
			assertTrue(overview, overview.contains("<span class=\"total\">1</span>"));
			assertTrue(site.get(admin, "_admin/guestbook.php?file=" + guestbook).body().contains("Ann Visits"));
			// Deletes entry 0, which is the only one.
			site.post(admin, "_admin/guestbook.php?file=" + guestbook, "delete", "0");
			assertFalse(site.get(admin, "_admin/guestbook.php?file=" + guestbook).body().contains("Ann Visits"));
			// mia gets the role through its id; tom is created without a role.
			site.post(admin, "_admin/users.php", "name", "mia", "password", "secret", "roles[]", Integer.toString(role.getId()));
			site.post(admin, "_admin/users.php", "name", "tom", "password", "other");
			assertTrue(site.get(admin, "_admin/users.php").body().contains("<td>mia</td><td>Members</td>"));

			HttpClient mia = site.browser();
			HttpResponse<String> sent = site.get(mia, protectedPage);
			// Without a login, the protected page answers 302 to the login page.
			assertEquals(sent.body(), 302, sent.statusCode());
			assertTrue(sent.headers().firstValue("Location").get().endsWith(loginPage));
			// A successful login also answers 302.
			assertEquals(302, site.post(mia, loginPage, "username", "mia", "password", "secret").statusCode());
			HttpResponse<String> shown = site.get(mia, protectedPage);
			assertEquals(shown.body(), 200, shown.statusCode());
			assertTrue(shown.body(), shown.body().contains("Members only"));

			HttpClient tom = site.browser();
			site.post(tom, loginPage, "username", "tom", "password", "other");
			// tom is logged in but lacks the role, so he is still redirected.
			assertEquals(302, site.get(tom, protectedPage).statusCode());
		}
	}
}
