/*
 * Gives paragraph editors their editor site and an outline redraw.
 */
package ch.peldenia.core.model.paragraph;

import org.eclipse.ui.IEditorSite;

public interface IParagraphEditorContext {

    IEditorSite getSite();

    void redrawContentOutline();
}
