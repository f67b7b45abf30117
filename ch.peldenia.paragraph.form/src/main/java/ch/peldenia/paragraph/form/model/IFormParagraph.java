/*
 * Contract for a form paragraph: editing rows by position, the action resolver and its three
 * action kinds, and the display flags. It also defines the event names that implementations pass
 * to notify.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.action.IFormAction;
import ch.peldenia.paragraph.form.model.action.email.IEMailAction;
import ch.peldenia.paragraph.form.model.action.navigationlink.INavigationLinkAction;
import ch.peldenia.paragraph.form.model.action.weblink.IWebLinkAction;
import ch.peldenia.paragraph.form.model.row.IRow;

public interface IFormParagraph extends IFormbasedParagraph, Iterable<IRow> {

	/**
	 * In FormParagraph, the three row events carry an int row position as payload.
	 */
	public static final String ROW_ADDED = "row_added";
	public static final String ROW_REMOVED = "row_removed";
	public static final String ROW_MOVED = "row_moved";
	public static final String PROPERTY_CHANGED = "formPropertyChanged";
	/**
	 * FormParagraph fires this event with a null payload.
	 */
	public static final String DESIGN_CHANGED = "formParagraphDesignChanged";
	/**
	 * Equals the string that FormParagraph.getTypeId returns.
	 */
	public static final String TYPE_ID = "ch.peldenia.paragraph.formParagraph";

	void addRow(IUpdateTransaction trx, int pos, IRow row);

	void addRow(IUpdateTransaction trx, IRow row);

	void changeCurrentActionType(IUpdateTransaction trx, String typeId);

	void changeResetButton(IUpdateTransaction trx, boolean value);

	void changeShowRequiredFields(IUpdateTransaction trx, boolean value);

	/**
	 * FormParagraph makes this a no-op once a resolver exists.
	 */
	void completeFormActionResolver(IUpdateTransaction trx);
	
	boolean containsCaptcha();

	IEMailAction getEMailFormAction();

	IFormAction getFormAction();

	int getFormActionResolverId();

	INavigationLinkAction getNavigationLinkAction();

	IWebLinkAction getWebLinkAction();

	boolean isResetButton();

	/**
	 * FormParagraph returns the row's index from before the move.
	 */
	int moveRow(IUpdateTransaction trx, IRow row, int pos);

	void removeRow(IUpdateTransaction trx, IRow row);
}
