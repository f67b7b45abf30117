/*
 * Stand-in for org.eclipse.ui.presentations.WorkbenchPresentationFactory of the Eclipse 3.x
 * workbench, which the 4.x workbench dropped: the factory of the presentations of the workbench's
 * stacks. The 4.x workbench draws its stacks itself, so the workbench's own presentations are not
 * rebuilt: a subclass supplies the editor presentation it wants.
 */
package org.eclipse.ui.presentations;

import org.eclipse.swt.widgets.Composite;

public abstract class WorkbenchPresentationFactory {

	/**
	 * @return a new presentation for the editor stack of the given site, a child of parent
	 */
	public abstract StackPresentation createEditorPresentation(Composite parent, IStackPresentationSite site);
}
