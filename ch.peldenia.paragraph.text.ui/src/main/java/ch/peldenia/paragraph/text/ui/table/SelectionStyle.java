package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * The {@link SelectionStyle} is a collection of different styles which describe
 * the way a {@link SelectionModel} behaves. A {@link SelectionStyle} can either
 * select single cells, rows or columns.
 */
public enum SelectionStyle implements ILabelEnum {
    /**
     * Selects single cells.
     */
    cell(Messages.txt_ui55) {
        // Each constant maps the three generic moves onto the matching SelectionModel commands.
        // Callers change granularity by switching the constant, not the call.
        @Override
        public void selectCurrent(SelectionModel model) {
            model.selectCurrentCell();
        }

        @Override
        public void selectNext(SelectionModel model) {
            model.selectNextCell();
        }

        @Override
        public void selectPrevious(SelectionModel model) {
            model.selectPreviousCell();
        }
    },
    /**
     * Selects rows.
     */
    row(Messages.txt_ui56) {
        // Row moves wrap around at the first and last row.
        @Override
        public void selectCurrent(SelectionModel model) {
            model.selectCurrentRow();
        }

        @Override
        public void selectNext(SelectionModel model) {
            model.selectNextRow();
        }

        @Override
        public void selectPrevious(SelectionModel model) {
            model.selectPreviousRow();
        }
    },
    /**
     * Selects columns.
     */
    column(Messages.txt_ui57) {
        // Column moves wrap within the cell count of the current cell's row.
        @Override
        public void selectCurrent(SelectionModel model) {
            model.selectCurrentColumn();
        }

        @Override
        public void selectNext(SelectionModel model) {
            model.selectNextColumn();
        }

        @Override
        public void selectPrevious(SelectionModel model) {
            model.selectPreviousColumn();
        }
    };

    private String fLabel;

    /**
     * The label is display text taken from the message bundle.
     */
    SelectionStyle(String label) {
        fLabel = label;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.ui.util.ILabelEnum#getLabel()
     */
    public String getLabel() {
        return fLabel;
    }

    /**
     * {@inheritDoc}
     * 
     * @see ch.peldenia.ui.util.ILabelEnum#isVisible()
     */
    public boolean isVisible() {
        // Every style is always offered.
        return true;
    }

    /**
     * Selects the current cell, row or column depending on the selection
     * style.
     * 
     * @param model
     *            - the selection model to work on.
     */
    public abstract void selectCurrent(SelectionModel model);

    /**
     * Selects the next cell, row or column depending on the selection style.
     * 
     * @param model
     *            - the selection model to work on.
     */
    public abstract void selectNext(SelectionModel model);

    /**
     * Selects the previous cell, row or column depending on the selection
     * style.
     * 
     * @param model
     *            - the selection model to work on.
     */
    public abstract void selectPrevious(SelectionModel model);
}
