/*
 * Supplies defaults for single-image drop contexts: icons are accepted and the rendering state is
 * ignored. executeOperation wraps the old and new handles in a ChangeImageOperation, together with
 * the image usage and undo label from the subclass, and runs it through the workbench under the
 * subclass's undo contexts. getHandle is left for subclasses to implement.
 */
package ch.peldenia.core.model.image.dnd;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.ui.operations.ChangeImageOperation;

import org.eclipse.core.commands.operations.IUndoContext;

public abstract class AbstractContext implements ISingleMediaElementStrategyContext {

	@Override
	public boolean acceptIcons() {
		return true;
	}

	@Override
	public boolean considerRenderingState() {
		return false;
	}

	public void executeOperation(final ImageUsageHandle oldModel, final ImageUsageHandle newModel) {
		// getImage() and getUndoLabel() are read only when the operation is built, so they reflect
		// the subclass state at drop time.
		ChangeImageOperation op = new ChangeImageOperation(oldModel, newModel, getImage(), getUndoLabel());
		PeldeniaWorkbench.executeOperation(op, getUndoContext());
	}

	public abstract IImageUsage getImage();

	public abstract IUndoContext[] getUndoContext();

	public abstract String getUndoLabel();

}
