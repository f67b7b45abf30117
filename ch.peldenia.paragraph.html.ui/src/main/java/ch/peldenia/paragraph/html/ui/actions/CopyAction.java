/*
 * Ctrl+C action that forwards to the copy method of its HtmlEditor context.
 */
package ch.peldenia.paragraph.html.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.paragraph.html.ui.HtmlEditor;

import org.eclipse.swt.SWT;

public class CopyAction extends AbstractPeldeniaAction<HtmlEditor> {

	public static final String ID = "ch.peldenia.paragraph.form.ui.copyAction";

	public CopyAction() {
		super();		
		setAccelerator(SWT.CTRL | 'c');
		setImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/paste.png"));
		setDisabledImageDescriptor(ApplicationPlugin
				.getImageDescriptor("/icons/toolbar/paste_gray.png"));
	}

	/**
	 * Expects a context to be set; there is no null check.
	 */
	public void run() {
		getContext().copy();
	}
}
