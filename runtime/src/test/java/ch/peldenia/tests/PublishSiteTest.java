/*
 * Opens a new project, puts a text paragraph on its home page and sets its FTP host, port, user
 * and password from system properties, with server path www/site. It then runs the Publish action
 * and waits for the message dialog titled with the publish action's text. It reads that dialog's
 * labels, presses its default button and checks the done message and the uploaded index page below
 * the FTP home folder.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.PublishAction;
import ch.peldenia.core.ui.actions.nls.Messages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.junit.Test;

/**
 * A project whose home page holds a text paragraph is published with the Publish action (generation dialog,
 * upload, closing message) to the FTP server that OsgiTestsIT runs on 127.0.0.1, into the server path of the
 * project's FTP settings.
 */
public class PublishSiteTest {

	@Test
	public void publishUploadsTheIndexPageWithItsText() throws Exception {
		IProject project = Program.openNewProject("published");
		ExportImportPagesTest.addText(project.getRootPage(), "<p>Words sent over FTP</p>");
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				IProjectSettings settings = project.getSettings();
				settings.changeFtpHost(transaction, System.getProperty("ch.peldenia.tests.ftp.host"));
				// Integer.valueOf throws NumberFormatException when the port property is not set.
				settings.changeFtpPort(transaction, Integer.valueOf(System.getProperty("ch.peldenia.tests.ftp.port")));
				settings.changeFtpUser(transaction, System.getProperty("ch.peldenia.tests.ftp.user"));
				settings.changeFtpPassword(transaction, System.getProperty("ch.peldenia.tests.ftp.password"));
				settings.changeFtpServerPath(transaction, "www/site");
			}
		}));

		Ui.async(() -> new PublishAction().run());
		MessageDialog message = Ui.waitFor("the message at the end of publishing", () -> {
			MessageDialog open = Ui.openWindow(MessageDialog.class);
			// Other message dialogs are ignored: only the one whose shell title is the publish
			// action's text ends the wait.
			return open != null && Messages.PublishAction_text.equals(open.getShell().getText()) ? open : null;
		});
		String text = Ui.sync(() -> {
			// The labels are read before the default button is pressed.
			String shown = labels(message.getShell());
			Ui.press(message.getShell().getDefaultButton());
			return shown;
		});
		assertTrue(text + Ui.errorText(), text.contains(Messages.PublishAction_done));

		File site = new File(System.getProperty("ch.peldenia.tests.ftp.home"), "www/site");
		// The index page may be index.html or index.php; when neither exists, the php path is
		// checked, and the next assertion lists the folder.
		File index = new File(site, "index.html").exists() ? new File(site, "index.html") : new File(site, "index.php");
		assertTrue("no index page in " + site + ": " + Arrays.toString(site.list()), index.exists());
		String html = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("<p>Words sent over FTP</p>"));
		assertEquals("", Ui.errorText());
	}

	private static String labels(Control pControl) {
		// Collects the text of every Label in the control tree, depth first, one per line.
		String text = pControl instanceof Label ? ((Label) pControl).getText() + "\n" : "";
		if (pControl instanceof Composite) {
			for (Control child : ((Composite) pControl).getChildren()) {
				text += labels(child);
			}
		}
		return text;
	}
}
