package ch.peldenia.core.model.paragraph;

/**
 * Hook for functionality which should run on operations performed on a paragraph object.
 */
public interface IParagraphHandler {

    /**
     * Invoked whenever an operation is performed with the associated paragraph object.
     *
     * @param paragraph the paragraph on which an operation has been performed.
     * @param duplicateObj <code>true</code> if the paragraph represents a duplicated paragraph object, <code>false</code> else.
     */
    void handle(IParagraphProxy paragraph, boolean duplicateObj);

}
