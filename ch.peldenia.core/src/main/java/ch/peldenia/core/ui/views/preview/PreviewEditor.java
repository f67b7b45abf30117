/*
 * Editor part that hosts a PreviewView. init sets the site, input, part name and title image, and
 * createPartControl then builds the view on the editor site. The editor is never dirty and cannot
 * save, so both save methods do nothing.
 */
package ch.peldenia.core.ui.views.preview;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.interaction.services.action.IToolBarIamgePart;
import ch.peldenia.util.ui.swt.Activator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

public class PreviewEditor extends EditorPart implements IToolBarIamgePart {

	public static final String ID = "ch.peldenia.core.preViewEditor";

	private PreviewView fView;

	@Override
	public void createPartControl(final Composite parent) {
		// fView exists only from here on, so setFocus relies on this having run first.
		fView = new PreviewView(getEditorSite());
		fView.createPartControl(parent);
	}

	@Override
	public void doSave(final IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public Image getImage() {
		final String aResourceName = "/icons/toolbar/previewEditorIcon.png";
		// Toolbar image required by IToolBarIamgePart, separate from the title image set in init.
		return ApplicationPlugin.getImage(aResourceName);
	}

	@Override
	public void init(final IEditorSite site, final IEditorInput input) {
		setSite(site);
		setInput(input);
		setPartName(Messages.a66);
		setTitleImage(Activator
				.getImageFromRegistry("/icons/internal_browser.gif"));
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		// The browser takes focus, since the view forwards restoreFocus to it.
		fView.restoreFocus();
	}
}
