/*
 * Shows one NewsEntry in a modal JFace dialog parented to the active shell. The content is a bold
 * wrapping title, a read-only scrolling description and a right-aligned link that opens the
 * entry's URL in the external browser. createDialogArea builds these three rows in that order
 * under a MigLayout and then sets the window title, and OK is the only button. Widths and the
 * initial size go through FontScale so they follow the font scaling.
 */
package ch.peldenia.core.ui.dialog.news;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.util.eclipse.WindowsPlatform;
import ch.peldenia.util.ui.swt.FontScale;
import ch.peldenia.util.ui.swt.FontUtil;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

/**
 * A Dialog displaying news
 *
 */
public class NewsDialog extends Dialog {

	private final NewsEntry fEntry;

	/**
	 * @param newsEntry
	 */
	public NewsDialog(final NewsEntry newsEntry) {
		// getActiveShell returns null when no shell of this display is active, and the dialog then
		// has no parent.
		super(Display.getDefault().getActiveShell());
		fEntry = newsEntry;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// true makes OK the default button, so Enter closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The row constraints put 8 pixels between the title and the description and 10 between
		// the description and the link. wrap gives each of the three controls its own row.
		composite.setLayout(new MigLayout("fill, insets dialog, wrap", "", "[]8[]10[]"));

		createContent(composite);

		// Runs after the content is built; getShell is available because the dialog area is
		// created inside an existing shell.
		labelShell();


		return composite;
	}

	@Override
	protected Point getInitialSize() {
		// 350 by 350 before font scaling.
		return new Point(FontScale.scaleX(350), FontScale.scaleY(350));
	}

	private void createContent(final Composite parent)
	{
		createLabel(parent);
		createText(parent);
		createLink(parent);
	}

	private void createLabel(final Composite parent)
	{
		final Label titleLabel = new Label(parent, SWT.WRAP);
		FontUtil.makeFontBold(titleLabel);

		titleLabel.setText(fEntry.getTitle());
		titleLabel.setLayoutData(getLayoutDataWith());

	}

	private void createLink(final Composite parent)
	{
	    Link feedUrl = new Link(parent, SWT.NONE);
	    // The href carries the URL. On a click, SWT Link reports the href as e.text, which the
	    // listener passes to the browser.
	    feedUrl.setText(String.format("<a href=\"%s\">" + Messages.d185 + "</a>", fEntry.getUrl(), fEntry.getUrl()));
	    feedUrl.setLayoutData("align right");
	    feedUrl.addSelectionListener(new SelectionAdapter() {
	        @Override
	        public void widgetSelected(final SelectionEvent e) {
	        	WindowsPlatform.openExternalBrowser(e.text);
	        }
		});

	}

	private void createText(final Composite parent)
	{
		final Text descriptionText = new Text(parent, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY );
		descriptionText.setText(fEntry.getDescription());
		// The description has the same fixed width as the title. growy and pushy give it all spare
		// height, which keeps the link at the bottom.
		descriptionText.setLayoutData(getLayoutDataWith() + ", growy, pushy");
		descriptionText.setBackground(descriptionText.getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}

	private String getLayoutDataWith()
	{
		// "!" fixes the minimum, preferred and maximum width at the scaled 260, so long text wraps
		// instead of widening the dialog.
		return "w " + FontScale.scaleX(260) + "!";
	}

	private void labelShell() {
		getShell().setText(Messages.d186);
	}
}
