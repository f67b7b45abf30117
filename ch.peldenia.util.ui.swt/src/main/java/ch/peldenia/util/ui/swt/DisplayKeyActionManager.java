package ch.peldenia.util.ui.swt;

import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This class manages the actions of the application's main menu to have a way
 * to call them without having the menu focused
 */
public final class DisplayKeyActionManager {

    /**
     * The binder receives every KeyDown on the display through the filter added in
     * registerOnDisplay.
     */
    private final ActionKeyBinder fBinder;
    /* singleton instance */
    private static final DisplayKeyActionManager sInstance = new DisplayKeyActionManager();

    /**
     * singleton getter
     *
     * @return the instance of this class
     */
    public static final DisplayKeyActionManager getCurrent() {
        return sInstance;
    }

    /**
     * The singleton is built at class load using Display.getCurrent(). The class must therefore
     * first be touched on the UI thread after the display exists, or the null check in
     * registerOnDisplay rejects it.
     */
    private DisplayKeyActionManager() {
        fBinder = new ActionKeyBinder();
        registerOnDisplay(Display.getCurrent());
    }

    /**
     * registers an action
     *
     * @param action
     *            the action that should be called when the accelerator of the
     *            action is used
     */
    public void registerAction(IAction action) {
        this.fBinder.registerAction(action);
    }

    public void registerGlobalAction(IAction globalActionHandler) {
        this.fBinder.registerGlobalAction(globalActionHandler);

    }

    public void resetGlobalActions() {
        this.fBinder.resetGlobalActions();
    }

    /**
     * Bindings fire only while the shell is active and not iconified. Each call adds another
     * listener.
     */
    public void setShell(Shell shell) {
        shell.addShellListener(new ShellListener() {

            @Override
            public void shellActivated(ShellEvent arg0) {
                fBinder.activate();
            }

            @Override
            public void shellClosed(ShellEvent arg0) {
                fBinder.deactivate();
            }

            @Override
            public void shellDeactivated(ShellEvent arg0) {
                fBinder.deactivate();
            }

            @Override
            public void shellDeiconified(ShellEvent arg0) {
                fBinder.activate();
            }

            @Override
            public void shellIconified(ShellEvent arg0) {
                fBinder.deactivate();
            }
        });
    }

    /**
     * unregisters an action so that it should not be called anymore
     *
     * @param action
     *            the action to remove
     */
    public void unregisterAction(IAction action) {
        this.fBinder.unregisterAction(action);
    }

    public void unregisterAction(int accelerator) {
        this.fBinder.unregisterAction(accelerator);
    }

    private void registerOnDisplay(Display aDisplay) {
        Assert.assertParamNotNull(aDisplay, "aDisplay");//$NON-NLS-1$
        // A filter, unlike a listener, sees KeyDown for every widget on the display, whichever
        // control has focus.
        aDisplay.addFilter(SWT.KeyDown, this.fBinder);
        // When the display is disposed, the binder's bindings are cleared.
        aDisplay.addListener(SWT.Dispose, new Listener() {
            @Override
            public void handleEvent(Event event) {
                DisplayKeyActionManager.this.fBinder.clear();
            }
        });
    }
}
