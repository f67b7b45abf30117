package ch.peldenia.core.model.paragraph;

/**
 * Hook for functionality which should run on operations performed on a paragraph object.
 */
public interface IParagraphHandler {

    /**
     * Invoked whenever an operation is performed with the associated paragraph object.
     *
     * @param paragraph the paragraph on which an operation has been performed.
     * @param isFirst <code>true</code> for the first paragraph handled, <code>false</code> else.
     */
    void handle(IParagraphProxy paragraph, boolean isFirst);

}
