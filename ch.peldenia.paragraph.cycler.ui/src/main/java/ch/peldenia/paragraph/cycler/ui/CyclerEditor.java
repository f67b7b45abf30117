/*
 * Hosts the cycler paragraph's editing area inside a paragraph editor page. init builds a
 * fill-layout composite, hands it to a CyclerView that shows the paragraph's presentation
 * settings, and builds the editor's global actions from the paragraph extension plug-in plus undo
 * and redo. refresh, saveNotification and dispose all go through the view that init creates, so
 * init must run before any of them.
 */
package ch.peldenia.paragraph.cycler.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.cycler.ICyclerParagraph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CyclerEditor extends AbstractParagraphEditor<ICyclerParagraph> implements IParagraphEditor {

   /**
    * Assigned only in init; until then it is null.
    */
   private CyclerView fCyclerView;

   /**
    * Assigned in init, so getGlobalActions returns null if it is called before init.
    */
   private List<IPeldeniaAction> fGlobalActions;

   /**
    * @param paragraph
    * 
    */
   public CyclerEditor(final ICyclerParagraph paragraph) {
      super(paragraph);
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.core.model.paragraph.IParagraphEditor#dispose()
    */
   @Override
   public void dispose() {
      fCyclerView.dispose();
      super.dispose();
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.core.model.paragraph.IParagraphEditor#getGlobalActions()
    */
   public List<IPeldeniaAction> getGlobalActions() {
      return fGlobalActions;
   }

   /*
    * (non-Javadoc)
    * @see
    * ch.peldenia.core.model.paragraph.IParagraphEditor#getPropertyDialogDescription
    * ()
    */
   public IPropertyDisplay getPropertyDialogDescription() {
      return null;
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.core.model.paragraph.IParagraphEditor#init()
    */
   public Control init() {
      fGlobalActions = initGlobalActions();

      Composite composite = new Composite(getContext(), SWT.NONE);
      // FillLayout lets the single scrolled form that the view creates take up the whole editor
      // area.
      composite.setLayout(new FillLayout());

      // The activator serves as image provider: its get looks in its own image registry first and
      // falls back to the application plug-in's images.
      fCyclerView = new CyclerView(getParagraph());
      fCyclerView.createPartControl(composite, Activator.getDefault());

      return composite;
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.core.model.paragraph.IParagraphEditor#refresh()
    */
   public void refresh() {
      fCyclerView.refresh();
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.core.model.paragraph.IParagraphEditor#saveNotification()
    */
   public void saveNotification() {
      fCyclerView.saveNotification();
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.core.ui.interaction.services.part.IDisplayControl#setFocus()
    */
   public void setFocus() {
      getDisplayControl().setFocus();
   }

   /**
    * Init the global actions of the paragraph editor, including undo and redo.
    * 
    * @return the global actions
    */
   private List<IPeldeniaAction> initGlobalActions() {
      // Get the global actions from the paragraph extension plug-in.
      List<IPeldeniaAction> result = InjectorProvider.getInstance(
         IParagraphExtensionService.class).getParagraphPlugin(getParagraphTypeId()).getGlobalActions();

      // Undo and redo act on the undo context of this editor's input aggregate and are bound to
      // the editor site.
      IUndoContext undoContext = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getInput());
      GlobalActions globalActions = new GlobalActions(undoContext, getSite());

      // Copy the list from the extension plug-in so undo and redo are added to a new list and not
      // to the one the extension service returned.
      result = new ArrayList<IPeldeniaAction>(result);
      result.add(globalActions.undo);
      result.add(globalActions.redo);

      return result;
   }

}
