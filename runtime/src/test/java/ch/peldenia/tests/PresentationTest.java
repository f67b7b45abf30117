package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;

import ch.peldenia.presentation.demo.PresentationExample;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The presentations of ch.peldenia.presentation's factory in a shell of the running workbench, with the sites and
 * parts of {@link PresentationExample}: their tabs show the parts, and a tab's click and a part's close reach the
 * site.
 */
public class PresentationTest {

	@Test
	public void tabsShowThePartsAndReachTheSite() throws Exception {
		List<String> steps = Ui.sync(() -> {
			Shell shell = new Shell(Program.window().getShell());
			try {
				return PresentationExample.show(shell);
			}
			finally {
				shell.dispose();
			}
		});
		assertEquals(List.of("editors tabs: Home [Preview]", "views tabs: Site [Outline]",
				"editors site: select Home", "views site: select Site", "editors site: close Home",
				"views site: close Outline", "editors tabs: [Preview]", "views tabs: [Site]"), steps);
	}
}
