package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.paragraph.text.ui.table.formatter.FormatRegistry;
import ch.peldenia.paragraph.text.ui.table.formatter.ITableFormatter;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.html.HTMLTableElement;

/**
 * Some table relate constants.
 */
public final class TableConstants {
    /**
     * The value which indicates that there is no default table size.
     */
    public static final int DEFAULT_SIZE = -1;
    /**
     * The default color 'black'.
     */
    public final static RGB sBlack = new RGB(0, 0, 0);

    /**
     * Default bg color.
     * 
     * @return the default bg color of a none-formater.
     */
    public static PeldeniaRGB createDefaultBgColor() {
        // A new instance on each call, so no color object is shared between callers.
        return new PeldeniaRGB(200, 200, 200);
    }

    /**
     * Default border color.
     * 
     * @return the default border color of a none-formater.
     */
    public static PeldeniaRGB createDefaultBorderColor() {
        return new PeldeniaRGB(0, 0, 0);
    }

    /**
     * Returns a basic table formater instance for given table.
     * 
     * @param table
     *            the table to reify the formater object for.
     * @return the formater impl for given table.
     */
    public static ITableFormatter getFormater(HTMLTableElement table) {
        // The id may first be written to the table; see getFormaterId.
        return FormatRegistry.getFormater(getFormaterId(table));
    }

    /**
     * Reads a formater id for the given table. Assumes that the formater id of
     * a table is set directly as html attribute "class".
     * 
     * @param table
     *            {@link HTMLTableElement}.
     * @return result {@link String}.
     */
    public static String getFormaterId(HTMLTableElement table) {
        // the formater id is set directly as class name of the given table
        String className = table.getClassName();
        // Although it reads like a getter, this writes class="NoneFormater" to a table whose class
        // is missing or empty, so every later lookup sees that id.
        if (className == null || className.isEmpty()) {
            // assign the default table formater to this table
            table.setAttribute("class", "NoneFormater");
            className = "NoneFormater";
        }
        return className;
    }

    /**
     * Indicates whether the given table is a none-formater or not.
     * 
     * @param table
     *            the table to test.
     * @return true if the given table is a basic none-formater false if not.
     */
    public static boolean isNoneFormater(HTMLTableElement table) {
        String className = getFormaterId(table);
        // Through getFormaterId, this also assigns the default class to a table that has none.
        return className.equals("NoneFormater");
    }

    private TableConstants() {
        // prevent instance.
    }
}
