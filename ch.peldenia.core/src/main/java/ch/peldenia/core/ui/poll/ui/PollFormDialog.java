/*
 * Shows a PollInformation as a scrollable form and mails the collected answers. createDialogArea
 * builds a fresh answer map, then for each entry a label followed by the controls the builder
 * visitor adds, and then sets the title, message and shell text. Send formats every answered entry
 * into a plain-text mail, taking the sender from an email entry if there is one, and closes only
 * when sending succeeds. Cancel closes directly.
 */
package ch.peldenia.core.ui.poll.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.ui.poll.Email;
import ch.peldenia.core.ui.poll.IPollFormEntry;
import ch.peldenia.core.ui.poll.IPollFormVisitor;
import ch.peldenia.core.ui.poll.PollInformation;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.mail.Mail;
import ch.peldenia.util.ui.swt.DialogUtil;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class PollFormDialog extends PeldeniaDialog {

	/**
	 * Button ids passed to createButton and returned in buttonPressed. SEND_OK is the return code
	 * after a successful send; it differs from OK, which Cancel leaves, and from CANCEL, which the
	 * close box and Escape set.
	 */
	public static final int CANCEL_BUTTON = 2;
	public static final int SEND_BUTTON = 1;
	public static final int SEND_OK = 2;
	/**
	 * Recipient of every poll mail, and also the sender used when no email entry has an answer.
	 */
	private static final String MAIL_TO = "support@polls.example"; //$NON-NLS-1$

	private final PollInformation fInfo;
	private final FormToolkit fToolKit;
	private Map<IPollFormEntry, String> fAnswers;

	public PollFormDialog(final PollInformation info) {
		this(info, InjectorProvider.getInstance(IFormToolkitService.class)
				.getFormToolkit());

	}

	public PollFormDialog(final PollInformation info, final FormToolkit toolKit) {
		super();
		this.fInfo = info;
		this.fToolKit = toolKit;
	}

	@Override
	protected void buttonPressed(final int id) {
		// Only the two ids created in createButtonsForButtonBar are expected here.
		if (id == SEND_BUTTON) {
			sendPressed();
		} else if (id == CANCEL_BUTTON) {
			close();
		} else {
			Assert.fail(new StringBuilder().append("Unknown buttonID: ").append(id)
					.toString());
		}
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton(parent, SEND_BUTTON, Messages.d167, false);
		// The last argument makes Cancel, not Send, the default button; its label comes from the
		// poll file.
		createButton(parent, CANCEL_BUTTON, this.fInfo.getCancelButtonLabel(), true);

	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		final Composite dialogContentParent = new Composite(composite, SWT.BORDER);
		setFillGridData(dialogContentParent);
		dialogContentParent.setLayout(new FillLayout());
		final ScrolledForm form = this.fToolKit.createScrolledForm(dialogContentParent);
		// flowy stacks each created control below the previous one, so the form reads in entry
		// order with each label above its controls.
		form.getBody().setLayout(new MigLayout("fillx, flowy")); //$NON-NLS-1$
		this.fToolKit.paintBordersFor(form.getBody());
		buildPollForm(form.getBody());
		setHeaderInformation();
		return composite;
	}

	protected int shellHeight() {
		return 750;
	}

	protected int shellWidth() {
		return 500;
	}

	private void buildPollForm(final Composite parent) {
		// A fresh map per build. Its insertion order is the order in which entries were first
		// answered, and sendPressed follows that order in the mail body.
		this.fAnswers = new LinkedHashMap<IPollFormEntry, String>();
		final PollFormBuilderVisitor visitor = new PollFormBuilderVisitor(parent, this.fToolKit, this.fAnswers);
		final ListIterator<IPollFormEntry> listIterator = this.fInfo.getListIterator();
		while (listIterator.hasNext()) {
			final IPollFormEntry entry = listIterator.next();
			// previousIndex is the current entry's position, so only the first entry, at 0, gets
			// no top gap.
			createLabelWithTopGap((listIterator.previousIndex() > 0), parent,
					entry.getLabel());
			entry.accept(visitor);
		}
		// Guards an empty poll; otherwise the first child, the first entry's label, is asked for
		// focus.
		if (parent.getChildren().length > 0) {
			parent.getChildren()[0].setFocus();
		}
	}

	private void createLabelWithTopGap(final boolean topGap, final Composite parent, final String text) {
		final Label label = this.fToolKit.createLabel(parent, text, SWT.WRAP);
		// The fixed width lets SWT.WRAP wrap long labels. For example, topGap true gives "w
		// (100%-30px)!, gaptop 12px".
		final String layoutString = new StringBuilder().append("w (100%-30px)!").append(topGap ? ", gaptop 12px" : "") //$NON-NLS-1$ //$NON-NLS-2$
				.toString();
		label.setLayoutData(layoutString);
	}

	private String getUserEmailAddress(final IPollFormEntry entry, final String possibleEMail,
			final String defaultSender) {
		// A one-element array lets the anonymous visitor write the result back.
		final String[] result = new String[] {
			defaultSender
		};
		// Only an Email entry replaces the sender with its answer; any other entry passes
		// defaultSender through. After the loop, the sender is the answer of the last email entry
		// in map order.
		entry.accept(new IPollFormVisitor.Adapter() {

			@Override
			public void visit(final Email email) {
				result[0] = possibleEMail;
			}
		});
		return result[0];
	}

	private void sendPressed() {
		String mailSender = MAIL_TO;
		final StringBuilder builder = new StringBuilder();
		// Entries never touched have no key and are left out of the body, as is every InfoText.
		for (final java.util.Map.Entry<IPollFormEntry, String> mapEntry : this.fAnswers.entrySet()) {
			final IPollFormEntry entry = mapEntry.getKey();
			final String answer = mapEntry.getValue();
			builder.append(entry.getLabel())
					.append(": ").append(answer).append("\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
			mailSender = getUserEmailAddress(entry, answer, mailSender);
		}
		final boolean success = Mail.sendTextMail(MAIL_TO, this.fInfo.getMailSubject(),
				builder.toString(), mailSender);
		// On failure, an error is shown and the dialog stays open with the answers.
		if (success) {
			DialogUtil.showInformation(Messages.d240, this.fInfo.getMailOnSuccessLabel());
			setReturnCode(SEND_OK);
			close();
		} else {
			MessageDialog.openError(getShell(), Messages.PollFormDialog_sendFailedTitle,
					Messages.PollFormDialog_sendFailed);
		}
	}

	private void setHeaderInformation() {
		setMessage(this.fInfo.getDescription(), IMessageProvider.INFORMATION);
		setTitle(this.fInfo.getDialogTitle());
		getShell().setText(this.fInfo.getShellTitle());
		setTitleImage(ApplicationPlugin.getImage("logoWithShadow")); //$NON-NLS-1$
	}
}
