/*
 * Editor input that pairs a page with the navigation page content leading to it. The navigation
 * content supplies the name, the tooltip and the two ids that PageEditor subscribes to. Equality
 * and hash code depend only on the page. Two inputs for the same page are therefore equal, and the
 * workbench, which compares inputs with equals, matches them to one open editor.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.page.IPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class PageEditorInput implements IEditorInput, IPersistableElement {

	public static final String MEMENTO_ID = "ch.peldenia.pageEditorMementoId";

	private final IPage fPage;
	private final INavigationPageContent fNavigationPageContent;

	public PageEditorInput(final IPage simplePage, final INavigationPageContent navigationPageContent) {
		fPage = simplePage;
		fNavigationPageContent = navigationPageContent;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof PageEditorInput)) {
			return false;
		}
		// The navigation content is left out here, in step with hashCode.
		return fPage.equals(((PageEditorInput) obj).fPage);
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public Object getAdapter(final Class adapter) {
		return null;
	}

	/**
	 * Same string as PageEditorInputFactory.ID, which links this input to that factory.
	 */
	@Override
	public String getFactoryId() {
		return "ch.peldenia.pageEditorInputFactory";
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getLanguage() {
		return "";
	}

	public String getName() {
		return fNavigationPageContent.asName().getName() + getLanguage();
	}

	public int getNavigationPageContentId() {
		return fNavigationPageContent.getId();
	}

	public IPage getPage() {
		return fPage;
	}

	/**
	 * The page id is read through the navigation content, not from fPage.
	 */
	public int getPageId() {
		return fNavigationPageContent.getPage().getId();
	}

	@Override
	public IPersistableElement getPersistable() {
		return this;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public int hashCode() {
		return fPage.hashCode();
	}

	public void saveState(final IMemento memento) {
	}
}
