/*
 * Wraps a JFace SourceViewer as an HTML text editor with syntax colouring, resource content assist
 * on Ctrl+Space, and helpers for clipboard and undo. init builds the partitioned document, creates
 * the viewer, sets a font from the registry and applies HtmlConfiguration. It then sets the
 * document, installs content assist and finally activates the viewer's plugins. Most other methods
 * forward to the viewer and need it to be live; after dispose, only isDisposed may be called.
 */
package ch.peldenia.core.ui.controls.html;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.controls.html.assist.ResourceContentAssist;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.eclipse.text.undo.IDocumentUndoManager;

public final class HtmlEditControl
{
   /**
    * One colour manager shared by every instance, so colours are not created per editor.
    */
   private static final ColorManager sColorManager = new ColorManager();

   private SourceViewer fViewer;

   public HtmlEditControl(Composite parent, String content)
   {
      // Both arguments are required; a null fails at once with IllegalArgumentException.
      if (parent == null)
         throw new IllegalArgumentException("Composite parent is null");
      if (content == null)
         throw new IllegalArgumentException("Content is null");
      init(parent, content);
   }

   public IDisposable addTextListener(final ITextListener l)
   {
      // The returned handle reverses this registration: disposing it removes exactly this
      // listener.
      fViewer.addTextListener(l);
      return new IDisposable()
      {
         @Override
         public void dispose()
         {
            fViewer.removeTextListener(l);
         }
      };
   }

   public boolean canPaste()
   {
      return fViewer.canDoOperation(ITextOperationTarget.PASTE);
   }

   public boolean canRedo()
   {
      // Uses the viewer's undo manager, which HtmlConfiguration supplies with a 100-step limit.
      return fViewer.getUndoManager().redoable();
   }

   public boolean canUndo()
   {
      return fViewer.getUndoManager().undoable();
   }

   public void copy()
   {
      fViewer.doOperation(ITextOperationTarget.COPY);
   }

   public void cut()
   {
      fViewer.doOperation(ITextOperationTarget.CUT);
   }

   // TODO Klopt dit wel???
   public void disableCutCopPaste()
   {

      // Binding a key to SWT.NULL removes its action from the text widget, so these shortcuts do
      // nothing; the cut, copy and paste methods still work when called.
      fViewer.getTextWidget().setKeyBinding(SWT.CTRL | 'x', SWT.NULL);
      fViewer.getTextWidget().setKeyBinding(SWT.CTRL | 'c', SWT.NULL);
      fViewer.getTextWidget().setKeyBinding(SWT.CTRL | 'v', SWT.NULL);

   }

   public void dispose()
   {
      // Only clears the viewer reference; isDisposed then reports true, and the other methods,
      // which all read fViewer, must not be called afterwards.
      fViewer = null;
   }

   // TODO Klopt dit wel????
   public void enableUndoRedoActions()
   {

      fViewer.getTextWidget().addKeyListener(new KeyAdapter()
      {

         @Override
         public void keyPressed(KeyEvent e)
         {
            // Ctrl+Z undoes and Ctrl+Y redoes; any extra modifier in stateMask changes the
            // combined value, so Ctrl+Shift+Z, for example, does nothing here.
            int result = e.keyCode | e.stateMask;
            if (result == (SWT.CTRL | 'z'))
            {
               undo();
            }
            if (result == (SWT.CTRL | 'y'))
            {
               redo();
            }
         }
      });
   }

   public String getContent()
   {
      return fViewer.getDocument().get();
   }

   public IDocument getDocument()
   {
      return fViewer.getDocument();
   }

   public IDocumentUndoManager getDocumentUndoManager()
   {
      // Looks up the undo manager that the registry keeps for this document; getUndoContext reads
      // its context.
      return DocumentUndoManagerRegistry.getDocumentUndoManager(getDocument());
   }

   public Control getTextWidget()
   {
      return fViewer.getTextWidget();
   }

   public IUndoContext getUndoContext()
   {
      return getDocumentUndoManager().getUndoContext();
   }

   public boolean isDisposed()
   {
      // True when dispose has run, or when the text widget is missing or disposed.
      if ((fViewer == null) || (fViewer.getTextWidget() == null) || fViewer.getTextWidget().isDisposed())
         return true;
      return false;
   }

   public boolean isEditable()
   {
      return fViewer.isEditable();
   }

   public boolean isFocusControl()
   {
      return fViewer.getControl().isFocusControl();
   }

   public void paste()
   {
      fViewer.doOperation(ITextOperationTarget.PASTE);
   }

   // TODO Klopt dit wel?????
   public void redo()
   {
      fViewer.getUndoManager().redo();
   }

   public void setFocus()
   {
      fViewer.getTextWidget().setFocus();
   }

   public void setLayoutData(Object data)
   {
      fViewer.getControl().setLayoutData(data);
   }

   public void undo()
   {
      fViewer.getUndoManager().undo();
   }

   private void init(Composite parent, String content)
   {
      IDocument document = DocumentProvider.createDocument(content);
      // No vertical ruler is passed, so the viewer has no annotation column.
      fViewer = new SourceViewer(parent, null, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
      fViewer.getTextWidget().setFont(ApplicationPlugin.getFontFromRegistry("courierNew"));
      // Configured before the document is set, so the partition types and reconciler are in place
      // when the document arrives.
      fViewer.configure(new HtmlConfiguration(sColorManager));
      fViewer.setDocument(document);
      setupResourceContentAssist();
      // Runs last, after content assist is installed, and activates the configured helpers such as
      // the undo manager.
      fViewer.activatePlugins();
   }

   private void setupResourceContentAssist()
   {
      final ContentAssistant assistent = new ContentAssistant();
      ResourceContentAssist assist = new ResourceContentAssist();
      // The same processor serves all four content types, so Ctrl+Space proposes resources
      // wherever the caret is.
      assistent.setContentAssistProcessor(assist, IDocument.DEFAULT_CONTENT_TYPE);
      assistent.setContentAssistProcessor(assist, HtmlPartitionScanner.HTML_TAG);
      assistent.setContentAssistProcessor(assist, HtmlPartitionScanner.HTML_COMMENT);
      assistent.setContentAssistProcessor(assist, FieldScanner.FIELD_CONTENT_TYPE);
      assistent.install(fViewer);
      // With empty lists shown, the popup still opens with the message set in keyPressed when
      // there are no proposals.
      assistent.setShowEmptyList(true);

      fViewer.getTextWidget().addKeyListener(new KeyListener()
      {

         public void keyPressed(KeyEvent e)
         {
            // The key code and modifier are added; with only Ctrl held this equals SWT.CTRL |
            // SWT.SPACE, since the two values share no bits.
            int result = e.keyCode + e.stateMask;
            if (result == (SWT.CTRL | SWT.SPACE))
            {
               assistent.setEmptyMessage(Messages.v28);
               assistent.showPossibleCompletions();
            }
         }

         public void keyReleased(KeyEvent e)
         {

         }

      });
   }

}
