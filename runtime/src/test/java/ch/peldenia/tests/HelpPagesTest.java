/*
 * Opens a new project, collects the addresses that the Help menu's page actions and the server
 * settings dialog's help links lead to, and fetches each one from the project's local web server
 * to check its content. Menu items are read on the UI thread through the workbench window's menu
 * bar. Links are found by walking the properties dialog's widget tree with links. get waits until
 * the server accepts a connection and then demands a 200 answer before returning the page text.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.ui.actions.application.EditFtpSettingsAction;
import ch.peldenia.core.ui.actions.help.OpenLearningCenterAction;
import ch.peldenia.core.ui.actions.help.OpenManualAction;
import ch.peldenia.core.ui.actions.help.OpenPollAction;
import ch.peldenia.core.ui.actions.help.OpenSupportCenterAction;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/**
 * The pages that the Help menu's items and the help links of the server settings open, served by the open
 * project's local web server.
 */
public class HelpPagesTest {

	/** Each page item of the Help menu opens the address of a page headed with the item's name. */
	@Test
	public void helpMenuItemsOpenTheirPages() throws Exception {
		// The project is opened first, since the help pages are served by the open project's local
		// web server.
		Program.openNewProject("helpmenu");
		// the address each action hands to the browser
		Map<Class<?>, String> addresses = Map.of(OpenManualAction.class, Messages.ManualAction_URL,
				OpenLearningCenterAction.class, ch.peldenia.core.ui.actions.nls.Messages.OpenLearningCenterAction_URL,
				OpenSupportCenterAction.class, Messages.OpenSupportCenterAction_URL,
				OpenPollAction.class, ch.peldenia.core.ui.actions.nls.Messages.OpenPollAction_URL);
		// The list holds pairs: an item's text at each even index and the help address built from
		// its action's address at the next odd index; only actions keyed in the map are taken, so
		// other Help items add nothing.
		List<String> opened = Ui.sync(() -> {
			List<String> items = new ArrayList<>();
			for (IContributionItem item : ((WorkbenchWindow) Program.window()).getMenuBarManager()
					.findMenuUsingPath(IWorkbenchActionConstants.M_HELP).getItems()) {
				if (item instanceof ActionContributionItem && addresses.containsKey(((ActionContributionItem) item).getAction().getClass())) {
					items.add(((ActionContributionItem) item).getAction().getText());
					items.add(PeldeniaWorkbench.createHelpURL(addresses.get(((ActionContributionItem) item).getAction().getClass())));
				}
			}
			return items;
		});
		// Eight entries are four text and address pairs, one for each action in the map.
		assertEquals(opened.toString(), 8, opened.size());
		for (int i = 0; i < opened.size(); i += 2) {
			// The page's first h1 heading must be contained in the item's text rather than equal
			// it, so extra characters around the name in the menu text still pass.
			Matcher heading = Pattern.compile("<h1>(.*)</h1>").matcher(get(opened.get(i + 1)));
			assertTrue(opened.get(i + 1), heading.find() && opened.get(i).contains(heading.group(1)));
		}
	}

	/** Each help link of Project > Server Settings opens a served page with the section it points to. */
	@Test
	public void serverSettingsHelpLinksOpenTheirSections() throws Exception {
		Program.openNewProject("helplinks");
		// Runs asynchronously so that this thread is free to wait for the dialog the action opens.
		Ui.async(new EditFtpSettingsAction()::run);
		PropertiesDialog dialog = Ui.waitForWindow(PropertiesDialog.class);
		List<String> links = Ui.sync(() -> {
			List<String> found = new ArrayList<>();
			links(dialog.getShell(), found);
			// The dialog is closed on the UI thread as soon as its links are read, so it is gone
			// before any page is fetched.
			dialog.close();
			return found;
		});
		assertEquals(links.toString(), 4, links.size());
		for (String link : links) {
			// Each link must name a fragment that appears as an element id in its page; a link
			// ending in #passive, for example, needs id="passive" in the fetched text.
			assertTrue(link, get(link).contains("id=\"" + new URL(link).getRef() + "\""));
		}
	}

	/** The page at the address, once the project's server listens; fails unless it answers 200. */
	static String get(String pAddress) throws Exception {
		// A refused connection gives null, which tells Ui.waitFor that the server is not yet
		// listening; other exceptions are not caught here.
		HttpURLConnection connection = Ui.waitFor("the server of " + pAddress, () -> {
			HttpURLConnection opened = (HttpURLConnection) new URL(pAddress).openConnection();
			try {
				opened.connect();
				return opened;
			}
			catch (ConnectException e) {
				return null;
			}
		});
		assertEquals(pAddress, 200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Collects, depth first and in widget order, every href value in the text of each Link under
	 * the control, appending them to pFound.
	 */
	private static void links(Control pControl, List<String> pFound) {
		if (pControl instanceof Link) {
			Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(((Link) pControl).getText());
			while (href.find()) {
				pFound.add(href.group(1));
			}
		}
		if (pControl instanceof Composite) {
			for (Control child : ((Composite) pControl).getChildren()) {
				links(child, pFound);
			}
		}
	}
}
