/*
 * Creates the toolbar actions for undo, redo and showing properties, either as real handlers tied
 * to a part site's undo context or as disabled placeholders. The static factory returns a list of
 * four inert actions carrying the icons and retarget ids of the toolbar slots. The constructor
 * builds the live handlers and exposes them through public fields.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.actions.nullstubs.NullPeldeniaAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;

public class GlobalActions {

    public PeldeniaEclipseHandler undo;
    public PeldeniaEclipseHandler redo;
    public IPeldeniaAction showProperties;

    public static List<IPeldeniaAction> createNullActions() {
        // Placeholders carry only icons, ids and a disabled flag. Because they are disabled, the
        // toolbar shows their gray icon.
        NullPeldeniaAction nullUndo = new NullPeldeniaAction();
        nullUndo.setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/undo.png"));
        nullUndo.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/undo_gray.png"));
        // Both the id and the retarget id use the workbench undo id, matching the id the
        // constructor sets on the real handler.
        nullUndo.setId(ActionFactory.UNDO.getId());
        nullUndo.setRetargetActionId(ActionFactory.UNDO.getId());
        nullUndo.setEnabled(false);

        NullPeldeniaAction nullRedo = new NullPeldeniaAction();
        nullRedo.setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/redo.png"));
        nullRedo.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/redo_gray.png"));
        nullRedo.setId(ActionFactory.REDO.getId());
        nullRedo.setRetargetActionId(ActionFactory.REDO.getId());
        nullRedo.setEnabled(false);

        NullPeldeniaAction nullShowProperties = new NullPeldeniaAction();
        nullShowProperties.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/showPropertiesGrey.png"));
        nullShowProperties.setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/showProperties.png"));
        // This placeholder and the remove placeholder set no id, only a retarget id. If they are
        // used as a part's global actions with GlobalActionContributor, each retarget id must be
        // among that contributor's declared ids, or its bind assertion fails.
        nullShowProperties.setRetargetActionId("GlobalShowPropertiesDialog");
        nullShowProperties.setEnabled(false);
        
        NullPeldeniaAction nullRemove = new NullPeldeniaAction();
        nullRemove.setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/delete.png"));
        nullRemove.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/delete_gray.png"));
        nullRemove.setRetargetActionId("RemoveElement");
        nullRemove.setEnabled(false);
        
        List<IPeldeniaAction> actions = new ArrayList<IPeldeniaAction>();
        actions.add(nullRedo);
        actions.add(nullUndo);
        actions.add(nullShowProperties);
        actions.add(nullRemove);
        return actions;
    }

    public GlobalActions(IUndoContext context, IWorkbenchPartSite site) {
        // The workbench handlers follow the operation history for this undo context and site,
        // enabling and relabelling themselves as operations are added or undone.
        UndoActionHandler undoActionHandler = new UndoActionHandler(site, context);
        undoActionHandler.setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/undo.png"));
        undoActionHandler.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/undo_gray.png"));
        undoActionHandler.setPruneHistory(false);
        undoActionHandler.setId(ActionFactory.UNDO.getId());
        // SWT.CTRL | 'z' combines the modifier mask with the key character to give Ctrl+Z; redo
        // uses Ctrl+Y in the same way.
        undoActionHandler.setAccelerator(SWT.CTRL | 'z');

        RedoActionHandler redoActionHandler = new RedoActionHandler(site, context);
        redoActionHandler.setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/redo.png"));
        redoActionHandler.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/redo_gray.png"));
        redoActionHandler.setPruneHistory(false);
        redoActionHandler.setId(ActionFactory.REDO.getId());
        redoActionHandler.setAccelerator(SWT.CTRL | 'y');

        ShowPropertiesDialogAction showPropertiesAction = new ShowPropertiesDialogAction();
        showPropertiesAction.setImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/showProperties.png"));
        showPropertiesAction.setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor("/icons/toolbar/showPropertiesGrey.png"));

        // Both handlers are wrapped with their workbench id, their icon path and the TOP position
        // hint. showProperties is kept unwrapped and gets no id here.
        undo = new PeldeniaEclipseHandler(undoActionHandler, ActionFactory.UNDO.getId(), "/icons/toolbar/undo.png", IPeldeniaAction.PositionHint.TOP);
        redo = new PeldeniaEclipseHandler(redoActionHandler, ActionFactory.REDO.getId(), "/icons/toolbar/redo.png", IPeldeniaAction.PositionHint.TOP);
        this.showProperties = showPropertiesAction;
    }

}
