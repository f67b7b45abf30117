package ch.peldenia.paragraph.text.ui.table;

import org.w3c.dom.html.HTMLTableElement;

/**
 * This class helps to create handy implementations for
 * {@link ITableCellMergeStrategy}.
 */
public final class TableCellMergeStrategies {
    /**
     * A none-formater strategy instance.
     */
    public static ITableCellMergeStrategy sNoneFormaterStrategy = new ITableCellMergeStrategy() {
        // Returns the edit model itself. The cell's existing style is replaced entirely, and the
        // same instance serves every cell.
        public InlineCssModel merge(InlineCssModel source, InlineCssModel destination) {
            // just set the selected model completely to all selected nodes.
            return source;
        }
    };

    /**
     * A table-formater instance. Be aware that this instance does not represent
     * all formater possibilities.
     */
    public static ITableCellMergeStrategy sTableFormaterStrategy = new ITableCellMergeStrategy() {
        // Copies onto the cell's own style only those of the four listed properties that are set
        // in the source. The cell's other properties are kept. The destination is changed and then
        // returned.
        public InlineCssModel merge(InlineCssModel source, InlineCssModel destination) {
            // currently supported css styles, anything else will be ignored
            if (source.getValue("width") != null) {
                destination.setValue("width", source.getValue("width"));
            }
            if (source.getValue("height") != null) {
                destination.setValue("height", source.getValue("height"));
            }
            if (source.getValue("vertical-align") != null) {
                destination.setValue("vertical-align", source.getValue("vertical-align"));
            }
            if (source.getValue("text-align") != null) {
                destination.setValue("text-align", source.getValue("text-align"));
            }
            return destination;
        }
    };

    /**
     * Tries to reify the {@link ITableCellMergeStrategy} for the given table
     * accurately.
     * 
     * @param table
     *            the table to reify the {@link ITableCellMergeStrategy} for.
     * @return the {@link ITableCellMergeStrategy} for the given table.
     */
    public static ITableCellMergeStrategy getStrategy(HTMLTableElement table) {

        // The check goes through getFormaterId, which writes a class attribute to the table if it
        // has none.
        if (TableConstants.isNoneFormater(table)) {
            return sNoneFormaterStrategy;
        }

        return sTableFormaterStrategy;
    }

    private TableCellMergeStrategies() {
        // prevent instance.
    }
}
