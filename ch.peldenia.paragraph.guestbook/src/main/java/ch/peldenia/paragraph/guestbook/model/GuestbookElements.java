package ch.peldenia.paragraph.guestbook.model;

/**
 * The elements of a guestbook paragraph.
 */
public enum GuestbookElements {
    /**
     * Ordinals are used as row positions, for example message = 8 and mail = 2. Reordering or
     * inserting shifts them.
     */
    salutation, name, mail, website, location, date, ip, title, message, captcha;
}
