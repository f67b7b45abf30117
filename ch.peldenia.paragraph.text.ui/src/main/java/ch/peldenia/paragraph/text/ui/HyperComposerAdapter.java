/*
 * Wraps a HyperComposer rich-text control and exposes its content, DOM, selection, styling, spell
 * check and commands to the rest of the editor, mostly by direct delegation. The constructor
 * registers listeners on the control: focus gains notify part listeners, document creation applies
 * the dictionary and spell-check setting and runs queued document actions, and HTML or file
 * insertions are rerouted through paste cleaning or file-insertion listeners. Undo and redo run
 * inside a data-service update and use two stacks of transaction-manager item counts, so that
 * pairs of composer items joined by mergeUndoItems are undone and redone as one step. A save
 * handler, if one is set, is called after each undo or redo.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.interaction.services.action.ContextMenuFactory;
import ch.peldenia.core.ui.views.IPeldeniaPartListener;
import ch.peldenia.paragraph.text.ExtendedHTMLDocument;
import ch.peldenia.paragraph.text.IExtendedHTMLDocument;
import ch.peldenia.paragraph.text.ui.actions.CopyTableAction;
import ch.peldenia.paragraph.text.ui.actions.PasteUnformattedText;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.paste.PasteCleaner;
import ch.peldenia.paragraph.text.ui.paste.PasteStyle;
import ch.peldenia.paragraph.text.ui.undo.EclipseUndoOperationProvider;
import ch.peldenia.paragraph.text.ui.undo.IUndoRedoHandler;
import ch.peldenia.util.ReflectionUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.ColorUtil;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import com.solbera.swt.composer.EditorCommand;
import com.solbera.swt.composer.HyperComposer;
import com.solbera.swt.composer.IDocumentStateListener;
import com.solbera.swt.composer.IInsertionListener;
import com.solbera.swt.composer.IMutationListener;
import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ISelectionListener;
import com.solbera.swt.composer.ISpellCheck;
import com.solbera.swt.composer.ITransactionManager;
import com.solbera.swt.composer.IURIResolver;
import com.solbera.swt.composer.IUndoStackListener;
import com.solbera.swt.composer.InsertionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLImageElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;
import org.w3c.dom.html.HTMLTableSectionElement;

@SuppressWarnings("restriction")
public class HyperComposerAdapter implements IUndoRedoHandler
{
   /**
    * Copies a live NodeList into a new list in index order. The cast to T is unchecked, so a wrong
    * T fails only later, when an element is used as T.
    */
   public static <T extends Node> List<T> asCollection(NodeList cells)
   {
      final List<T> nodes = new ArrayList<T>();
      for (int i = 0; i < cells.getLength(); i++)
      {
         nodes.add((T) cells.item(i));
      }
      return nodes;
   }

   private final HyperComposer fComposer;
   /**
    * Built lazily by getDocument and then reused for every later call.
    */
   private IExtendedHTMLDocument fExtendedHtmlDoc;
   private final ListenerList<IPeldeniaPartListener> fPartListenerList = new ListenerList<IPeldeniaPartListener>();
   private final ListenerList<IFileInsertionListener> fFileInsertsionListenerList =
      new ListenerList<IFileInsertionListener>();
   private Menu fContextMenu;
   /**
    * Actions queued until the composer reports documentCreated. The field is then set to null for
    * good, and from then on null means the document is loaded (see isDocumetnLoaded and
    * executeOnDocument).
    */
   private List<IDocumentAction> fPostDocumentCreatedActions = new ArrayList<IDocumentAction>();
   /**
    * Undo item counts recorded by mergeUndoItems. When the top value equals the manager's current
    * undo count, the newest two composer items count as one user step.
    */
   private final Stack<Integer> fUndoStack = new Stack<Integer>();
   /**
    * Mirror of fUndoStack for redo: redo item counts pushed by performUndo after a merged pair was
    * undone.
    */
   private final Stack<Integer> fRedoStack = new Stack<Integer>();
   private final EclipseUndoOperationProvider fUndoOperationListener;
   private final ComposerCommandMap fCommandMap;
   /**
    * These flags are true only while performUndo or performRedo runs, so code reacting to the
    * resulting changes can tell an undo or redo from an edit.
    */
   private boolean fUndoInProgress;
   private boolean fRedoInProgress;
   private final Language fLanguage;
   private final boolean fEnableSpellChecker;
   private ISaveHandler fSaveHandler;

   public HyperComposerAdapter(
      final HyperComposer composer, String content, IUndoContext context, Language language, boolean enableSpellchecker)
   {
      fComposer = composer;
      fLanguage = language;
      fEnableSpellChecker = enableSpellchecker;
      fComposer.setFlavour("use_css");
      // Focus gained on the control is reported to part listeners as an activation, the same as an
      // explicit setFocus.
      fComposer.addFocusListener(new FocusAdapter()
         {
            @Override
            public void focusGained(FocusEvent e)
            {
               notifyActivated();
            }
         });
      fComposer.addDocumentStateListener(new IDocumentStateListener()
         {

            @Override
            public void documentModified()
            {
            }

            @Override
            public void documentCreated()
            {
               setCurrentDictionary(fLanguage);
               fComposer.enableSpellCheck(fEnableSpellChecker);
               if (fPostDocumentCreatedActions == null)
               {
                  return;
               }
               for (IDocumentAction action : fPostDocumentCreatedActions)
               {
                  action.execute(getDocument());
               }
               fPostDocumentCreatedActions = null;
            }
         });
      fComposer.getTransactionManager().addUndoStackListener(new IUndoStackListener()
         {
            @Override
            public void redoStackChanged(ITransactionManager manager)
            {
               // A redo count of zero leaves no redo items, so any recorded redo marks can no
               // longer match and are dropped.
               if (manager.getRedoItemCount() == 0)
               {
                  fRedoStack.clear();
               }
            }

            @Override
            public void undoStackChanged(ITransactionManager manager)
            {
            }
         });
      fComposer.addInsertionListener(new IInsertionListener()
         {
            // Re-entry guard: any insertion notification that arrives while one is being handled
            // is ignored, including one caused by pasteHTML inside handleText.
            private boolean fPasting;

            @Override
            public void notifyOfInsertion(InsertionEvent event)
            {
               if (fPasting)
               {
                  return;
               }
               fPasting = true;

               try
               {
                  String mimeType = event.getMimeType();
                  // Both HTML flavours go through paste cleaning, file drops go to the
                  // file-insertion listeners, and any other type is only logged. Exceptions are
                  // logged, not passed on, and the finally block always resets the guard.
                  if (mimeType.equals("text/html") || mimeType.equals("application/x-moz-nativehtml"))
                  {
                     handleText(event);
                  }
                  else if (mimeType.equals("application/x-moz-file"))
                  {
                     handleFile(event);
                  }
                  else
                  {
                     Assert.log("unexpected mimeType: " + mimeType);
                  }

               }
               catch (Throwable t)
               {
                  Assert.log(t);
               }
               finally
               {
                  fPasting = false;
               }
            }

         });
      // Listeners are already registered here, before content is loaded. The undo provider and the
      // command map are created afterwards, so they are still unassigned while setContent runs.
      setContent(content);
      fUndoOperationListener = new EclipseUndoOperationProvider(context, this);
      getControl().addUndoStackListener(fUndoOperationListener);
      fUndoOperationListener.aboutToExecuteUndo();
      fCommandMap = new ComposerCommandMap(fComposer);
   }

   public IDisposable add(IFileInsertionListener listener)
   {
      return fFileInsertsionListenerList.add(listener);
   }

   public IDisposable add(IPeldeniaPartListener listener)
   {
      return fPartListenerList.add(listener);
   }

   /**
    * Every add method that returns an IDisposable removes its listener on dispose. It does nothing
    * if the composer is already disposed, so disposing after the widget is gone is harmless.
    */
   public IDisposable addDocumentStateListener(final IDocumentStateListener listener)
   {
      fComposer.addDocumentStateListener(listener);
      return new IDisposable()
         {
            @Override
            public void dispose()
            {
               if (fComposer.isDisposed())
               {
                  return;
               }
               fComposer.removeDocumentStateListener(listener);
            }
         };
   }

   public IDisposable addKeyListener(final KeyListener listener)
   {
      fComposer.addKeyListener(listener);
      return new IDisposable()
         {

            @Override
            public void dispose()
            {
               if (fComposer.isDisposed())
               {
                  return;
               }
               fComposer.removeKeyListener(listener);
            }
         };
   }

   /**
    * Unlike the other add methods, the mouse registrations return no handle, so they stay until
    * the composer is disposed.
    */
   public void addMouseListener(MouseListener mouseListener)
   {
      fComposer.addMouseListener(mouseListener);
   }

   public void addMouseMoveListener(MouseMoveListener listener)
   {
      fComposer.addMouseMoveListener(listener);
   }

   public IDisposable addMutationListener(
      final IMutationListener listener)
   {
      fComposer.addMutationListener(listener);
      return new IDisposable()
         {
            @Override
            public void dispose()
            {
               if (fComposer.isDisposed())
               {
                  return;
               }
               fComposer.removeMutationListener(listener);
            }
         };
   }

   public IDisposable addSelectionListener(
      final ISelectionListener listener)
   {
      fComposer.addSelectionListener(listener);
      return new IDisposable()
         {
            @Override
            public void dispose()
            {
               if (fComposer.isDisposed())
               {
                  return;
               }
               fComposer.removeSelectionListener(listener);
            }
         };
   }

   /**
    * beginTransaction and endTransaction must be paired. setFontSize and setStyleClass call
    * endTransaction in a finally block for that reason.
    */
   public void beginTransaction()
   {
      fComposer.getTransactionManager().beginTransaction();
   }

   public boolean canRedo()
   {
      return fComposer.canRedo();
   }

   public boolean canUndo()
   {
      return fComposer.canUndo();
   }

   public PeldeniaRGB convertColor(String color)
   {
      return ColorUtil.asPeldeniaRGB(color);
   }

   /**
    * A null colour becomes an empty string, which is what setFontColor and setHighlightColor then
    * pass to the composer.
    */
   public String convertColor(PeldeniaRGB rgb)
   {
      if (rgb == null)
      {
         return "";
      }
      return ColorUtil.asHTMLColor(rgb);
   }

   public void dispose()
   {
      fComposer.dispose();
   }

   public void enableSpellCheck(boolean value)
   {
      fComposer.enableSpellCheck(value);
   }

   public void endTransaction()
   {
      fComposer.getTransactionManager().endTransaction();
   }

   public void execCommand(EditorCommand cmd)
   {
      fComposer.execCommand(cmd);
   }

   /**
    * The label is handed to the undo provider before the mapped command runs, so the command's
    * change can carry it.
    */
   public void executeCommand(String actionId, String actionLabel)
   {
      fUndoOperationListener.pendingOperationLabel(actionLabel);
      fCommandMap.executeCommand(actionId);
   }

   /**
    * Same labelling step as executeCommand, then the operation works directly on the wrapped DOM.
    * It is returned so callers can read any result it holds.
    */
   public <T extends IDomOperation> T executeDomOperation(T operation)
   {
      fUndoOperationListener.pendingOperationLabel(operation.getLabel());
      operation.execute(getDocument());
      return operation;
   }

   /**
    * Before documentCreated the action is only queued, and after it the action runs at once.
    * Callers therefore cannot assume the action has run when this returns.
    */
   public void executeOnDocument(IDocumentAction action)
   {
      if (fPostDocumentCreatedActions == null)
      {
         action.execute(getDocument());
      }
      else
      {
         fPostDocumentCreatedActions.add(action);
      }
   }

   public List<Node> extractChilds(Node node)
   {
      return getDocument().extractChilds(node);
   }

   /**
    * Collects only direct children, walking sibling links from the first child. An element with no
    * children gives an empty list.
    */
   public List<Node> getAllChildren(Element element)
   {
      final List<Node> children = new ArrayList<Node>();
      Node node = element.getFirstChild();
      while (node != null)
      {
         children.add(node);
         node = node.getNextSibling();
      }
      return children;
   }

   public int getCommandAccelerator(String actionId)
   {
      return fCommandMap.getCommandAccelerator(actionId);
   }

   public ImageDescriptor getCommandMenuImage(String actionId)
   {
      return fCommandMap.getCommandMenuImage(actionId);
   }

   /**
    * A null from the composer becomes an empty string, so callers never get null.
    */
   public String getContent()
   {
      final String result = fComposer.getContent();
      return (result == null) ? "" : result;
   }

   public HyperComposer getControl()
   {
      return fComposer;
   }

   /**
    * The wrapper is created around whatever document the composer holds on the first call and is
    * not rebuilt afterwards.
    */
   public IExtendedHTMLDocument getDocument()
   {
      if (fExtendedHtmlDoc == null)
      {
         fExtendedHtmlDoc = new ExtendedHTMLDocument(fComposer.getDocument());
      }
      return fExtendedHtmlDoc;
   }

   public String getFontColor()
   {
      return fComposer.getFontColor();
   }

   public PeldeniaRGB getFontColorRGB()
   {
      return convertColor(getFontColor());
   }

   public String getFontFace()
   {
      return fComposer.getFontFace();
   }

   /**
    * Splits the style class attribute on single spaces and returns the FontInfo for the first
    * token that ReflectionUtil.valueOf maps to a constant. Tokens that map to null are skipped.
    * With no class, or no matching token, the result is verdanaNormal.
    */
   public FontInfo getFontInfo()
   {
      final String styleClass = fComposer.getStyleClass();
      if (styleClass == null || styleClass.isEmpty())
      {
         return FontInfo.verdanaNormal;
      }
      final String[] classes = styleClass.split(" ");
      for (int i = 0; i < classes.length; i++)
      {
         final FontInfo fontInfo =
            ReflectionUtil.valueOf(FontInfo.class, classes[i]);

         if (fontInfo != null)
         {
            return fontInfo;
         }
      }
      return FontInfo.verdanaNormal;
   }

   /**
    * Same token scan as getFontInfo but against FontSize, falling back to normal. Tokens that name
    * a FontInfo constant are passed over unless they also name a FontSize.
    */
   public FontSize getFontSizeFromClass()
   {
      final String styleClass = fComposer.getStyleClass();
      if (styleClass == null || styleClass.isEmpty())
      {
         return FontSize.normal;
      }
      final String[] classes = styleClass.split(" ");
      for (int i = 0; i < classes.length; i++)
      {
         final FontSize fontSize =
            ReflectionUtil.valueOf(FontSize.class, classes[i]);

         if (fontSize != null)
         {
            return fontSize;
         }
      }
      return FontSize.normal;
   }

   public String getHighlightColor()
   {
      return fComposer.getHighlightColor();
   }

   public PeldeniaRGB getHighlightColorRGB()
   {
      return convertColor(getHighlightColor());
   }

   /**
    * Only rows inside table section elements are collected. Any other direct child of the table is
    * logged and skipped, and the state assertion requires at least one row overall.
    */
   public List<HTMLTableRowElement> getRows(HTMLTableElement table)
   {
      final List<HTMLTableRowElement> result = new ArrayList<HTMLTableRowElement>();
      final NodeList children = table.getChildNodes();
      for (int i = 0; i < children.getLength(); i++)
      {
         final Node child = children.item(i);
         if (child instanceof HTMLTableSectionElement)
         {
            searchTableRows(result, child);
         }
         else
         {
            Assert.log("unknwon node found int SelectionModel.getRows() " + child);
         }
      }
      Assert.assertState(result.size() > 0, "could not reify row");
      return result;
   }

   /**
    * Returns the selection's focus node, which may be a text node rather than an element, or null
    * when there is no selection.
    */
   public Node getSelectedElement()
   {
      final ISelection selection = fComposer.getSelection();
      if (selection == null)
      {
         return null;
      }

      return selection.getFocusNode();
   }

   /**
    * Returns the selection container only when it is itself an image element, so a selection
    * inside other content gives null.
    */
   public HTMLImageElement getSelectedImage()
   {
      final ISelection selection = getControl().getSelection();
      if (selection == null)
      {
         return null;
      }
      final Node node = selection.getSelectionContainer();
      if (!(node instanceof HTMLImageElement))
      {
         return null;
      }
      return (HTMLImageElement) node;
   }

   public HTMLAnchorElement getSelectedLinkTag()
   {
      final ISelection selection = fComposer.getSelection();
      if (selection == null)
      {
         return null;
      }
      final Element element = selection.getSelectionContainer();
      if (!(element instanceof HTMLAnchorElement))
      {
         return null;
      }
      return (HTMLAnchorElement) element;
   }

   /**
    * Walks up from the focus node, so a caret anywhere inside a table, including in nested text,
    * finds the table.
    */
   public HTMLTableElement getSelectedTable()
   {
      return getTableElement(getSelectedElement());
   }

   public String getSelectedText()
   {
      final ISelection selection = fComposer.getSelection();
      if (selection == null)
      {
         return null;
      }
      return selection.toString();
   }

   public ISelection getSelection()
   {
      return fComposer.getSelection();
   }

   public Shell getShell()
   {
      return fComposer.getShell();
   }

   public ISpellCheck getSpellCheck()
   {
      return fComposer.getSpellCheck();
   }

   /**
    * Recursive climb through parent nodes. It returns the node itself or the nearest table
    * ancestor, and null once the root's null parent is reached.
    */
   public HTMLTableElement getTableElement(Node node)
   {
      if (node == null)
      {
         return null;
      }
      if (node instanceof HTMLTableElement)
      {
         return (HTMLTableElement) node;
      }
      else
      {
         return getTableElement(node.getParentNode());
      }
   }

   public ITransactionManager getTransactionManager()
   {
      return fComposer.getTransactionManager();
   }

   /**
    * Linear scan of the parent's children using equals. For a parent with three children and
    * element second, the result is 1. If the element is not found the loop ends at length, here 3.
    * The element must have a parent.
    */
   public int indexOf(Node element)
   {
      final Node parent = element.getParentNode();
      final NodeList list = parent.getChildNodes();
      final int length = list.getLength();
      int offset = -1;
      for (offset = 0; offset < length && !element.equals(list.item(offset)); offset++)
      {
      }
      return offset;
   }

   public void insertElementAtSelection(Element element, boolean deleteSelection)
   {
      fComposer.getTransactionManager().insertElementAtSelection(element, deleteSelection);
   }

   /**
    * Big text stays allowed until the caret sits three big elements deep (see isInNestedTag with
    * barrier 2).
    */
   public boolean isBigAllowed()
   {
      return !isInNestedTag("big", 2);
   }

   public boolean isCommandActionEnabled(IActionUpdate actionUpdate)
   {
      return fCommandMap.isCommandActionEnabled(actionUpdate);
   }

   public boolean isDisposed()
   {
      return fComposer.isDisposed();
   }

   public boolean isDocumetnLoaded()
   {
      if (fPostDocumentCreatedActions == null)
      {
         return true;
      }
      return false;
   }

   public boolean isFocusControl()
   {
      return fComposer.isFocusControl();
   }

   public boolean isInTable(Node targetNode)
   {
      if (getTableElement(targetNode) != null)
      {
         return true;
      }
      return false;
   }

   public boolean isRedoInProgress()
   {
      return fRedoInProgress;
   }

   public boolean isSmallAllowed()
   {
      return !isInNestedTag("small", 2);
   }

   /**
    * A disposed composer reports false instead of being queried.
    */
   public boolean isSpellCheckEnabled()
   {
      if (fComposer.isDisposed())
      {
         return false;
      }
      return fComposer.isSpellCheckEnabled();
   }

   public boolean isUndoInProgress()

   {
      return fUndoInProgress;
   }

   /**
    * Merges the newest composer item with the one before it into one user step. The last Eclipse
    * undo operation is dropped, and the current undo count is recorded so performUndo undoes two
    * items when it sees that count again.
    */
   public void mergeUndoItems()
   {
      fUndoOperationListener.removeLastOperation();
      fUndoStack.push(fComposer.getTransactionManager().getUndoItemCount());
   }

   public int queryCommand(String id)
   {
      return fCommandMap.queryCommand(id);
   }

   public int queryCommandState(EditorCommand command)
   {
      return fComposer.queryCommandState(command);
   }

   @Override
   public void redo()
   {
      // Runs inside a data-service update. The flag is cleared in finally even if the redo throws,
      // but then the save is skipped, because it follows the try block.
      InjectorProvider.getInstance(IDataService.class).execute(new IUpdate()
         {
            @Override
            public void run(IUpdateTransaction transaction)
            {
               fRedoInProgress = true;
               try
               {
                  performRedo();
               }
               finally
               {
                  fRedoInProgress = false;
               }
               if (fSaveHandler != null)
               {
                  fSaveHandler.save();
               }
            }
         });
   }

   public void refresh()
   {
      fComposer.refreshUI(true);
   }

   /**
    * The pending label is set before the table check, so it is set even when no table is selected
    * and nothing is deleted.
    */
   public void removeSelectedTable()
   {
      fUndoOperationListener.pendingOperationLabel(Messages.txt_ui63);
      final HTMLTableElement table = getSelectedTable();
      if (table == null)
      {
         return;
      }
      execCommand(HyperComposer.CMD_DELETE_TABLE);
   }

   /**
    * The Element overload selects the element itself, while the Node overload selects all of the
    * node's children. Both focus the composer first and scroll the selection into view.
    */
   public void select(Element element)
   {
      Assert.assertParamNotNull(element);
      fComposer.setFocus();
      final ISelection selection = fComposer.getSelection();
      selection.selectElement(element);
      selection.scrollSelectionIntoView(false);
   }

   public void select(Node node)
   {
      Assert.assertParamNotNull(node);
      fComposer.setFocus();
      final ISelection selection = fComposer.getSelection();
      selection.selectAllChildren(node);
      selection.scrollSelectionIntoView(false);
   }

   public void setContextMenu(IMenuListener listener)
   {
      final MenuManager result = ContextMenuFactory.createManager(listener);
      fContextMenu = result.createContextMenu(fComposer);
      fComposer.setMenu(fContextMenu);
   }

   public void setCss(String cssFile)
   {
      fComposer.setOverrideStyleSheet(cssFile);
   }

   /**
    * The dictionary is named by the language's toString value.
    */
   public void setCurrentDictionary(Language language)
   {
      fComposer.getSpellCheck().setCurrentDictionary(language.toString());
   }

   /**
    * Passing null restores the control's default cursor.
    */
   public void setCursorDefault()
   {
      fComposer.setCursor(null);
   }

   public void setCursorLink()
   {
      fComposer.setCursor(fComposer.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
   }

   public void setFocus()
   {
      fComposer.setFocus();
      notifyActivated();
   }

   public void setFontColor(String color)
   {
      fComposer.setFontColor(color);
   }

   public void setFontColor(PeldeniaRGB color)
   {
      setFontColor(convertColor(color));
   }

   public void setFontFace(String fontName)
   {
      fComposer.setFontFace(fontName);
   }

   /**
    * Clears every FontInfo and FontSize class name and then adds the chosen size, all inside one
    * transaction. A control never keeps two size or font classes after this, and endTransaction
    * runs even if a call throws.
    */
   public void setFontSize(FontSize fontSize)
   {
      beginTransaction();
      try
      {
         for (FontInfo info : FontInfo.values())
         {
            fComposer.removeStyleClass(info.name());
         }
         for (FontSize size : FontSize.values())
         {
            fComposer.removeStyleClass(size.name());
         }
         fComposer.addStyleClass(fontSize.name());
      }
      finally
      {
         endTransaction();
      }
   }

   /**
    * This overload passes a raw size value to the composer and leaves the style classes untouched.
    */
   public void setFontSize(String size)
   {
      fComposer.setFontSize(size);

   }

   public void setHighlightColor(String color)
   {
      fComposer.setHighlightColor(color);
   }

   public void setHighlightColor(PeldeniaRGB color)
   {
      setHighlightColor(convertColor(color));
   }

   public void setPendingOperationLabel(String operationLabel)
   {
      fUndoOperationListener.pendingOperationLabel(operationLabel);
   }

   public void setSaveHandler(ISaveHandler saveHandler)
   {
      fSaveHandler = saveHandler;
   }

   /**
    * Same clearing as setFontSize(FontSize), but adds any given class name. Passing a FontInfo
    * name here sets the font info that getFontInfo later reads.
    */
   public void setStyleClass(String cssClass)
   {
      beginTransaction();
      try
      {
         for (FontInfo info : FontInfo.values())
         {
            fComposer.removeStyleClass(info.name());
         }
         for (FontSize fontSize : FontSize.values())
         {
            fComposer.removeStyleClass(fontSize.name());
         }
         fComposer.addStyleClass(cssClass);
      }
      finally
      {
         endTransaction();
      }
   }

   public void setUriResolver(IURIResolver resolver)
   {
      fComposer.setURIResolver(resolver);
   }

   @Override
   public void undo()
   {
      InjectorProvider.getInstance(IDataService.class).execute(new IUpdate()
         {
            @Override
            public void run(IUpdateTransaction transaction)
            {
               fUndoInProgress = true;
               try
               {
                  performUndo();
               }
               finally
               {
                  fUndoInProgress = false;
               }
               if (fSaveHandler != null)
               {
                  fSaveHandler.save();
               }
            }
         });
   }

   private void handleFile(InsertionEvent event)
   {
      for (final IFileInsertionListener listener : fFileInsertsionListenerList)
      {
         listener.fileInserted(event);
      }
   }

   /**
    * Paste style precedence: unformatted text overrides table copying, which overrides plain text
    * formatting. The event's doit is cleared so the composer does not insert the fragment itself.
    * The cleaned HTML is pasted instead, and an empty result pastes nothing.
    */
   private void handleText(InsertionEvent event)
   {
      PasteStyle style = PasteStyle.textFormatting;
      style = (CopyTableAction.copyTable()) ? PasteStyle.textFormattingAndTable : style;
      style = (PasteUnformattedText.pasteUnformattedText()) ? PasteStyle.none : style;
      final String html = PasteCleaner.create(style).buildValidHtml(event.docFragment);
      event.doit = false;
      if (html.length() == 0)
      {
         return;
      }
      fComposer.pasteHTML(html);
   }

   /**
    * A text focus node is replaced by its parent, then the walk climbs while node names match
    * tagName, which must be lower case. The counter reaches tagBarrier on the third matching node,
    * so with barrier 2 the result is true only for three consecutive matching ancestors: big, big,
    * big gives true, while big, big gives false.
    */
   private boolean isInNestedTag(String tagName, int tagBarrier)
   {
      final ISelection selection = fComposer.getSelection();
      if (selection == null)
      {
         return false;
      }
      Node node = selection.getFocusNode();
      if (node == null)
      {
         return false;
      }
      if (node instanceof Text)
      {
         node = node.getParentNode();
      }
      int i = 0;
      while (node.getNodeName().toLowerCase().equals(tagName))
      {
         node = node.getParentNode();
         if (i == tagBarrier)
         {
            return true;
         }
         i++;
      }
      return false;
   }

   /**
    * Listeners receive a null argument, so they get no part reference with the activation.
    */
   private void notifyActivated()
   {
      for (final IPeldeniaPartListener listener : fPartListenerList)
      {
         listener.activated(null);
      }
   }

   /**
    * If the top of fRedoStack matches the current redo count, the next redo is a merged pair. For
    * example, after undoing a pair, fRedoStack holds 2 and the redo count is 2, so the pair is
    * redone together and the resulting undo count is pushed back, restoring the merge mark.
    * Otherwise only one item is redone. aboutToExecuteUndo is called once per composer item
    * redone.
    */
   private void performRedo()
   {
      final ITransactionManager mgr = fComposer.getTransactionManager();
      final int redoCount = mgr.getRedoItemCount();
      if (fRedoStack.empty() || fRedoStack.peek() != redoCount)
      {
         fUndoOperationListener.aboutToExecuteUndo();
         fComposer.getTransactionManager().redo(1);
         return;
      }
      fRedoStack.pop();
      fUndoOperationListener.aboutToExecuteUndo();
      fUndoOperationListener.aboutToExecuteUndo();
      mgr.redo(2);
      final int undoCount = mgr.getUndoItemCount();
      fUndoStack.push(undoCount);
   }

   /**
    * After mergeUndoItems at undo count 5, fUndoStack holds 5. Undo then sees 5, pops it, undoes
    * two items (count 3) and pushes the new redo count so performRedo can rejoin the pair. With no
    * mark, or a mark for a different count, only one item is undone. Marks below the top are not
    * consulted until it is popped.
    */
   private void performUndo()
   {
      final ITransactionManager mgr = fComposer.getTransactionManager();
      final int undoCount = mgr.getUndoItemCount();
      if (fUndoStack.empty() || fUndoStack.peek() != undoCount)
      {
         fUndoOperationListener.aboutToExecuteUndo();
         fComposer.getTransactionManager().undo(1);
         return;
      }
      fUndoStack.pop();
      fUndoOperationListener.aboutToExecuteUndo();
      fUndoOperationListener.aboutToExecuteUndo();
      mgr.undo(2);
      final int redoCount = mgr.getRedoItemCount();
      fRedoStack.push(redoCount);
   }

   /**
    * Adds only the direct row children of one table section. Any other children of the section are
    * ignored without logging.
    */
   private void searchTableRows(final List<HTMLTableRowElement> result, final Node child)
   {
      final NodeList sectionChidlren = child.getChildNodes();
      for (int i = 0; i < sectionChidlren.getLength(); i++)
      {
         final Node sectionChild = sectionChidlren.item(i);
         if (sectionChild instanceof HTMLTableRowElement)
         {
            result.add((HTMLTableRowElement) sectionChild);
         }
      }
   }

   private void setContent(String content)
   {
      fComposer.setContent(content);
   }
}
