/*
 * Ctrl+X action that forwards to the cut method of its HtmlEditor context.
 */
package ch.peldenia.paragraph.html.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.paragraph.html.ui.HtmlEditor;

import org.eclipse.swt.SWT;

public class CutAction extends AbstractPeldeniaAction<HtmlEditor> {

	public static final String ID = "ch.peldenia.paragraph.html.ui.cutAction";

	public CutAction() {
		super();
		setAccelerator(SWT.CTRL | 'x');
		setImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/cut.png"));
		setDisabledImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/cut_gray.png"));
	}

	/**
	 * Expects a context to be set; there is no null check.
	 */
	public void run() {
		getContext().cut();
	}
}
