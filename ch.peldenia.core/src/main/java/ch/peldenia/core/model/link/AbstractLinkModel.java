/*
 * Holds the HTML link target shared by the download and navigation link models, stored as an enum
 * ordinal, plus a dirty flag that subclasses raise through setDirty when an edited value changes.
 */
package ch.peldenia.core.model.link;

public class AbstractLinkModel {

    private int fHtmlLinkTargetOrdinal;
    private boolean fDirty;

    public AbstractLinkModel() {
        // New models default to the self target, ordinal 0.
        fHtmlLinkTargetOrdinal = HtmlLinkTarget.self.ordinal();
    }

    public AbstractLinkModel(int htmlLinkTargetOrdinal) {
        fHtmlLinkTargetOrdinal = htmlLinkTargetOrdinal;
    }

    public HtmlLinkTarget getHtmlLinkTarget() {
        // Indexes values() with the stored ordinal, so ordinal 1 yields blank, and an ordinal
        // outside 0..1 throws ArrayIndexOutOfBoundsException.
        return HtmlLinkTarget.values()[fHtmlLinkTargetOrdinal];
    }

    public int getHtmlLinkTargetOrdinal() {
        return fHtmlLinkTargetOrdinal;
    }

    public final boolean isDirty() {
        return fDirty;
    }

    public boolean isIdentical(AbstractLinkModel other) {
        // Compares only the target ordinal; the download and navigation models add their own
        // fields on top of this check.
        if (fHtmlLinkTargetOrdinal == other.getHtmlLinkTargetOrdinal())
            return true;
        return false;
    }

    public void setHtmlLinkTarget(HtmlLinkTarget htmlLinkTarget) {
        fHtmlLinkTargetOrdinal = htmlLinkTarget.ordinal();
        // Marks the model dirty even when the new target equals the old one.
        setDirty(true);
    }

    public void setHtmlLinkTargetOrdinal(int htmlLinkTargetOrdinal) {
        fHtmlLinkTargetOrdinal = htmlLinkTargetOrdinal;
        setDirty(true);
    }

    protected final void setDirty(boolean value) {
        fDirty = value;
    }

}
