/*
 * Holds a parsed poll: its entries in insertion order, plus the header, button and mail strings
 * the dialog shows and uses when sending. The reader fills it, then the dialog walks the entries
 * to build the form.
 */
package ch.peldenia.core.ui.poll;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class PollInformation implements Iterable<IPollFormEntry> {

	private final List<IPollFormEntry> fEntries = new ArrayList<IPollFormEntry>();
	private String fShellTitle;
	private String fDialogTitle;
	private String fDescription;
	private String fCancelButtonLabel;
	private String fMailOnSuccessLabel;
	private String fMailSubject;

	public void add(final IPollFormEntry entry) {
		// Null entries are rejected here, so every visitor and label call downstream can assume a
		// non-null entry.
		Assert.assertParam(entry != null, "entry is null"); //$NON-NLS-1$
		this.fEntries.add(entry);
	}

	public String getCancelButtonLabel() {
		return this.fCancelButtonLabel;
	}

	public String getDescription() {
		return this.fDescription;
	}

	public String getDialogTitle() {
		return this.fDialogTitle;
	}

	/**
	 * Read-only view for the dialog. After next, previousIndex gives the entry's position, which
	 * decides whether its label gets a top gap.
	 */
	public ListIterator<IPollFormEntry> getListIterator() {
		return Collections.unmodifiableList(this.fEntries)
				.listIterator();
	}

	public String getMailOnSuccessLabel() {
		return this.fMailOnSuccessLabel;
	}

	public String getMailSubject() {
		return this.fMailSubject;
	}

	public String getShellTitle() {
		return this.fShellTitle;
	}

	@Override
	public Iterator<IPollFormEntry> iterator() {
		return this.fEntries.iterator();
	}

	public void setCancelButtonLabel(final String cancelButtonLabel) {
		this.fCancelButtonLabel = cancelButtonLabel;
	}

	public void setDescription(final String description) {
		this.fDescription = description;
	}

	public void setDialogTitle(final String dialogTitle) {
		this.fDialogTitle = dialogTitle;
	}

	public void setMailOnSuccessLabel(final String label) {
		this.fMailOnSuccessLabel = label;
	}

	public void setMailSubject(final String subject) {
		this.fMailSubject = subject;
	}

	public void setShellTitle(final String label) {
		this.fShellTitle = label;
	}

	@Override
	public String toString() {
		// Only the entries are listed; the header and mail strings are left out.
		return this.fEntries.toString();
	}

}
