/*
 * Declares the guestbook paragraph model: a form-based paragraph whose guestbook rows can be
 * iterated. It has on/off switches for the optional fields, settings for entries per page, the
 * reset button and required-field display, and lookups of rows by element or by position. Every
 * change method takes an IUpdateTransaction, while the getters take none.
 */
package ch.peldenia.paragraph.guestbook.model;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormbasedParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.guestbook.model.row.IGuestbookRow;

public interface IGuestbookParagraph extends IFormbasedParagraph, Iterable<IGuestbookRow> {
    /** for the persistency */
    public static final String TYPE_ID = "ch.peldenia.paragraph.guestbook"; //$NON-NLS-1$

    /** for property change listeners */
    public static final String PROPERTY_CHANGED = "guestbookPropertyChanged"; //$NON-NLS-1$

    /**
     * Takes the transaction first, like every change method here, with the other paragraph as its
     * source.
     */
    public abstract void apply(IUpdateTransaction updateTranaction, IGuestbookParagraph other);

    public abstract void changeCaptchaActive(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeDateTimeActive(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeDropDownTitleActive(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeEmailActive(IUpdateTransaction updateTransaction, boolean show);

    /**
     * Takes an Integer, unlike the int returned by getEntriesPerPage, so callers can pass null.
     */
    public abstract void changeEntriesPerPage(IUpdateTransaction updateTransaction, Integer entriesPerPage);

    public abstract void changeIpActive(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeLocationActive(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeResetButton(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeShowEntries(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeShowRequiredFields(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeTitleActive(IUpdateTransaction updateTransaction, boolean show);

    public abstract void changeWebsiteActive(IUpdateTransaction updateTransaction, boolean show);

    /**
     * GeneratableGuestbookParagraph joins this name to _data/guestbook to address the file the
     * action script writes entries to.
     */
    public abstract String getDataFileName();

    public abstract int getEntriesPerPage();

    /**
     * Looks up a row by enum constant. getRowElement instead takes a position, such as
     * GuestbookElements.message.ordinal() in getMessageLength.
     */
    public abstract IGuestbookRow getGuestbookRowElement(GuestbookElements rubrikTyp);

    public abstract IRow getRowElement(int elementId);

    public abstract boolean isCaptchaActive();

    public abstract boolean isDateTimeActive();

    public abstract boolean isDropDownTitleActive();

    public abstract boolean isEmailActive();

    public abstract boolean isIdentical(IGuestbookParagraph other);

    public abstract boolean isIpActive();

    public abstract boolean isLocationActive();

    public abstract boolean isResetButton();

    /**
     * No matching change method is declared in this interface.
     */
    public abstract boolean isSendEmailNotification();

    public abstract boolean isShowEntries();

    public abstract boolean isTitleActive();

    public abstract boolean isWebsiteActive();
}
