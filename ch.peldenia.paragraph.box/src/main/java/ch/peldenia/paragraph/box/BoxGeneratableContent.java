/*
 * Emits the HTML wrappers that group a box's child paragraphs into rows of N columns while the
 * content generator walks them. One counter, advanced in getBeforeCode, is shared with
 * getAfterCode, so each paragraph needs its before-code before its after-code, with
 * getAfterLastParagraphCode once at the end. A row opens when the number of paragraphs already
 * started is a multiple of N. It closes when the count including the current paragraph is a
 * multiple of N.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.core.generator.html.internal.GeneratableContent;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphHandler;

public class BoxGeneratableContent extends GeneratableContent {
    private static final String DIV_CLASS_PARAGRAPH_SD_DIV = "<div class=\"paragraphSd\"></div>";
    private static final String HTML_END_DIV = "</div>";
    /**
     * Number of paragraphs whose before-code has been produced; starts at 0 and is only ever
     * incremented.
     */
    private int fParagraphCounter;
    private final ColumnCount fColumnCount;
    /**
     * Set when a row opens and cleared when it closes, so it shows whether the last row was left
     * unfinished.
     */
    private boolean fHasOpenDiv;

    public BoxGeneratableContent(IPageContent content, IGeneratorContext context, ColumnCount columnCount) {
        super(content, context, true);
        fColumnCount = columnCount;
    }

    @Override
    public String getAfterCode(IGeneratableParagraph paragraph) {
        return getRowEndDivIfNeeeded();
    }

    @Override
    public String getAfterLastParagraphCode() {
        // Example with two columns and three paragraphs: the third paragraph opens a row that no
        // after-code closes, so one empty paragraphSd div and the closing tag are appended here.
        return fHasOpenDiv ? getEmptyParagraphSdDiv() + HTML_END_DIV : "";
    }

    @Override
    public String getBeforeCode(IGeneratableParagraph paragraph) {
        // Tested before the increment, so with two columns paragraphs 0 and 2 open rows.
        String result = getRowDivIfNeeded();
        incrementParagraphCounter();
        return result;
    }

    @Override
    protected void iterateParagraphs(IPageContent content, IParagraphHandler handler) {
        content.foreachParagraph(handler);
    }

    private String getEmptyParagraphSdDiv() {
        return DIV_CLASS_PARAGRAPH_SD_DIV;
    }

    private String getRowDivIfNeeded() {
        if (isRowDivNeeded()) {
            fHasOpenDiv = true;
            return "<div class=\"" + fColumnCount.getCssClass() + "\">";
        }
        return "";
    }

    private String getRowEndDivIfNeeeded() {
        // Runs after getBeforeCode has incremented the counter, so with two columns rows close
        // after paragraphs 1, 3, and so on.
        if (isRowDivNeeded()) {
            fHasOpenDiv = false;
            return HTML_END_DIV;
        }
        return "";
    }

    private void incrementParagraphCounter() {
        fParagraphCounter++;
    }

    private boolean isRowDivNeeded() {
        if (fColumnCount.equals(ColumnCount.one)) {
            return false;
        }
        if ((fParagraphCounter % fColumnCount.getColumnCount()) == 0) {
            return true;
        }
        return false;
    }

}
