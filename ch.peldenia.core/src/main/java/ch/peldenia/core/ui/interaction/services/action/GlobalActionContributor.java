/*
 * Binds the global actions of whichever Peldenia part becomes active to the workbench action bars
 * and the display's key handling. The constructor fixes the set of retarget ids that may be bound
 * and subscribes to part activation. Each activation rebinds, and the bound list then backs
 * lookup, execution, menu filling and enablement updates until the next activation. Each instance
 * must be disposed to drop its part listener.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.PeldeniaActionSeperator;
import ch.peldenia.core.ui.actions.helper.PeldeniaActionContribution;
import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.core.ui.views.IPeldeniaPartListener;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.DisplayKeyActionManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;

public final class GlobalActionContributor implements IGlobalActionContributor {

    private final Set<String> fGlobalActions;

    private final IDisposable fPartListener;
    
    private List<IPeldeniaAction> fActions = Collections.emptyList();
    
    /**
     * Creates a global action contributor. Every instance must be disposed
     * 
     * @param actionIds
     *            Action ids, which always shall contributed.
     */
    public GlobalActionContributor(String... actionIds) {
        // Duplicate ids collapse. The set is the full list of retarget slots, and on every bind
        // each slot is either given a handler or cleared.
        fGlobalActions = new HashSet<String>(Arrays.asList(actionIds));
        // Rebinds whenever a Peldenia part is activated.
        fPartListener = InjectorProvider.getInstance(IUiService.class).addPeldeniaPartListener(new IPeldeniaPartListener() {
            @Override
            public void activated(IPeldeniaPart source) {
                bindGlobalActions(source.getActionBars(), source);
            }
        });
    }

    @Override
    public void bindGlobalActions(IActionBars bars, IPeldeniaPart part) {
        // Clears the key bindings of the previously bound part before the new part's actions
        // register.
        DisplayKeyActionManager.getCurrent().resetGlobalActions();
        fActions = part.getGlobalActions();
        for (IPeldeniaAction action : fActions) {
            action.bind(part);
        }
        // A working copy, so the constructor's set stays intact for the next bind.
        @SuppressWarnings("unchecked")
        Set<String> stubs = new HashSet<String>(fGlobalActions);

        for (IPeldeniaAction action : fActions) {
            if (action instanceof PeldeniaActionSeperator) {
                continue;
            }
            String retargetId = action.getRetargetActionId();
            // Each non-separator action must target a declared id that no earlier action in this
            // bind has already used; otherwise the assertion fails.
            Assert.assertState(stubs.remove(retargetId), "no stub for action: '" + retargetId + "' erronous action: '" + action.getId() + "'");
            bars.setGlobalActionHandler(retargetId, action);
            DisplayKeyActionManager.getCurrent().registerGlobalAction(action);
        }

        // Slots the part does not fill get a null handler, so the previous part's action can no
        // longer run. For example, with ids {undo, redo} and a part that supplies only undo, redo
        // is cleared.
        for (String retargetId : stubs) {
            bars.setGlobalActionHandler(retargetId, null);
        }

        bars.updateActionBars();
        update();
    }

    public void dispose() {
        fPartListener.dispose();
    }

    @Override
    public void executeAction(String peldeniaActionId) {
        IPeldeniaAction action = getAction(peldeniaActionId);
        if (action == null) {
            return;
        }
        if (!action.isEnabled()) {
            return;
        }
        action.run();
    }

    @Override
    public void fillMenu(IMenuManager manager, boolean isMultiSelection) {
        // Refreshes enablement first so the menu shows the current state.
        update();
        for (IPeldeniaAction action : fActions) {
            if (!action.isVisibbleOnMenu()) {
                continue;
            }
            if (action instanceof PeldeniaActionSeperator) {
                // Separators and actions go into the group named after their position hint. The
                // menu must therefore already hold a group with that name, as ContextMenuFactory
                // adds one for every hint.
                manager.appendToGroup(action.getHint().name(), new Separator());
                continue;
            }
            if (isMultiSelection && !action.supportsMultiSelection()) {
                continue;
            }
            manager.appendToGroup(action.getHint().name(), new PeldeniaActionContribution(action));
        }

    }

    @Override
    public IPeldeniaAction getAction(String peldeniaActionId) {
        for (IPeldeniaAction action : fActions) {
            // A null id throws, because equals is called on the argument. The first action with a
            // matching id wins, and before any bind the list is empty, so the result is null.
            if (peldeniaActionId.equals(action.getId())) {
                return action;
            }
        }
        return null;
    }

    @Override
    public boolean hasAction(String peldeniaActionId) {
        for (IPeldeniaAction action : fActions) {
            if (peldeniaActionId.equals(action.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
        if(fActions == null){
            return;
        }
        for (IPeldeniaAction action : fActions) {
            action.update();
        }
    }
}
