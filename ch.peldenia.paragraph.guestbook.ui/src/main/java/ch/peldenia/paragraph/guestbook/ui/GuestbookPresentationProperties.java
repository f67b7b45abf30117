/*
 * Builds the settings panel of a guestbook paragraph: three titled sections (an administration
 * link, view settings and form settings) made of clickable form actions, most of which show the
 * current value of one paragraph setting as their description. Clicking a setting opens the
 * paragraph's property dialog at tab 0 for view settings or tab 1 for form settings, passing the
 * undo contexts of both the page and the paragraph. A listener registered in the constructor calls
 * refresh when it receives an event map for this paragraph's type and id. createPartControl must
 * run before any refresh, since refresh dereferences the action fields it assigns, and dispose
 * removes the listener.
 */
package ch.peldenia.paragraph.guestbook.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.util.eclipse.WindowsPlatform;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * 
 * Presentation part of the guestbook paragraph
 * 
 * 
 */
public class GuestbookPresentationProperties implements IDisposable {

	private final IGuestbookParagraph fParagraph;
	private final FormToolkit fFormToolkit;
	private final ScrolledForm fScrolledForm;
	private final IImageProvider fImageProvider;
	private IFormAction fEntriesPerPageAction;
	private IFormAction fDesignAction;
	private IFormAction fResetButtonAction;
	private IFormAction fSendNotificationMailAction;
	private IFormAction fRequiredFieldsAction;
	private IFormAction fShowEntriesAction;
	/**
	 * Handle returned by the notification service; disposing it unregisters the listener added in
	 * the constructor.
	 */
	private final IDisposable fChangeListenerDisposable;
	
	public GuestbookPresentationProperties(ScrolledForm scrolledForm, FormToolkit toolkit, IGuestbookParagraph paragraph, IImageProvider imageProvider) {
		fScrolledForm = scrolledForm;
		fParagraph = paragraph;
		fFormToolkit = toolkit;
		fImageProvider = imageProvider;
		
		//Complete refresh the page when the Guestbook paragraph will be changed
		fChangeListenerDisposable = InjectorProvider.getInstance(INotificationService.class).add(fParagraph.getTypeId(), fParagraph.getId(), new IChangeListener() {
			// Single ChangeEvent callbacks are ignored; only the event-map callback below triggers
			// a refresh.
			public void changed(ChangeEvent event) {
				//NOP
			}
			
			public void changed(IEventMap events) {
				refresh();
			}
		});
		
	}

	public void createPartControl() {
		createAdminSection();
		createViewSection();
		createFormPropertiesSection();
		// Fills in the descriptions right away so the sections show current values before any
		// change event arrives.
		refresh();
	}
	
	/**
	 * @see ch.peldenia.util.model.dispose.IDisposable#dispose()
	 */
	public void dispose() {
		fChangeListenerDisposable.dispose();
	}
	
	/**
	 * Maps true to the core message a121 and false to a122.
	 */
	public String getYesNoString(boolean check) {
		return check ? Messages.a121 : Messages.a122;
	}	
	
	public void refresh() {
		// The count is shown in decimal, so a setting of 10 appears as "10".
		fEntriesPerPageAction.updateDescription(Integer.toString(fParagraph.getEntriesPerPage()));
		fDesignAction.updateDescription(fParagraph.getDesign().getDesignName());
		fResetButtonAction.updateDescription(getYesNoString(fParagraph.isResetButton()));
		fRequiredFieldsAction.updateDescription(getYesNoString(fParagraph.isShowRequiredFields()));
		fShowEntriesAction.updateDescription(getYesNoString(fParagraph.isShowEntries()));
		fSendNotificationMailAction.updateDescription(getYesNoString(fParagraph.isSendEmailNotification()));
	}	
	
	/**
	 * 
	 * Create the administration area
	 *  
	 */
	private void createAdminSection() {
		Section section = createSection(ch.peldenia.paragraph.guestbook.ui.nls.Messages.guestbook_ui3);
		Composite comp = createComposite(section);
		showAdminArea(comp);
		// The composite is attached as the section's client only after its content has been
		// created.
		section.setClient(comp);			
	}

	private Composite createComposite(final Section section) {
		Composite result = fFormToolkit.createComposite(section, SWT.NO_FOCUS);
		TableWrapLayout wrapLayout = new TableWrapLayout();
		// One column, so every action in a section sits on its own line.
		wrapLayout.numColumns = 1;
		result.setLayout(wrapLayout);		
		return result;
	}
	
	private IFormAction createFormAction(Composite composite, int tabIndex, String label) {
		// Each action gets its own Runnable from getAction, so a click opens the property dialog
		// at the tab passed in.
		IFormAction action = PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, composite, false, fImageProvider, getAction(tabIndex));
		// Null layout data leaves the action to the TableWrapLayout defaults of its composite.
		action.setLayoutData(null);
		action.setText(label);
		return action; 
	}
	
	private void createFormProperties(Composite composite) {
		// Form settings open the property dialog at tab 1.
		fDesignAction = createFormAction(composite, 1, ch.peldenia.paragraph.form.nls.Messages.form7);
		fResetButtonAction = createFormAction(composite, 1, ch.peldenia.paragraph.guestbook.nls.Messages.guestbook4);
		fRequiredFieldsAction = createFormAction(composite, 1, ch.peldenia.paragraph.form.nls.Messages.form4);
		// This action is not kept in a field, so refresh never updates its description; it only
		// opens tab 1.
		createFormAction(composite, 1, ch.peldenia.paragraph.guestbook.ui.nls.Messages.guestbook_ui1);
	}
	
	private void createFormPropertiesSection() {
		Section section = createSection(ch.peldenia.paragraph.guestbook.ui.nls.Messages.guestbook_ui12);
		Composite comp = createComposite(section);
		createFormProperties(comp);
		section.setClient(comp);	
	}
	
	private Section createSection(String title) {
		// The section is created expanded with a title bar directly in the form body, and its
		// layout data is a MigLayout constraint string for that body.
		Section result = fFormToolkit.createSection(fScrolledForm.getBody(), Section.TITLE_BAR | Section.EXPANDED | SWT.NO_FOCUS);
		result.setText(title);
		result.setLayoutData("grow, aligny top"); //$NON-NLS-1$
		return result;
	}
	
	private void createViewContent(Composite composite) {
		// View settings open the property dialog at tab 0.
		fEntriesPerPageAction = createFormAction(composite, 0, ch.peldenia.paragraph.guestbook.nls.Messages.guestbook3);
		fShowEntriesAction = createFormAction(composite, 0, ch.peldenia.paragraph.guestbook.nls.Messages.guestbook25);
		fSendNotificationMailAction = createFormAction(composite, 0, ch.peldenia.paragraph.guestbook.ui.nls.Messages.guestbook_ui13);		
	}
	
	private void createViewSection() {
		Section section = createSection(ch.peldenia.paragraph.guestbook.nls.Messages.guestbook1);
		Composite comp = createComposite(section);
		createViewContent(comp);
		section.setClient(comp);
	}
	
	private Runnable getAction(final int tab) {
		return new Runnable() {
			public void run() {
				// The undo service and both contexts are looked up on every click rather than when
				// the action is built.
				IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
				IUndoContext pageContext = undoService.getContextForAggregate(NavigationHelpers.getPageContent(fParagraph));
				IUndoContext paragraphContext = undoService.getContextForAggregate(fParagraph.getParagraphProxy());
				// The dialog receives two undo contexts, the page content's and the paragraph's.
				IPropertyDisplay properties = ParagraphPropertyDisplayFactory.createParagraphDisplay(fParagraph.getParagraphProxy(), new IUndoContext[] {pageContext, paragraphContext});
				ShowPropertiesDialogAction.showDialog(properties, tab);
			}
		};
	}
	
	private String getAdministrationUrl() {
		return GeneratorUtil.getAdminURL();
	}
	
	private void showAdminArea(Composite composite) {
		// Uses the application plugin as image provider instead of fImageProvider; the admin URL
		// is fetched when the link is clicked and opened in an external browser.
		IFormAction action = PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, composite, false, ApplicationPlugin.getDefault(), new Runnable() { 
			public void run() {
				String address = getAdministrationUrl();
				WindowsPlatform.openExternalBrowser(address);
			}
		});
		action.setText(ch.peldenia.paragraph.guestbook.ui.nls.Messages.guestbook_ui4);
		action.setLayoutData(null);
	}
	
}
