/*
 * Creates the ContentEditor for one given page content.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.page.IPageContent;

public interface IContentEditorFactory {

	ContentEditor createContentEditorFor(final IPageContent pageContent);

}
