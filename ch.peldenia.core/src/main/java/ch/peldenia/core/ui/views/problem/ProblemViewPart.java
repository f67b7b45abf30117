/*
 * Hosts the problem view in a workbench view part. Creating the part control builds the table and
 * registers an activation listener on it, dispose releases the view's service listener, and focus
 * goes to the table.
 */
package ch.peldenia.core.ui.views.problem;

import ch.peldenia.core.model.paragraph.ParagraphEditorUtil;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ProblemViewPart extends ViewPart {

	public static final String ID = "PeldeniaProblemView";

	private ProblemView fView;



	@Override
	public void createPartControl(Composite parent) {
		fView = new ProblemView(getViewSite());
		ParagraphEditorUtil.addActivationListener(fView.createControl(parent), fView);
	}

	@Override
	public void dispose() {
		fView.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
		fView.restoreFocus();
	}
}
