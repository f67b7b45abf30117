package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that creates or edits a link. show answers {@link #LINK_SELECTED} when the user confirms;
 * getLink then holds the edited link.
 */
public class LinkDialog extends PeldeniaDialog {

	public static final int LINK_SELECTED = 9872246;

	private LinkModel fLink;
	private LinkComposite fLinkComposite;

	public LinkDialog() {
		super(PeldeniaWorkbench.getParentShell());
	}

	public LinkModel getLink() {
		return fLink;
	}

	/**
	 * Opens the dialog on a copy of the given link, or on a new link when it is null. The given
	 * model is not changed.
	 */
	public int show(final LinkModel oldLink) {
		fLink = (oldLink == null) ? new LinkModel() : oldLink.getCopy();
		return open();
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.d11);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		setTitle(Messages.d11);
		fLinkComposite = new LinkComposite(area, SWT.NONE,
				InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit());
		setFillGridData(fLinkComposite);
		fLinkComposite.initialize(fLink);
		return area;
	}

	@Override
	protected void okPressed() {
		fLinkComposite.applyChanges();
		setReturnCode(LINK_SELECTED);
		close();
	}

	@Override
	protected int shellHeight() {
		return 600;
	}

	@Override
	protected int shellWidth() {
		return 700;
	}
}
