/*
 * Workbench view part that hosts FieldView. createPartControl builds the view with this part's
 * site and registers it for activation on the resulting composite. setFocus passes focus on to the
 * table, so it relies on createPartControl having run.
 */
package ch.peldenia.core.ui.views.field;

import ch.peldenia.core.model.paragraph.ParagraphEditorUtil;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class FieldViewPart extends ViewPart {
		
	/**
	 * Part id; FieldView also uses it to look up this part's undo context.
	 */
	public final static String ID = "ch.peldenia.core.fields";
	
	private FieldView fView;
	
	public FieldViewPart() {		
	}
	
	public void createPartControl(final Composite parent) {
		fView = new FieldView(getViewSite());
		final Composite result = fView.createPartControl(parent);
		
		ParagraphEditorUtil.addActivationListener(result,fView);
	}
	
	public void setFocus() {
		fView.restoreFocus();
	}
	
}
