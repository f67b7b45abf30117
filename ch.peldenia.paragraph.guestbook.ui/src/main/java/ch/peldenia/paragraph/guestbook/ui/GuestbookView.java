/*
 * Assembles the guestbook editor body on one shared scrolled form: first the settings sections
 * from GuestbookPresentationProperties, then a FormView for the paragraph's form fields below
 * them. Selection and focus go to the form view, refresh goes only to the settings part, and
 * dispose releases what was added to fDisposables, which is the settings part. createPartControl
 * must run before the other methods, because they dereference the parts it creates.
 */
package ch.peldenia.paragraph.guestbook.ui;

import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.paragraph.form.ui.FormView;
import ch.peldenia.paragraph.form.ui.RowComposite;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.ui.nls.Messages;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * 
 * View for the Guestbook paragraph.
 * 
 * 
 */
public class GuestbookView implements IDisposable {

	private final IGuestbookParagraph fParagraph;
	private final FormToolkit fFormToolkit;
	private final Disposables fDisposables = new Disposables();
	private GuestbookPresentationProperties fPresentationView;
	private FormView fFormView;

	public GuestbookView(IGuestbookParagraph paragraph, FormToolkit toolkit) {
		fParagraph = paragraph;
		fFormToolkit = toolkit;
	}

	public void createPartControl(ScrolledForm scrolledForm, IImageProvider imageProvider) {
		fPresentationView = new GuestbookPresentationProperties(scrolledForm, fFormToolkit, fParagraph, imageProvider);
		// The settings sections are built first, so in the wrapping body they appear above the
		// field form.
		fPresentationView.createPartControl();
		// Registered so that disposing this view also unregisters the settings part's change
		// listener.
		fDisposables.add(fPresentationView);
	
		fFormView = new FormView(fParagraph, fFormToolkit, scrolledForm);
		fFormView.createControl(Messages.guestbook_ui0);
	}
	
	public void dispose() {
		fDisposables.dispose();
	}
	
	public RowComposite getSelectedRow() {
		return fFormView.getSelectedRow();		
	}	
	
	public void refresh() {
		fPresentationView.refresh();
	}
	
	public void setFocus() {
		fFormView.setFocus();		
	}

	
}
