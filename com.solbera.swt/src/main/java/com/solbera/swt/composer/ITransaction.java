package com.solbera.swt.composer;

/**
 * ITransaction API for rich text field, following the Mozilla text
 * transaction types.
 *
 */
public interface ITransaction {
    /**
     * The integer constant for text insertion tranaction.
     */
    public static final int TYPE_INSERT_TEXT = 1;
    /**
     * The integer constant for text removal tranaction.
     */
    public static final int TYPE_DELETE_TEXT = 2;
    /**
     * The integer constant for changing attribute tranaction.
     */
    public static final int TYPE_CHANGE_ATTRIBUTE = 3;
    /**
     * The integer constant for a transaction that apply an inline style.
     */
    public static final int TYPE_CHANGE_CSS_INLINE = 4;
    /**
     * The integer constant for the element creation tranaction.
     */
    public static final int TYPE_CREATE_ELEMENT = 5;
    /**
     * The integer constant for the element insertion tranaction.
     */
    public static final int TYPE_INSERT_ELEMENT = 6;
    /**
     * The integer constant for the element removal tranaction.
     */
    public static final int TYPE_DELETE_ELEMENT = 7;
    /**
     * The integer constant for the range removal tranaction.
     */
    public static final int TYPE_DELETE_RANGE = 8;
    /**
     * The integer constant for <TARGET> element join tranaction.
     */
    public static final int TYPE_JOIN_ELEMENT = 9;
    /**
     * The integer constant for the <TARGET> element breaking tranaction.
     */
    public static final int TYPE_SPLIT_ELEMENT = 10;

    /**
     * Returns value representing a type of the TX that can be obtained as a
     * part of DOMTransaction object.
     *
     * @return int TX type
     */
    public int getType();

    /**
     * Cancels current transaction. If a transaction was aborted with
     * ITransaction.cancel(), a reference to it will not be put to an undo
     * stack.
     */
    public void cancel();

    /**
     * Checks with canceled flag is set.
     *
     * @return boolean true is canceled
     */
    public boolean isCancelled();
}
