package ch.peldenia.paragraph.text.ui.table;

/**
 * Combines semantic values with inline ones and returns the resulting model.
 */
public interface ITableCellMergeStrategy {

    /**
     * Merges semanticModel into inlineModel.
     * 
     * @param inlineModel
     * @param semanticModel
     */
    InlineCssModel merge(InlineCssModel inlineModel, InlineCssModel semanticModel);
}
