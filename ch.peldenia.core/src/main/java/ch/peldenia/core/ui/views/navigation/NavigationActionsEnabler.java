package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.model.navigation.CanHaveChildrenVisitor;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.IActionUpdate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Decides from the tree selection whether an action of the navigation view is enabled. Actions
 * that change a page need one selected page other than the shortcuts; actions that add an element
 * need one selected element; actions on the whole site need nothing.
 */
public class NavigationActionsEnabler {

    /**
     * Actions that change the settings of the selected page.
     */
    private static final Set<String> PAGE_ACTIONS = new HashSet<String>(Arrays.asList("TagAction", //$NON-NLS-1$
            "ChangePageTypeAction", //$NON-NLS-1$
            "ChangeLeftLayoutSettingsAction", //$NON-NLS-1$
            "ChangeRightLayoutSettingsAction", //$NON-NLS-1$
            "ChangePageTitleVisibilityAction", //$NON-NLS-1$
            "ChangePageIsFooterEnabledAction", //$NON-NLS-1$
            "ChangePageIsSearchIndexAction", //$NON-NLS-1$
            "ChangePageIsEnabledAction", //$NON-NLS-1$
            "ChangeShowInTeaserAction", //$NON-NLS-1$
            "ExportAction")); //$NON-NLS-1$

    /**
     * Actions that work on the selected element, whatever its kind.
     */
    private static final Set<String> ELEMENT_ACTIONS = new HashSet<String>(Arrays.asList("AddNavigationPageAction", //$NON-NLS-1$
            "AddDetailPageAction", //$NON-NLS-1$
            "AddNavigationPointAction", //$NON-NLS-1$
            "ImportAction", //$NON-NLS-1$
            "ShowPropertiesDialogAction", //$NON-NLS-1$
            "RenameAction", //$NON-NLS-1$
            "PasteNavElementAction")); //$NON-NLS-1$

    /**
     * Actions that copy, remove or move the selected element: only elements that can be dragged.
     */
    private static final Set<String> MOVE_ACTIONS = new HashSet<String>(Arrays.asList("RemoveNavigationElementAction", //$NON-NLS-1$
            "CutNavElementAction", //$NON-NLS-1$
            "CopyNavElementAction", //$NON-NLS-1$
            "MoveNavElementUpAction", //$NON-NLS-1$
            "MoveNavElementDownAction")); //$NON-NLS-1$

    private final IActionUpdate fActionUpdate;
    private final IStructuredSelection fSelection;

    public NavigationActionsEnabler(IActionUpdate actionUpdate, IStructuredSelection selection) {
        fActionUpdate = actionUpdate;
        fSelection = selection;
    }

    public boolean isEnabled() {
        String id = fActionUpdate.getId();
        if (id == null) {
            return false;
        }
        boolean isPageAction = PAGE_ACTIONS.contains(id);
        boolean isMoveAction = MOVE_ACTIONS.contains(id);
        if (!isPageAction && !ELEMENT_ACTIONS.contains(id) && !isMoveAction) {
            // Site-wide actions such as design, preview and publish.
            return true;
        }
        if (fSelection.isEmpty()) {
            return false;
        }
        if (fSelection.size() > 1 && !fActionUpdate.supportsMultiSelection()) {
            return false;
        }
        for (Object object : fSelection.toList()) {
            IAbstractNavigationElement element = (IAbstractNavigationElement) object;
            // The shortcuts hold the system pages and have no settings of their own.
            if (element.isShortcut()) {
                return false;
            }
            if (isPageAction && !element.isPage()) {
                return false;
            }
            if (isMoveAction && !element.supportsDragDrop()) {
                return false;
            }
            if (("MoveNavElementUpAction".equals(id) && !element.canMoveUp()) //$NON-NLS-1$
                    || ("MoveNavElementDownAction".equals(id) && !element.canMoveDown())) { //$NON-NLS-1$
                return false;
            }
            // A page takes pasted pages as its sub pages where it can have them, links where it can
            // have links.
            if ("PasteNavElementAction".equals(id) && !canPaste(element.accept(new CanHaveChildrenVisitor()))) { //$NON-NLS-1$
                return false;
            }
            // Only main and detail pages below the root change their type; system pages keep
            // theirs.
            if ("ChangePageTypeAction".equals(id) //$NON-NLS-1$
                    && (element.isRootPage() || element.isSystemDetailPage() || !(element.isMainPage() || element.isDetailPage()))) {
                return false;
            }
        }
        return true;
    }

    private boolean canPaste(CanHaveChildrenVisitor pTarget) {
        ICutCopyPasteService buffer = InjectorProvider.getInstance(ICutCopyPasteService.class);
        if (buffer.isTypeInBuffer("NavigationPage")) { //$NON-NLS-1$
            return pTarget.canAddPage();
        }
        return buffer.isTypeInBuffer("NavigationPoint") && pTarget.canAddLink(); //$NON-NLS-1$
    }
}
