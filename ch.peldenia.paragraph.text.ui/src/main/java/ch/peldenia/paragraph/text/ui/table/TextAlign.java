/*
 * Lists the horizontal text alignments offered for tables, each with a display label. It can write
 * the chosen alignment into an inline CSS model as the text-align value.
 */
package ch.peldenia.paragraph.text.ui.table;

import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.assertion.Assert;

public enum TextAlign implements ILabelEnum {
    left(Messages.txt_ui47), center(Messages.txt_ui48), right(Messages.txt_ui49), justify(
            Messages.txt_ui50);

    public static TextAlign parse(final String cssPresentation) {
        // A missing value maps to center. Otherwise the text must equal a constant name exactly,
        // so "justify" matches but "Justify" does not.
        if (cssPresentation == null) {
            return center;
        }
        final TextAlign result = TextAlign.valueOf(cssPresentation);
        Assert.assertParamNotNull(result, "aligment not found: " + cssPresentation);
        return result;
    }

    private String fLabel;

    TextAlign(final String label) {
        fLabel = label;
    }

    public void applyInline(final InlineCssModel cssModell) {
        cssModell.setValue("text-align", getCssPresentation());
    }

    public String getCssPresentation() {
        return toString().toLowerCase();
    }

    public String getLabel() {
        return fLabel;
    }

    public boolean isVisible() {
        return true;
    }
}
