package ch.peldenia.core.model;

/**
 * Callback for IAnchorList.foreachAnchor, called once per anchor.
 */
public interface IAnchorHandler {

    /**
     * handle an anchor
     *
     * @param anchor
     *            the anchor to handle
     */
    void handleAnker(IAnchor anchor);

}
