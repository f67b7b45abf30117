/*
 * Gives the preview generator a browser to load URLs into, unless that browser is disposed.
 */
package ch.peldenia.core.ui.views.preview;

public interface IPreviewGeneratorContext {
    boolean isBrowserDisposed();

    void setUrl(String url);
}
