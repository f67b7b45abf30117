/*
 * Shows a form paragraph's rows as a vertical list of RowComposite children inside a titled
 * section, with one selected row that mouse clicks and the arrow, Home and End keys move. The
 * selection is stored only as the index fSelection, and each lookup maps it to a child of
 * fFormContainer, so child order must match the paragraph's row order. A notification listener
 * registered in createControl rebuilds the rows on paragraph events and updates labels on row
 * events; disposing the container releases it. Selection and focus changes recolor rows and ask
 * the action contributors to refresh their state.
 */
package ch.peldenia.paragraph.form.ui;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.interaction.services.action.ContextMenuFactory;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.paragraph.form.model.IFormbasedParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.util.collection.CollectionUtil;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class FormView
{
	private final IFormbasedParagraph fParagraph;
	private final ScrolledForm fScrolledForm;
	private final FormToolkit fFormToolkit;
	
	private Composite fParentComposite;
	
	private Composite fFormContainer;
	private Section fSection;
	
	/**
	 * Index into fFormContainer's children. After rows are removed it can exceed the last child,
	 * so getSelectedRow clamps it.
	 */
	private int fSelection = 0;

	public FormView(IFormbasedParagraph formParagraph, FormToolkit toolkit,	ScrolledForm scrolledForm)
	{	
		fParagraph = formParagraph;
		fFormToolkit = toolkit;
		fScrolledForm = scrolledForm;
	}

	/**
	 * Must run before the other methods, since the section, container, menus and listeners are
	 * created here. The container must exist before the menus and rows are built, and the rows
	 * before the first selection is colored.
	 */
	public void createControl(String  sectionLabel)
	{
		fParentComposite = fScrolledForm.getBody();
		
		// The handle is kept so the container's dispose listener can unregister the listener.
		final IDisposable changeListener = InjectorProvider.getInstance(INotificationService.class).add(fParagraph.getTypeId(), fParagraph.getId(), true,
				new IChangeListener()
				{
					public void changed(ChangeEvent event){}
	
					public void changed(IEventMap events)
					{
						// Paragraph events first: they rebuild the rows that the row events then look up.
						for (ChangeEvent event : events)
						{
							if(event.getSource() instanceof IFormbasedParagraph)
							{
								handleEvent(event);
							}
						}
						for (ChangeEvent event : events)
						{
							if(!(event.getSource() instanceof IFormbasedParagraph))
							{
								handleEvent(event);
							}
						}
	
					}
	
					private void handleEvent(ChangeEvent event)
					{
						IEntity source = event.getSource();
						
						if(source instanceof IFormbasedParagraph)
						{
							// The listener is registered for this paragraph's type id and id, so
							// an event from any other form-based paragraph is treated as an error.
							if(source != fParagraph)
							{
								throw new IllegalStateException("source: " + source + " fParagraph: " + fParagraph);
							}
							else
							{
								refreshUi(event);
								updateActions();
								return;
							}
						}
						// Row creation, deletion and resurrection events are ignored here; any
						// other row event only refreshes the label of the matching row composite.
						if(!source.getTypeId().equals("ch.peldenia.paragraph.form.row"))
						{
							return;
						}
						if(event.isEventTypeOf("Created"))
						{
							return;
						}
						if(event.isEventTypeOf("Deleted"))
						{
							return;
						}
						if(event.isEventTypeOf("Resurected"))
						{
							return;
						}
						
						IRow row = (IRow)event.getSource();
						int index = fParagraph.indexOfRow(row);
						// Relies on child i showing row i: a label change on the row at index 2
						// updates the third child.
						RowComposite rowComposite = (RowComposite)fFormContainer.getChildren()[index];
						rowComposite.setLabel(row.getLabel());
						
					}
				});
		
		
		
        fSection = fFormToolkit.createSection(fParentComposite, Section.TITLE_BAR | Section.SHORT_TITLE_BAR);
        fSection.setText(sectionLabel);
        fSection.setLayoutData("grow, aligny top");
        
        fFormContainer = fFormToolkit.createComposite(fSection, SWT.NO_FOCUS);
        fFormContainer.setBackground(fParentComposite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        fFormContainer.setLayout(new GridLayout(1, false));
        fFormContainer.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                changeListener.dispose();
            }
        });

        Tagger.tag(fFormContainer, Integer.toString(fParagraph.getParagraphProxy().getId()));
        
        fFormToolkit.paintBordersFor(fFormContainer);
        
        fSection.setClient(fFormContainer);
        
        createPopUpMenu();
        
        createForm();
        
        // The first selected row starts in the unfocused selection color until the form gains
        // focus.
        if(getSelectedRow()!= null){getSelectedRow().setColor(getSelectionNoFocusColor());}
        
        setFormListener();
        updateActions();
    }
	

	public Composite getFormContainer()
	{
		return fFormContainer;
	}

	/**
	 * Returns null when the container is disposed or empty. Otherwise fSelection is clamped to the
	 * last child: fSelection 5 with 3 rows returns the third row.
	 */
	public RowComposite getSelectedRow()
	{
		if(fFormContainer.isDisposed())
		{
			return null;
		}
		Control[] children = fFormContainer.getChildren();
		if(children.length == 0)
		{
			return null;
		}
		return (RowComposite)fFormContainer.getChildren()[Math.min(fSelection, children.length-1)];
	}

	public int getSelection() 
	{
		return fSelection;
	}

	/**
	 * A click recolors the old and new rows, stores the new index, and forces focus onto the
	 * scrolled form so its key listener receives later arrow keys. A double-click opens the
	 * property dialog.
	 */
	public void rowCompositeListener(final RowComposite rowComposite)
	{
		rowComposite.addMouseListener(new MouseListener()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				ShowPropertiesDialogAction.execute();
			}
			
			public void mouseDown(MouseEvent e)
			{
				RowComposite selection = FormView.this.getSelectedRow();
				if(selection == null)
				{
					return;
				}
				selection.setColor(getBgColor());
				rowComposite.setColor(getSelectionColor());
				setSelection(fParagraph.indexOfRow(rowComposite.getRowObject()));
				fScrolledForm.forceFocus();
			}

			public void mouseUp(MouseEvent e)
			{
			}
		});
	}

	public void setFocus()
	{
		fScrolledForm.forceFocus();
	}

	/**
	 * The reflow recomputes the scrolled content size, and the parent layout passes the new size
	 * to the enclosing page.
	 */
	protected void layout()
	{
		fScrolledForm.reflow(true);
		fScrolledForm.getParent().layout(true,true);
	}

	/**
	 * Disposing a row also disposes its own context menu, through the dispose listener added in
	 * createForm.
	 */
	private void clearGui()
	{
		Control[] controls = fFormContainer.getChildren();
		for(int x = 0; x < controls.length; x++)
		{
			Composite child = (Composite)controls[x];
			child.dispose();
		}
	}

	/**
	 * Builds one RowComposite per row in the paragraph's list order, the order that the later
	 * index lookups depend on. Each row gets its own context menu, which is disposed together with
	 * the row.
	 */
	private void createForm()
	{
		Iterable<IRow> iterable = CollectionUtil.iterableIterator(fParagraph.getRowListIterator());
		for(IRow row: iterable)
		{
			RowComposite rowComposite = new RowComposite(fFormContainer, fParagraph, row);
			rowComposite.setColor(getBgColor());
			rowComposite.setLabel(row.getLabel());
			rowComposite.setImageOfFormElement(row);
			final Menu rowMenu = createMenuManager();
			rowComposite.setMenu(rowMenu);
			rowComposite.addDisposeListener(new DisposeListener()
			{
				public void widgetDisposed(DisposeEvent e)
				{
					rowMenu.dispose();
				}
			});
			rowCompositeListener(rowComposite);
		}
	}

	private Menu createMenuManager()
	{
		// The menu is filled each time it is about to show, so its entries reflect the action
		// state at that moment.
		MenuManager menuManager = ContextMenuFactory.createManager(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				InteractionEnvironment.getPartActionContributor().fillMenu(PartActionContributor.GroupName.PARAGRAPH, manager, false);
				InteractionEnvironment.getGlobalActionContributor().fillMenu(manager, false);
			}
		});
		
		return menuManager.createContextMenu(fSection);
	}

	/**
	 * Parent, section and container share one menu, while rows get their own menus in createForm.
	 */
	private void createPopUpMenu()
	{	
		Menu menu = createMenuManager();
		fParentComposite.setMenu(menu);
		fSection.setMenu(menu);
        fFormContainer.setMenu(menu);
	}
	
	private Color getBgColor()
	{
		return SWTHelper.getColorFromRegistry("bgColorId");
	}
	
	private Color getSelectionColor()
	{
		return SWTHelper.getColorFromRegistry("selectionColorId");
	}

	private Color getSelectionNoFocusColor()
	{
		return SWTHelper.getColorFromRegistry("selectionNoFocusColorId");
	}

	/**
	 * A design change only relayouts the existing rows. Any other paragraph event disposes and
	 * rebuilds all rows, then moves the selection to the index carried in the event info, which
	 * setSelection clamps.
	 */
	private void refreshUi(ChangeEvent event)
	{
		if(event.getEventType().equals("formParagraphDesignChanged"))
		{
			for(Control control: fFormContainer.getChildren())
			{
				((RowComposite)control).setNewLayout(this.fParagraph.getDesign());
			}
			layout();
			return;
		}
		
		clearGui();
		createForm();
		layout();
		if(event.getEventType().equals("row_added"))
		{
			Integer index = (Integer)event.getInfo();
			setSelection(index);
		}
		else if(event.getEventType().equals("row_removed"))
		{
			// When the last row has been removed, the selection is left unchanged.
			if(this.fParagraph.getRowCount() > 0)
			{
				int index = (Integer)event.getInfo();
				setSelection(index);
			}
		}
		else if(event.getEventType().equals("row_moved"))
		{
			Integer index = (Integer)event.getInfo();
			setSelection(index);
		}
	}

	private void setFormListener()
	{
		KeyListener keyListener = new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				// The modifier mask is combined with the key code, so Shift+Up and similar
				// combinations match nothing and only unmodified keys move the selection.
				int keyCode = e.keyCode | e.stateMask; 
				if(keyCode == SWT.ARROW_UP)
				{
					changeSelection(getSelection()-1);
					return;
				}
				if(keyCode == SWT.ARROW_DOWN)
				{
					changeSelection(getSelection()+1);
					return;
				}
				if(keyCode == SWT.HOME)
				{
					changeSelection(0);
					return;
				}
				if(keyCode == SWT.END)
				{
					changeSelection(fParagraph.getRowCount()-1);
					return;
				}
			}

			public void keyReleased(KeyEvent e){}
			
			private void changeSelection(int index)
			{
				// Clamps to 0..rowCount-1. Up at index 0 gives -1, which clamps to 0, equals the
				// current selection, and so does nothing. With no rows the result is -1, and
				// setSelection returns early on the empty container.
				index = Math.max(index, 0);
				index = Math.min(index, fParagraph.getRowCount()-1);
				if(getSelection()==index)
				{
					return;
				}
				setSelection(index);
			}
		};
		
		// Focus in and focus out switch the selected row between the focused and the unfocused
		// selection color.
		fScrolledForm.addListener(SWT.FocusIn, new Listener()
		{
			public void handleEvent(Event event)
			{
				RowComposite selectedRow = getSelectedRow();
				if(selectedRow == null)
				{
					return;
				}
				selectedRow.setColor(getSelectionColor());
			}
		});
		fScrolledForm.addListener(SWT.FocusOut, new Listener()
		{
			public void handleEvent(Event event)
			{
				RowComposite selectedRow = getSelectedRow();
				if(selectedRow == null)
				{
					return;
				}
				selectedRow.setColor(getSelectionNoFocusColor());
			}
		});
		// Both the scrolled form and the container get the listener, since either one may hold
		// focus.
		fScrolledForm.addKeyListener(keyListener );
		fFormContainer.addKeyListener(keyListener );
	}

	/**
	 * The current row is unpainted before fSelection changes, because the old row can only be
	 * found through the old index. Example: index 7 with 4 rows stores 3.
	 */
	private void setSelection(int index)
	{
		if(fFormContainer.getChildren().length == 0)
		{
			return;
		}
		RowComposite oldSelection = getSelectedRow();
		if(oldSelection == null)
		{
			return;
		}
		oldSelection.setColor(getBgColor());
		
		fSelection = Math.min(index, fFormContainer.getChildren().length -1 );
		
		RowComposite selectedChild = getSelectedRow();
		if(selectedChild == null)
		{
			return;
		}
		selectedChild.setColor(getSelectionColor());
		updateActions();
	}

	/**
	 * Refreshes the global actions and the paragraph part actions so that rules depending on the
	 * selected row are evaluated again.
	 */
	private void updateActions()
	{
		InteractionEnvironment.getGlobalActionContributor().update();
		InteractionEnvironment.getPartActionContributor().updatePartActions(PartActionContributor.GroupName.PARAGRAPH);
	}

	
}
