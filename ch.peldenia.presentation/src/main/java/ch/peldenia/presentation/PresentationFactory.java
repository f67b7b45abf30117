/*
 * Makes editor stacks use SimpleStackPresentation, while every other stack keeps the presentation
 * inherited from WorkbenchPresentationFactory.
 */
package ch.peldenia.presentation;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;
import org.eclipse.ui.presentations.WorkbenchPresentationFactory;

public class PresentationFactory extends WorkbenchPresentationFactory {

	@Override
	public StackPresentation createEditorPresentation(Composite parent,
			IStackPresentationSite site) {
		// Each call builds a new presentation with its own tab folder under parent.
		return new SimpleStackPresentation(parent, site);
	}
}
