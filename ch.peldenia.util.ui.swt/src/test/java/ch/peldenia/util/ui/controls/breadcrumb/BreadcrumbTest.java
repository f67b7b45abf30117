package ch.peldenia.util.ui.controls.breadcrumb;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class BreadcrumbTest {

	/** Going up to a key that no entry has leaves the first entry, and going up from a later entry returns to it. */
	@Test
	public void goUpToAnUnknownKeyKeepsLinksAndEntriesTogether() {
		Shell shell = new Shell(Display.getDefault());
		try {
			Breadcrumb<String> breadcrumb = new Breadcrumb<String>(shell, 0);
			List<String> selected = new ArrayList<String>();
			breadcrumb.addEntrySelectionListener(entry -> selected.add(entry.getKey()));
			for (String key : new String[] { "a", "b", "c" }) {
				breadcrumb.addEntry(new Breadcrumb.Entry<String>(key, key));
			}
			breadcrumb.goUp("unknown");
			breadcrumb.addEntry(new Breadcrumb.Entry<String>("d", "d"));
			breadcrumb.goUp();
			assertEquals("[a]", selected.toString());
			assertEquals(2, breadcrumb.getChildren().length);
		} finally {
			shell.dispose();
		}
	}
}
