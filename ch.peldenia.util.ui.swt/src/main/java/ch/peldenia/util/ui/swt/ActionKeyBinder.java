package ch.peldenia.util.ui.swt;

import ch.peldenia.util.assertion.Assert;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * An {@link ActionKeyBinder} allows to register/unregister relationships between
 * a shortcut and an action. To activate the ActionKeyBinder it has to be registered 
 * to a {@link Listener}, for example to SWT.KeyDown or SWT.KeyUp.
 * 
 * It is necessary, that the actions have key bindings defined via setAccelerator().
 * 
 * <pre>
 *  gKeyBinder = new ActionKeyBinder();
 *  gKeyBinder.registerAction(new Action("&Copy",IAction.AS_PUSH_BUTTON) {
 *       {
 *           //a ctrl+c accelerator as field initialization
 *           setAccelerator(SWT.CTRL+SWT.K_C); 
 *       }
 *       @Override
 *       public void run() {
 *           System.out.println("COPY");
 *       }
 *   });
 *  
 *  Display.getDefault().addFilter(SWT.KeyDown, gKeyBinder);
 * </pre>
 * 
 * /!\ ActionKeyBinder does not replace the normal key system, because all 
 * this "actions" that are executed by the ActionKeyBinder should be menu items that
 * a registered via menuManager. The ActionKeyBinder is useful for keybindings that
 * are not represented by an actual menu item.
 * Whenever a keyboard event occurs, the binder looks up the action registered for the
 * key combination and executes it, falling back to the global actions.
 * The key binder can be paused with {@link #deactivate()} or removed completely via
 * {@link Display#removeFilter(int, Listener)}.
 */
public class ActionKeyBinder implements Listener {

	/** This map stores the IActions bound to their key binding */
	private final Map<Integer, IAction> fActions = new HashMap<Integer, IAction>();
	/** This map stores the global actions, which are used when no regular action handles the key */
	private final Map<Integer, IAction> fGlobalActions = new HashMap<Integer, IAction>();
	/**
	 * While this is false, neither regular nor global actions run, and no event is consumed.
	 */
	private boolean fActivated = true;

	/**
	 * Assumes the control of the KeyBinder again and therefore only consumes the
	 * regarded key bindings.
	 */
	public void activate() {
		fActivated = true;
	}

	public void clear() {
		// Only regular actions are cleared. Global actions remain until resetGlobalActions is
		// called.
		fActions.clear();
	}

	/**
	 * Signalizes, that the action keybinding map is currently not active (it should not
	 * process any actions).
	 */
	public void deactivate() {
		fActivated = false;
	}

	/**
	 * Executes one action with the given key binding, if such a key binding has
	 * been registered. 
	 * 
	 * @return "true", if an enabled action for the key binding has been executed, "false" otherwise.
	 */
	public boolean executeAction(final int keyCode) {
		if (!fActivated) {
			return false;
		}
		final IAction action = getAction(keyCode);
		// A missing or disabled regular action falls back to the global action registered for the
		// same code.
		if (action == null || !action.isEnabled()) {
			return executeGlobalAction(keyCode);
		}
		action.run();
		return true;
	}

	public void handleEvent(final Event event) {
		// An accelerator holds the modifier mask and the key code in one int. OR-ing stateMask
		// into keyCode gives the same value, for example SWT.CTRL | 'c' for Ctrl+C.
		final int keyCode = event.keyCode | event.stateMask;
		// A code of zero means neither a key nor a modifier is set.
		if (keyCode == 0) {
			return;
		}
		// F1 logs the current focus control
		if (keyCode == SWT.F1) {
			// This check comes before the lookup, so an action bound to exactly this code never
			// runs and the event is not consumed.
			final Control focusControl = Display.getDefault().getFocusControl();
			Assert.log("focusControl is: " + focusControl + " HashCode: " + focusControl.hashCode());
			return;
		}
		if (executeAction(keyCode)) {
			// The event is consumed only when an action ran. All other keys reach their normal
			// targets.
			event.doit = false;
		}
	}

	/**
	 * @return Tells you, whether the key binder is currently active. It is not
	 *         active when the {@link #deactivate()} method has been called.
	 */
	public boolean isActive() {
		return fActivated;
	}

	/**
	 * Registers an action with an accelerator (key binding) (key-value)
	 * 
	 * @param action The action that should be registered. It is important, that
	 *            {@link IAction#setAccelerator(int)} has been executed before
	 */
	public void registerAction(final IAction action) {
		// The action is keyed by its accelerator as read now. A later action with the same
		// accelerator replaces it. If the accelerator is changed after registering, the action
		// stays under the old key and unregisterAction(IAction) no longer finds it.
		fActions.put(action.getAccelerator(), action);
	}

	/**
	 * The global action handler is used as last possibility to execute an action, if no
	 * action was found, that has been registered with {@link #registerAction(IAction)}.
	 * 
	 * @param globalActionHandler
	 */
	public void registerGlobalAction(final IAction globalActionHandler) {
		fGlobalActions.put(globalActionHandler.getAccelerator(), globalActionHandler);
	}

	/**
	 * Removes all global actions
	 */
	public void resetGlobalActions() {
		fGlobalActions.clear();
	}

	/**
	 * Removes the keybinding (for the value action.getAccelerator())
	 * 
	 * @param action The action that should be unregistered. It is important, that
	 *            {@link IAction#setAccelerator(int)} has been executed before
	 */
	public void unregisterAction(final IAction action) {
		unregisterAction(action.getAccelerator());
	}

	/**
	 * Unregister an action with the passed key binding
	 * 
	 * @param accelerator The accelerator value, that was registered as key binding of
	 *            the action
	 */
	public void unregisterAction(final int accelerator) {
		// This removes only regular actions, never global ones.
		fActions.remove(accelerator);
	}

	private boolean executeGlobalAction(final int keyCode) {
		final IAction action = getGlobalAction(keyCode);
		if (action == null) {
			return false;
		}

		if (!action.isEnabled()) {
			return false;
		}

		action.run();
		return true;
	}

	private IAction getAction(final int keyCode) {
		return fActions.get(keyCode);
	}

	private IAction getGlobalAction(final int keyCode) {
		return fGlobalActions.get(keyCode);
	}
}
