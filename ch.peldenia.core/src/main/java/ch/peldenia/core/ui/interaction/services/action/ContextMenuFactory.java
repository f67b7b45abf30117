package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.ui.actions.IPeldeniaAction;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Factory to creat a context menu control. The Peldenia Actions will automatically hooked into
 * 
 *
 */
public class ContextMenuFactory {

    /**
     * Creates a menu manager with a hook for Peldenia Actions. Each Action will separated by a {@link IPeldeniaAction.PositionHint}
     * <p>
     * This method creates a IMenuListener listener to handle the Peldenia Actions specially. The in parameter listener must be not null.
     * </p>
     * 
     * @param listener
     *            the listener to handle all non Peldenia Actions.
     * @return the programed menu manager
     */
    public static MenuManager createManager(final IMenuListener listener) {
        MenuManager menuMgr = new MenuManager();
        // The menu is emptied before each showing, so groups and items are rebuilt every time.
        menuMgr.setRemoveAllWhenShown(true);

        menuMgr.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {

                // A group for every PositionHint is added before the listener runs, so the
                // listener can appendToGroup by hint name.
                for (IPeldeniaAction.PositionHint hint : IPeldeniaAction.PositionHint.values()) {
                    manager.add(new GroupMarker(hint.name()));
                }
                listener.menuAboutToShow(manager);
                // Separators come after the listener's items, closing each hint group so the
                // groups are divided.
                for (IPeldeniaAction.PositionHint hint : IPeldeniaAction.PositionHint.values()) {
                    manager.appendToGroup(hint.name(), new Separator());
                }
            }
        });
        return menuMgr;
    }
}
