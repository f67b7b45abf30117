/*
 * Holds two flags for one content area of a page, whether the area is shown and whether it takes
 * its content from the parent page. Subclasses supply how the flags are written to a page and how
 * a model is copied.
 */
package ch.peldenia.core.model.page.internal;

public abstract class ContentModel implements IContentModel {

    private boolean  fContentEnabled;
    private boolean  fInheritContent;

    public ContentModel(boolean contentEnabled, boolean inheritContent) {
        fContentEnabled = contentEnabled;
        fInheritContent = inheritContent;
    }

    public boolean isContentEnabled() {
        return this.fContentEnabled;
    }

    /**
     * Equal only when both flags match, and the argument must not be null. Only the flags are
     * compared, so models of different subclasses with the same flags count as identical.
     */
    public boolean isIdentical(IContentModel contentModel) {
        if (this.fContentEnabled != contentModel.isContentEnabled()) {
            return false;
        }
        if (this.fInheritContent != contentModel.isInheritContent()) {
            return false;
        }

        return true;
    }

    public boolean isInheritContent() {
        return this.fInheritContent;
    }

    public void setContentEnabled(boolean enableContent) {
        this.fContentEnabled = enableContent;
    }

    public void setInheritContent(boolean value) {
        this.fInheritContent = value;
    }

}
