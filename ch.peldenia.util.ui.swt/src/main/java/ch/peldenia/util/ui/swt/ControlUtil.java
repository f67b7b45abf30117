/*
 * Creates an SWT Link whose anchor carries the given URL as its href, and opens that URL in an
 * external browser when the link is clicked.
 */
package ch.peldenia.util.ui.swt;

import ch.peldenia.util.eclipse.WindowsPlatform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public final class ControlUtil {
	public static Link createLink(final Composite parent, final String label, final String url, final Object layoutData) {
		final Link link = new Link(parent, SWT.NONE);
		link.setText(String.format("<a href=\"%s\">%s</a>", url, label));
		link.setLayoutData(layoutData);
		link.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// On a Link selection, e.text holds the clicked anchor's href, so the url argument
				// is opened, not the label.
				WindowsPlatform.openExternalBrowser(e.text);
			}
		});

		return link;
	}

	private ControlUtil() {}
}
