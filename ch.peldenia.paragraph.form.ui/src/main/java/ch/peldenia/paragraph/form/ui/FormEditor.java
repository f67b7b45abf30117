/*
 * Paragraph editor for form paragraphs. init builds a scrolled form whose FormView lists the
 * paragraph's rows, and the editor then reports which actions apply to the currently selected row.
 * The FormView created in init is the state the other methods share: getFormView,
 * getSelectionIndex, getSelectedRowObject, layout and setFocus all read it, so they depend on init
 * having run. isEnabled is polled per action id and combines the selected row, the row count and
 * the selected element's type. getPropertyDialogDescription supplies a property dialog bound to
 * the selected row.
 */
package ch.peldenia.paragraph.form.ui;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.form.model.ElementProperties;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.ui.nls.Messages;

import java.util.List;

import net.miginfocom.swt.MigLayout;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class FormEditor extends AbstractParagraphEditor<IFormParagraph> implements IParagraphEditor
{
	private FormView fFormView;

	private List<IPeldeniaAction> fGlobalActions;
	
	public FormEditor(IFormParagraph iFormParagraph)
	{
		super(iFormParagraph);
	}

	public FormView getFormView()
	{
		return fFormView;
	}

	public List<IPeldeniaAction> getGlobalActions()
	{
		return fGlobalActions;
	}

	/**
	 * Returns null when the view does not exist yet or when no row is selected. The returned
	 * object reads the selected row again on each getPropertyProvider call, so its properties
	 * follow the selection at call time rather than at creation.
	 */
	public IPropertyDisplay getPropertyDialogDescription()
	{
		if(fFormView == null)
		{
			return null;
		}
		
		if(fFormView.getSelectedRow()== null)
		{
			return null;
		}
		
		return new IPropertyDisplay(){

			public PropertyDialogDescription getDialogDescription()
			{
				// The paragraph proxy is passed as undo context, the same aggregate whose undo
				// context backs the undo and redo actions built in initGlobalActions.
				return new PropertyDialogDescription()
											.setDescription(Messages.form_ui1)
											.setShellTitle(Messages.form_ui2)
											.setDialogTitle(Messages.form_ui3)
											.setUndoContexts(FormEditor.this.getParagraph().getParagraphProxy());
			}

			public IPropertyProvider getPropertyProvider()
			{
				return new ElementProperties(fFormView.getSelectedRow().getRowObject());
			}
			
			
		};
	}

	public IRow getSelectedRowObject()
	{
		return fFormView.getSelectedRow().getRowObject();
	}

	public int getSelectionIndex()
	{
		return fFormView.getSelection();
	}

	/**
	 * Builds the global actions before the form, then a scrolled form whose body uses MigLayout
	 * "fill, ins 5" so the section can grow to fill it with 5-pixel insets. Returns the scrolled
	 * form as the editor's top control.
	 */
	public Control init()
	{
		fGlobalActions = initGlobalActions();
		
		IFormToolkitService fs = InjectorProvider.getInstance(IFormToolkitService.class);
		FormToolkit toolkit = fs.getFormToolkit();
		
		ScrolledForm scrolledForm = toolkit.createScrolledForm(getContext());

		scrolledForm.getBody().setLayout(new MigLayout("fill, ins 5"));

		fFormView = new FormView(getParagraph(), toolkit, scrolledForm);
		fFormView .createControl(Messages.form_ui0);
		
		return scrolledForm;
		
	}

	/**
	 * Each known action id has its own rule. Any other id is enabled, except the properties and
	 * rename actions, which need a selected row. Example with 3 rows and index 1 selected: switch
	 * up and switch down are both enabled; at index 2 only switch up is.
	 */
	public boolean isEnabled(IActionUpdate actionUpdate)
	{
		if(actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.GlobalRemove"))
		{
			if(getSelectedRow() == null)
			{
				return false;
			}
			
			if(getParagraph().getRowCount()>0)
			{
				return true;
			}
			
			return false;
		}
		else if(actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.GlobalSwitchDown"))
		{	
			if(getSelectedRow() == null)
			{
				return false;
			}
			
			// Moving down is allowed only above the last row: with 4 rows the selected index must
			// be at most 2.
			if(getParagraph().getRowCount()>=2 && getParagraph().indexOfRow(fFormView.getSelectedRow().getRowObject()) <= getParagraph().getRowCount()-2)
			{
				return true;
			}
			
			return false;
		}
		else if(actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.GlobalSwitchUp"))
		{
			if(getSelectedRow() == null)
			{
				return false;
			}
			
			if(getParagraph().getRowCount()>=2 && getParagraph().indexOfRow(fFormView.getSelectedRow().getRowObject()) > 0)
			{
				return true;
			}
			
			return false;
		}
		else if(actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.copyAction"))
		{
			if(getSelectedRow() == null)
			{
				return false;
			}
			// Captcha rows cannot be copied or cut. The captcha action below is enabled only while
			// the form has no captcha.
			if(this.getSelectedRowObject().getElement().getTypeId().equals("ch.peldenia.paragraph.form.Captcha"))
			{
				return false;
			}
			if(getParagraph().getRowCount()>0)
			{
				return true;
			}
			
			return false;
		}
		else if(actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.cutAction"))
		{
			if(getSelectedRow() == null)
			{
				return false;
			}
			
			if(this.getSelectedRowObject().getElement().getTypeId().equals("ch.peldenia.paragraph.form.Captcha"))
			{
				return false;
			}
			
			if(getParagraph().getRowCount()>0)
			{
				return true;
			}
			
			return false;
		}
		else if(actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.pasteAction"))
		{
			ICutCopyPasteService ccps = InjectorProvider.getInstance(ICutCopyPasteService.class);
			// Paste depends only on whether the shared buffer holds a form row; the selection does
			// not matter.
			return ccps.isTypeInBuffer("ch.peldenia.paragraph.form.row");
		}
		else if(actionUpdate.getId().equals("ch.peldenia.paragraph.form.Captcha"))
		{
			// Adding a captcha is allowed only while the paragraph does not already contain one.
			if(!getParagraph().containsCaptcha())
			{
				return true;
			}
			return false;
		}
		if(!actionUpdate.getId().equals("ShowPropertiesDialogAction") && !actionUpdate.getId().equals("ch.peldenia.paragraph.form.ui.RenameAction") )
		{
			return true;
		}
		
		if(getSelectedRow() == null )
		{
			return false;
		}
		
		return true;
	}

	public void layout()
	{
		fFormView.layout();
	}

	public void saveNotification()
	{
	}

	public void setFocus()
	{
		fFormView.setFocus();
	}
	
	/**
	 * Besides the view's own empty check, a disposed row composite also counts as no selection.
	 */
	private RowComposite getSelectedRow()
	{
		if(fFormView.getSelectedRow() == null)
		{
			return null;
		}
		
		if( fFormView.getSelectedRow().isDisposed() )
		{
			return null;
		}
		
		return fFormView.getSelectedRow();
	}
	
	/**
	 * Starts from the global actions that the paragraph plug-in declares for this type id, then
	 * appends undo, redo and show-properties bound to the paragraph's undo context.
	 */
	private List<IPeldeniaAction> initGlobalActions()
	{
		List<IPeldeniaAction> result = InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin(getParagraph().getTypeId()).getGlobalActions();
		IUndoContext context = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getParagraph().getParagraphProxy());

		GlobalActions globalActions = new GlobalActions(context, getSite());
		
		result.add(globalActions.undo);
		result.add(globalActions.redo);
		result.add(globalActions.showProperties);
		
		return result;
	}
	
}
