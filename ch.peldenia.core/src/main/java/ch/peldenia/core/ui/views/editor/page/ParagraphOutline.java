/*
 * Shows the paragraphs of one page content as rows of a single-column SWT table and turns user
 * gestures on those rows into paragraph actions. The constructor builds the table and its JFace
 * viewer, installs the providers, binds the outline action group, and then adds the context menu,
 * listeners and image drop support in that order. Every selection change refreshes action
 * enablement and passes the first selected paragraph to the registered view listeners. Page
 * content notifications refresh the viewer and move the selection, isEnabled decides each action
 * by its id, and dispose undoes the notification registrations and the table.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.ccp.IPasteCondition;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.outline.IHandler;
import ch.peldenia.core.services.outline.IParagraphOutlineHelperService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphPlugin;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.gallery.ImageWidget;
import ch.peldenia.core.ui.interaction.services.action.ContextMenuFactory;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.collection.CollectionUtil;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.jface.dnd.DnDService;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;

/**
 * Acts as the part for the paragraph outline action group. The IContentViewContext supplies the
 * content, site, action bars and editor undo context, so this class keeps little state of its own
 * beyond the viewer and its listener sets.
 */
public class ParagraphOutline 
    extends AbstractPeldeniaPart
    implements IParagraphOutline {

    /**
     * Passed with the outline group name when part actions are bound, so actions registered under
     * this id are attached to this part.
     */
    public static final String TYPE_ID = "content_id"; 
    public static final int COLUMN_WIDTH = 161;
    
    /**
     * Ignores the viewer input and always reads the paragraphs from the context's current content.
     * A refresh therefore picks up paragraph changes without calling setInput again.
     */
    private class ContentProvider 
        implements IStructuredContentProvider {

        public void dispose() {
        }
        
        public Object[] getElements(Object inputElement) {
            // Converts the content to an array on every call, so each refresh sees the current
            // paragraph order.
            return fContext.getContent().toArray();
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }
    
    /**
     * Supplies the row text for the one column. It has no images, listeners or property-dependent
     * labels.
     */
    private static class LabelProvider implements ITableLabelProvider {

        public void addListener(ILabelProviderListener listener) {
        }

        public void dispose() {
        }

        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        public String getColumnText(Object element, int columnIndex) {
            // Casts each element to IParagraphProxy. The content provider only yields paragraphs,
            // so every row shows its paragraph's name.
            return ((IParagraphProxy) element).getName();
        }

        public boolean isLabelProperty(Object element, String property) {
            return false;
        }

        public void removeListener(ILabelProviderListener listener) {
        }
    }

    private final TableViewer fView;
    /**
     * Collects the notification-service registrations made in addListeners so that dispose can
     * remove them together.
     */
    private final Disposables fListenerDisposables = new Disposables();
    /**
     * Assigned before the viewer gets its input, because the content provider and the tagging step
     * read the content through this field during construction.
     */
    private final IContentViewContext fContext;

    
    /**
     * Set of change listeners. They will be notified when there is a
     * paragraph selection change
     */
    private final Set<IParagraphViewChangeListener> fChangeListeners =
        new HashSet<IParagraphViewChangeListener>();
    
    /**
     * Builds the widgets and wires everything before returning, so no separate init call is
     * needed. The table is created with MULTI and FULL_SELECTION, which lets several rows be
     * selected and highlights whole rows.
     */
    public ParagraphOutline(
            Composite parent, 
            IContentViewContext context) {
        super(
                InteractionEnvironment.getGlobalActionContributor(), 
                InteractionEnvironment.getPartActionContributor());
        fContext = context;
        
        Table table = new Table(parent,
            SWT.MULTI | SWT.FULL_SELECTION
        );
        table.addKeyListener(
            new KeyListener() {
            
                public void keyPressed(KeyEvent e) {
                    disableColumnPackAccelerator(e);
                }
    
               public void keyReleased(KeyEvent e) {
                    disableColumnPackAccelerator(e);
                    
                }
               
               // SWT maps MOD1 to Ctrl, or Command on macOS, and MOD2 to Shift. The test is true
               // only when both bits are set in the given mask.
               private boolean ctrlShiftPressed(int key) {
                   if (((key & SWT.MOD1) != 0) && ((key & SWT.MOD2) != 0)) {
                       return true;
                   }
                   return false;
               }

               // The modifier test runs on stateMask and the key test on keyCode. When MOD1 and
               // MOD2 are both held and the key is '+' (0x2b) or the keypad '+', doit is cleared
               // and the table never handles the key.
               private void disableColumnPackAccelerator(KeyEvent e) {
                   int key = e.keyCode;
                   if ((ctrlShiftPressed(e.stateMask))
                       && (key == 0x2b || key == SWT.KEYPAD_ADD))
                   {
                       e.doit = false;
                   }
               }
           }
        );
        // Hides the header and grid lines. The one column is sized by width alone and has empty
        // header text.
        table.setHeaderVisible(false);
        table.setLinesVisible(false);
        TableColumn column = new TableColumn(table, SWT.NONE);
        column.setText("");
        column.setWidth(COLUMN_WIDTH);
        fView = new TableViewer(table);
        // Runs right after the viewer is created and before the providers and input are set.
        ContentViewPainter.create(fView);
        
        // Tags the table with the content's type id followed by its id. Each outline table can
        // therefore be told apart by the content it shows.
        Tagger.tag(getTable(), fContext.getContent().getTypeId() + getContent().getId()); 
        
        fView.setLabelProvider(new LabelProvider());
        // With hash lookup on, the viewer maps elements to items directly. The later calls to
        // testFindItem, update and reveal rely on this mapping to find paragraph rows.
        fView.setUseHashlookup(true);
        fView.setContentProvider(new ContentProvider());
        // Set after both providers are installed, because setInput asks the content provider for
        // the initial rows.
        fView.setInput(getContent());
        fView.addSelectionChangedListener(createSelectionChangeListener());
        bindPartActions();
        createMenu();
        addListeners();
        iniDragSupport();
        
    }
    
    /**
     * Backed by a HashSet, so registering the same listener twice keeps one entry. Disposing the
     * returned handle removes it no matter how often it was added.
     */
    @Override
    public IDisposable addSelectionChangeListener(final IParagraphViewChangeListener listener) {
        fChangeListeners.add(listener);
        return new IDisposable() {
            @Override
            public void dispose() {
                fChangeListeners.remove(listener);
            }
            
        };
    }
    
    @Override
    public void bindPartActions() {
        bindPartActions(PartActionContributor.GroupName.PARAGRAPH_OUTLINE, TYPE_ID, this);
    }

   /**
    * Removes the notification registrations before disposing the table. This keeps change events
    * from reaching a viewer whose table is gone. The disposed check lets dispose run safely after
    * SWT has already torn down the parent.
    */
   @Override
   public void dispose() {
       // remove listeners
       fListenerDisposables.dispose();

       if (!getTable().isDisposed()) {
           getTable().dispose();
       }
   }

   /**
    * Forces the focus on the outline table
    */
   @Override
   public void forceFocus() {
       getTable().forceFocus();
   }

   /**
    * Get the action bars of the editor
    * 
    * @return action bars of the editor
    */
   @Override
   public IActionBars getActionBars() {
       return fContext.getActionBars();
   }

    @Override
    public IPageContent getContent() {
        return fContext.getContent();
    }

    /**
     * Returns -1 for an empty selection. Otherwise it returns the table row index of the first
     * selected element, found through the viewer's element-to-item mapping.
     */
    @Override
    public int getCurrentSelectionIndex() {
        if (getSelection().size() == 0) {
            return -1;
        }
        return getTable().indexOf(
            (TableItem) fView.testFindItem(getSelection().getFirstElement()));
    }

    @Override
    public List<IPeldeniaAction> getGlobalActions() {
        return fContext.getGlobalActions();
    }

    /**
     * Builds the property display for the first selected paragraph only, giving it both this
     * outline's undo context and the editor's undo context.
     */
    @Override
    public IPropertyDisplay getPropertyDialogDescription() {
        return ParagraphPropertyDisplayFactory.createParagraphDisplay(
            getSelectedElement(), getUndoContext(), fContext.getUndoContextFromEditor()
        );
    }

    /**
     * To get the selected element of the viewer. In case of a multiple selection it returns the first
     * element
     * 
     * @return the selected element of the viewer, null if not selected
     */
    @Override
    public IParagraphProxy getSelectedElement() {
        // The cast yields null both for an empty selection and, through the instanceof test, for a
        // non-structured one.
        ISelection selection = fView.getSelection();
        if (selection instanceof IStructuredSelection) {
            return (IParagraphProxy) ((IStructuredSelection) selection)
                .getFirstElement();
        }
        return null;
    }

    @Override
    public Iterator<IParagraphProxy> getSelectedParagraphs() {
        // Relies on the viewer holding only IParagraphProxy elements, since the raw selection
        // iterator is returned as a typed iterator.
        return getSelection().iterator();
    }

    @Override
    public IStructuredSelection getSelection() {
        return (IStructuredSelection) fView.getSelection();
    }
    
    @Override
    public IEditorSite getSite() {
        return fContext.getSite();
    }
    
    @Override
    public IUndoContext getUndoContext() {
        // The undo context is looked up per call from the undo service and keyed by the page
        // content aggregate, so operations on any outline of the same content share it.
        return InjectorProvider
        .getInstance(IUndoService.class)
        .getContextForAggregate(getContent());
    }
    
    /**
     * Answers per action id. A disposed table disables everything. Ids handled explicitly return
     * before the multi-selection test at the end, which applies only to ids not listed here.
     */
    @Override
    public boolean isEnabled(IActionUpdate actionUpdate) {
        if (getTable().isDisposed()) {
            return false;
        }
        if (actionUpdate.getId().equals("AddParagraphAction")) {
            return true;
        }

        if (actionUpdate.getId().equals("CutParagraphAction")) {
            // Cut and copy need a selected row, and every selected paragraph's plugin must support
            // cut, copy and paste.
            if (!(hasCurrentSelection() && selectionContainsCopyableParagraphs())) {
                return false;
            }
            return true;
        }

        if (actionUpdate.getId().equals("CopyParagraphAction")) {
            if (!(hasCurrentSelection() && selectionContainsCopyableParagraphs())) {
                return false;
            }
            return true;
        }

        if (actionUpdate.getId().equals("RemoveParagraphAction")) {
            // Removal is refused as soon as one selected paragraph's plugin forbids deletion, even
            // if the others allow it.
            if (!hasCurrentSelection() || containsSelectionUndeletableParagraph()) {
                return false;
            }
            return true;
        }

        if (actionUpdate.getId().equals("RenameParagraphAction")) {
            return hasCurrentSelection();
        }

        if (actionUpdate.getId().equals("ShowPropertiesDialogAction")) {
            return hasCurrentSelection();
        }

        if (actionUpdate.getId().equals("MoveParagraphUpAction")) {
            if (!hasCurrentSelection()) {
                return false;
            }
            // Moving up is judged only by the first selected paragraph's position in the paragraph
            // list.
            return CollectionUtil.canSwitchUp(
                fContext.getContent().getParagraphList()
            , getSelectedElement()
            );
        }

        if (actionUpdate.getId().equals("MoveParagraphDownAction")) {
            if (!hasCurrentSelection()) {
                return false;
            }
            // The last selected row is taken as the highest selected table index, so a
            // selection that is not one contiguous block is judged by its last row.
            int lastIndex = -1;
            for (int index : getTable().getSelectionIndices()) {
                lastIndex = Math.max(lastIndex, index);
            }
            // For example, with rows 1 and 4 selected, lastIndex is 4 and the move is allowed only
            // if the paragraph at index 4 can switch down.
            return CollectionUtil.canSwitchDown(
                fContext.getContent().getParagraphList()
            , lastIndex
            );
        }

        if (actionUpdate.getId().equals("PasteParagraphAction")) {
            ICutCopyPasteService service =
                InjectorProvider.getInstance(ICutCopyPasteService.class);

            // Paste needs paragraph proxies in the shared buffer. canPasteBuffer then asks the
            // content whether it accepts the buffered elements' implementation types.
            if (!service.isTypeInBuffer("ParagraphProxy")) return false;
            return canPasteBuffer(service);
        }

        if (actionUpdate.getId().equals("ChangeParagraphTitleSize")) {
            return hasCurrentSelection();
        }

        if (actionUpdate.getId().equals("ChangeTitleVisibleAction")) {
            return hasCurrentSelection();
        }

        if (actionUpdate.getId().equals("ChangeParagraphVisibleAction")) {
            // Toggling paragraph visibility requires every selected paragraph's plugin to allow
            // being disabled.
            if (!(hasCurrentSelection() && selectionContainsDisableableParagraphs()
                )) return false;
            return true;
        }

        if (actionUpdate.getId().equals("ChangeParagraphTitleSize")) {
            return hasCurrentSelection();
        }
        if (isMultiSelection() && !actionUpdate.supportsMultiSelection()) {
            return false;
        }
        return true;

    }

    @Override
    public boolean isFocusControl() {
        return getTable().isFocusControl();
    }

    /**
     * Counts the selected elements, so one selected row gives false and two or more give true.
     */
    public boolean isMultiSelection() {
        IStructuredSelection selection = (IStructuredSelection) fView.getSelection();
        if (selection.toArray().length > 1) {
            return true;
        }
        return false;
    }

    @Override
    public void redrawContentOutline() {
        getTable().redraw();
    }

    @Override
    public void refresh() {
        fView.refresh();
    }
        
    @Override
    public void saveSelectedParagraph() {
        fContext.saveSelectedParagraph();
    }

    /**
     * Selects the paragraph at the given index. An index beyond the last
     * paragraph selects the last paragraph.
     * 
     * @param index
     */
    @Override
    public void select(int index) {
        // Returns without changing the selection when there are no paragraphs. This matters after
        // the last paragraph has been removed.
        if (getContent().getParagraphCount() == 0) {
            return;
        }
        // Clamps to the last paragraph. For example, with 3 paragraphs, select(5) selects index 2.
        // This way a removed paragraph's index lands on the row after it, or on the new last row.
        index = Math.min(index, getContent().getParagraphCount() - 1);
        IParagraphProxy paragraph = getContent().getParagraph(index);
        select(paragraph);
    }

    @Override
    public void select(IParagraphProxy source) {
        Assert.assertParamNotNull(source);
        // Setting the selection through the viewer fires the selection listener, so actions are
        // updated and view listeners are notified. reveal then scrolls the row into view.
        fView.setSelection(new StructuredSelection(source));
        fView.reveal(source);

    }

    /**
     * Sets the focus on the outline table
     */
    @Override
    public void setFocus() {
        getTable().setFocus();
    }

    @Override
    public void updateActions() {
        // Clears the paragraph action group before updating the outline group, so actions
        // contributed for a paragraph editor do not stay bound while the outline drives the
        // actions.
        fPartActionContributor.clear(PartActionContributor.GroupName.PARAGRAPH);
        updateAllActions(PartActionContributor.GroupName.PARAGRAPH_OUTLINE);
    }
    
    private boolean acceptDrop(Object source) {
        return false;
    }

    private void addListeners() {
        // On focus the outline group is rebound and the part is marked active. Actions then follow
        // this outline rather than whichever part had focus before.
        getTable().addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                bindPartActions();
                activated();
            }
        });

        getTable().addMouseListener(
            new MouseAdapter() {
                public void mouseDoubleClick(MouseEvent e) {
                    // Deferred with asyncExec so the dialog opens after the double-click event has
                    // finished. Focus is forced first so the table holds focus when the properties
                    // action runs.
                    getTable().getDisplay().asyncExec(
                        new Runnable() {
                            @Override
                            public void run() {
                                getTable().forceFocus();
                                ShowPropertiesDialogAction.execute();
                            }
                        }
                    );
                }
            }
        );
         // Listens to change events for this content's id. Every event redraws and refreshes the
         // table and updates actions. The event type then decides how the selection moves.
         fListenerDisposables.add(
        InjectorProvider.getInstance(INotificationService.class).add(
                "PageContent", fContext.getContent().getId(),
                new IChangeListener() {
                    @Override
                    public void changed(ChangeEvent event) {
                        if(!getTable().isDisposed()) getTable().redraw();

                        // The refresh runs before the type-specific handling, so a newly added
                        // paragraph already has a row when it is selected.
                        fView.refresh();
                        updateActions();
                        if (event.isEventTypeOf("ParagraphAdded")) {
                            // For ParagraphAdded the event info is the new proxy, which becomes
                            // the selection. For ParagraphRemoved the info is the removed position
                            // as an Integer, handed to the clamping select(int).
                            select((IParagraphProxy) event.getInfo());
                        } else if (event.isEventTypeOf("ParagraphMoved")) {
                            getTable().showSelection();
                        } else if (event.isEventTypeOf("ParagraphRemoved")) {
                            select(((Integer) event.getInfo()).intValue());
                        }
                    }

                    @Override
                    public void changed(IEventMap events) {
                    }
                }));
        

        // Registered on the ParagraphProxy type without a content id. On TitleChanged it relabels
        // only the row of the proxy carried in the event info, instead of refreshing the whole
        // table.
        fListenerDisposables.add(
                InjectorProvider.getInstance(INotificationService.class).add(
                    "ParagraphProxy",
                        
                  new IChangeListener() {
                        @Override
                        public void changed(ChangeEvent event) {
                            if (event.getEventType().equals("TitleChanged")) {
                                fView.update(event.getInfo(), null);
                            }
                        }

                        @Override
                        public void changed(IEventMap events) {
                        }
                    }));
        
        IParagraphOutlineHelperService outlineHelper = 
            InjectorProvider.getInstance(IParagraphOutlineHelperService.class);
        
        // Registers a handler for this content with the outline helper service. Whenever the
        // helper reports a proxy change, the table is redrawn without a refresh.
        outlineHelper.setHandler(
            getContent(),
            new IHandler() {
                
                @Override
                public void proxyChanged() {
                    redrawContentOutline();
                } 
            }
        );
        
    }
    
    
    private boolean canPasteBuffer(ICutCopyPasteService service) {
        // The condition asks the page content whether it accepts each buffered paragraph's
        // initialized implementation type id.
        return service.canPasteBufferElements(new IPasteCondition<IParagraphProxy>() {

            @Override
            public boolean canPaste(IParagraphProxy entity) {
                return fContext.getContent().acceptDrop(entity.getInitializedImplTypeId());
            }
        });
    }

    
    
    /**
     * Returns false for an empty selection. Otherwise it stops at the first paragraph whose plugin
     * reports that it cannot be deleted.
     */
    private boolean containsSelectionUndeletableParagraph() {
        IParagraphExtensionService paragraphService = InjectorProvider.getInstance(IParagraphExtensionService.class);
        for (Iterator<IParagraphProxy> iterator = getSelectedParagraphs(); iterator.hasNext();) {
            IParagraphProxy  paragraph = iterator.next();
            ParagraphPlugin plugin = paragraphService.getParagraphPlugin(paragraph.getInitializedImplTypeId());
            if (!plugin.canDelete()) return true;
        }
        return false;
    }

    private void createMenu() {
        // The listener rebuilds the menu each time it opens. Part contributions for the outline
        // group come first, then global ones, both filtered by the multi-selection state at that
        // moment.
        MenuManager menuMgr = ContextMenuFactory.createManager(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager mgr) {
                InteractionEnvironment.getPartActionContributor().fillMenu(
                    PartActionContributor.GroupName.PARAGRAPH_OUTLINE, mgr, isMultiSelection()
                );
                InteractionEnvironment.getGlobalActionContributor().fillMenu(mgr, isMultiSelection());
            }
        });
        Menu menu = menuMgr.createContextMenu(fView.getControl());
        fView.getControl().setMenu(menu);
    }

    /**
     * Updates actions before anything else, even for non-structured selections. The view listeners
     * then hear about the first selected paragraph, or viewIsEmpty when nothing is selected.
     */
    private ISelectionChangedListener createSelectionChangeListener() {
        return new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
               updateActions();
               
               ISelection selection = event.getSelection();
               if (!(selection instanceof IStructuredSelection)) {
                   return;
               }
               IParagraphProxy paragraph = 
                   (IParagraphProxy) ((IStructuredSelection) selection).getFirstElement();
                
               for (IParagraphViewChangeListener listener: fChangeListeners) {
                  if (paragraph == null) {
                      listener.viewIsEmpty();
                  } else {
                      // Any exception from a listener is rethrown wrapped in a PeldeniaException.
                      // This ends the loop, so listeners not yet reached in the set's iteration
                      // order are not notified for this change.
                      try {
                          listener.selectionChanged(paragraph);
                      } catch (Exception t) {
                          throw new PeldeniaException(Messages.e2, t);
                      }
                  }
               }
               
            }
        };
    }

    private Table getTable() {
        return fView.getTable();
    }
    
    /**
     * Reads the table directly. Any selected row, counting multi-selections, gives true.
     */
    private boolean hasCurrentSelection() {
        if (getTable().getSelectionIndex() != -1) {
            return true;
        }
            return false;
        }


    /**
     * Accepts only the image widget's transfer type and operations. A drop onto a paragraph row
     * hands the dragged image list to that paragraph.
     */
    private void iniDragSupport() {
        fView.addDropSupport(
                ImageWidget.sDragOps,
                new Transfer[] { ImageWidget.sTransfer },
                new ViewerDropAdapter(fView) {

                    public boolean performDrop(Object data) { 
                        // The dropped data is a structured selection whose first element is the
                        // list of images.
                        IStructuredSelection selection = (IStructuredSelection) data;
                        List<?> images = (List<?>) selection.getFirstElement();
                        
                        // get the paragraph associated to the target
                        IParagraphProxy target = (IParagraphProxy) getCurrentTarget();

                        // to select the paragraph
                        getTable().setFocus();
                        // The target row gets focus and is selected before the drop, so actions
                        // and view listeners follow that paragraph while it takes the images.
                        select(target);
                        
                        target.drop(images);
                        return true;
                    }

                    // A null target means the pointer is over no row. A row target is accepted
                    // only if the drag source from DnDService is a List and the paragraph accepts
                    // it.
                    public boolean validateDrop(Object target, int operation, TransferData transferType) {
                        
                        // Target no empty area : gesture done above a particular paragraph
                        if (!isDropOnEmptyArea(target)) {
                            if (target == null) return false;
                            IParagraphProxy paragraph = (IParagraphProxy) target;
                            Object source = DnDService.getSource();
                            if (!(source instanceof List)) {
                                return false;
                            }
                            
                            return paragraph.acceptDrop(source);
        
                        } else {
                            return validateDropOnEmptyArea(target);
                        }
                    }

                    private boolean isDropOnEmptyArea(Object target) {
                        if (target == null) {
                            return true;
                        } else {
                            return false;
                        } 
                    }

                    // Applies the same List check as a row drop, then defers to the outer
                    // acceptDrop. Since that method returns false, drops on empty space are
                    // rejected.
                    private boolean validateDropOnEmptyArea(Object target) {
                        Object source = DnDService.getSource();
                        
                        if (!(source instanceof List)) {
                            return false;
                        }

                        return ParagraphOutline.this.acceptDrop(source);
                    }
                }
            );
    }

    /**
     * Returns true for an empty selection. isEnabled pairs it with hasCurrentSelection so that
     * this case does not enable cut or copy.
     */
    private boolean selectionContainsCopyableParagraphs() {
        IParagraphExtensionService paragraphService = InjectorProvider.getInstance(IParagraphExtensionService.class);
        for (Iterator<IParagraphProxy> iterator = getSelectedParagraphs(); iterator.hasNext();) {
            IParagraphProxy  paragraph = iterator.next();
            ParagraphPlugin plugin = paragraphService.getParagraphPlugin(paragraph.getInitializedImplTypeId());
            if (!plugin.supportsCCP()) return false;
        }
        return true;
    }
    
    /**
     * Stops at the first selected paragraph whose plugin cannot be disabled. An empty selection
     * gives true, which hasCurrentSelection guards in isEnabled.
     */
    private boolean selectionContainsDisableableParagraphs() {
        IParagraphExtensionService paragraphService = InjectorProvider.getInstance(IParagraphExtensionService.class);
        for (Iterator<IParagraphProxy> iterator = getSelectedParagraphs(); iterator.hasNext();) {
            IParagraphProxy  paragraph = iterator.next();
            ParagraphPlugin plugin = paragraphService.getParagraphPlugin(paragraph.getInitializedImplTypeId());
            if (!plugin.canBeDisabled()) return false;
        }
        return true;
    }

}
