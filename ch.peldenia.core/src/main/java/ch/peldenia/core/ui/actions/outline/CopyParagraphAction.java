/*
 * run hands the selected paragraphs of the outline to the static copy, which gathers them into an
 * IEntity array and passes it to the cut/copy/paste service in one putObject call, then asks the
 * outline to update its actions. CutParagraphAction reuses copy before it removes the paragraphs.
 */
package ch.peldenia.core.ui.actions.outline;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies the selected paragraphs into the buffer of the cut/copy/paste service. Bound to Ctrl+C
 * and the workbench copy id.
 */
public class CopyParagraphAction extends AbstractPeldeniaAction<IParagraphOutline> {

	public static final String ID = "CopyParagraphAction"; //$NON-NLS-1$

	/**
	 * Puts the paragraphs into the buffer.
	 */
	static void copy(final Iterator<IParagraphProxy> paragraphs) {
		// The iterator is drained into a list first, since putObject takes an array whose size
		// must be known.
		final List<IEntity> entities = new ArrayList<IEntity>();
		while (paragraphs.hasNext()) {
			entities.add(paragraphs.next());
		}
		// An empty selection leaves the buffer as it was instead of replacing it with nothing.
		if (entities.isEmpty()) {
			return;
		}
		InjectorProvider.getInstance(ICutCopyPasteService.class).putObject(entities.toArray(new IEntity[entities.size()]));
	}

	public CopyParagraphAction() {
		setId(ID);
		setRetargetActionId(ActionFactory.COPY.getId());
		setAccelerator(SWT.CTRL | 'c');
		setText(Messages.CopyParagraphAction_text);
		setToolTipText(Messages.CopyParagraphAction_tooltip);
		setPositionHint(PositionHint.CENTER);
		setSupportsMultiSelection(true);
		setVisibleOnToolbar(false);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/paste.png")); //$NON-NLS-1$
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/paste_gray.png")); //$NON-NLS-1$
	}

	@Override
	public void run() {
		copy(getContext().getSelectedParagraphs());
		// updateActions runs after the buffer changes, so that the action states are recomputed
		// with the new buffer content.
		getContext().updateActions();
	}
}
