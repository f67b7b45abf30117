/*
 * Adapts a guestbook paragraph to the page editor: init builds a scrolled form with a MigLayout
 * body, hands it to a GuestbookView and collects the global actions, and the other methods
 * delegate to that view. The row selection comes from the view's form part, and both the property
 * dialog description and action enabling depend on a row being selected. init must run before
 * dispose, refresh, setFocus or any selection query, because they all dereference fGuestbookView,
 * which only init assigns.
 */
package ch.peldenia.paragraph.guestbook.ui;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.form.model.ElementProperties;
import ch.peldenia.paragraph.form.ui.RowComposite;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.ui.nls.Messages;

import java.util.List;

import net.miginfocom.swt.MigLayout;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * 
 * Editor of the Guestbook paragraph.
 *
 *
 */
public class GuestbookEditor extends AbstractParagraphEditor<IGuestbookParagraph> implements IParagraphEditor {

	
	/**
	 * Assigned by init; every delegating method dereferences it.
	 */
	private GuestbookView fGuestbookView;
	
	/**
	 * Actions from the paragraph plugin plus show properties, undo and redo; null until init has
	 * run.
	 */
	private List<IPeldeniaAction> fGlobalActions;

	public GuestbookEditor(IGuestbookParagraph paragraph) {
		super(paragraph);
	}

	@Override
	public void dispose() {
		// Disposing the view releases the settings part's change listener before the base editor
		// is disposed.
		fGuestbookView.dispose();
		super.dispose();
	}

	public List<IPeldeniaAction> getGlobalActions() {
		return fGlobalActions;
	}	

	/**
	 * 
	 * Propertydialog to modify the selected field
	 * 
	 * @return the properties dialog description model for the seleted field.
	 */
	public IPropertyDisplay getPropertyDialogDescription() {
		// With no selected row there is nothing to edit, so callers get null instead of a display.
		if(getSelectedRow()==null) {
			return null;
		}
		return new IPropertyDisplay() {
			@Override
			public PropertyDialogDescription getDialogDescription() {
				return new PropertyDialogDescription().setDescription(Messages.guestbook_ui9)
						.setShellTitle(Messages.guestbook_ui10).setDialogTitle(Messages.guestbook_ui11)
						.setUndoContexts(getParagraph().getParagraphProxy());
			}
			@Override
			public IPropertyProvider getPropertyProvider() {
				// The selected row is read when the provider is requested, not when the display
				// was created, so it reflects the selection at that moment.
				return new ElementProperties(getSelectedRow().getRowObject());
			}
		};
	}

	public Control init() {
		
		// The plugin's list is looked up and extended here, before any control is built.
		fGlobalActions = initGlobalActions();
		FormToolkit fFormToolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
		ScrolledForm scrolledForm = fFormToolkit.createScrolledForm(getContext());
		// "wrap, fillx" puts each child of the body on its own row and stretches it horizontally,
		// so the settings sections and the field form stack vertically.
		scrolledForm.getBody().setLayout(new MigLayout("wrap, fillx")); //$NON-NLS-1$
		
		fGuestbookView = new GuestbookView(getParagraph(), fFormToolkit);
		// The Activator looks images up in this plugin's registry first and falls back to the
		// application plugin.
		fGuestbookView.createPartControl(scrolledForm, Activator.getDefault());
		return scrolledForm;
	}

	public boolean isEnabled(IActionUpdate actionUpdate) {
		if(getSelectedRow()==null) {
			return false;
		}
		// Hidden fields can neither be renamed nor edited in the properties dialog
		if(actionUpdate.getId().equals("ShowPropertiesDialogAction") || actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.RenameAction")) { //$NON-NLS-1$ //$NON-NLS-2$
			// Only these two action ids are blocked for hidden fields; any other action is enabled
			// as soon as a row is selected.
			if(getSelectedRow().getRowObject().getElement().getTypeId().equals("ch.peldenia.paragraph.form.HiddenField")) { //$NON-NLS-1$
				return false;
			}
		}
		return true;
	}

	public void refresh() {
		fGuestbookView.refresh();
	}

	public void saveNotification() {
		//NOP
	}

	public void setFocus() {
		fGuestbookView.setFocus();
	}
	
	private RowComposite getSelectedRow() {
		return fGuestbookView.getSelectedRow();		
	}

	private List<IPeldeniaAction> initGlobalActions() {
		// The returned list is extended in place with the three standard actions below.
		List<IPeldeniaAction> result = InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin(getParagraph().getTypeId()).getGlobalActions();
		// The undo context is keyed to this paragraph's proxy, so undo and redo work on changes to
		// this paragraph.
		IUndoContext undoContext = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getParagraph().getParagraphProxy());
		GlobalActions actions = new GlobalActions(undoContext, getSite());
		result.add(actions.showProperties);
		result.add(actions.undo);
		result.add(actions.redo);
		return result;
	}
		
}
