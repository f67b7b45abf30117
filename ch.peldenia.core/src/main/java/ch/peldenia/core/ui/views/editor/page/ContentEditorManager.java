package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.page.IPageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * ContentEditorManager stores the {@link IPageContent} and the associated {@link ContentEditor}.
 * 
 */
public class ContentEditorManager {

	private final Map<IPageContent, ContentEditor> fContentEditors;
	private final IContentEditorFactory fFactory;

	public ContentEditorManager(IContentEditorFactory aFactory) {
		this.fFactory = aFactory;
		fContentEditors = new HashMap<IPageContent, ContentEditor>();
	}

	public void disposeEditors() {
		for (ContentEditor editor : fContentEditors.values()) {
			editor.dispose();
		}
	}

	/**
	 * Gets the {@link ContentEditor} for the provided {@link IPageContent}. If no {@link ContentEditor} is available
	 * for the {@link IPageContent}, then it creates one.
	 * 
	 * @param aContent
	 * @return associated {@link ContentEditor} or null.
	 */
	public ContentEditor getContentEditorFor(IPageContent aContent) {
		ContentEditor result = fContentEditors.get(aContent);
		if (result == null) {
			result = createContentEditorFor(aContent);
			fContentEditors.put(aContent, result);
		}
		return result;
	}

	private ContentEditor createContentEditorFor(IPageContent aContent) {
		return fFactory.createContentEditorFor(aContent);
	}

}
