/*
 * Stand-in for org.eclipse.ui.internal.preferences.AbstractPropertyListener of the Eclipse 3.x
 * workbench, which the 4.x workbench dropped: a listener of a property map (IPropertyMap, still
 * served) that answers every change, and its own attaching, with one update().
 */
package org.eclipse.ui.internal.preferences;

public abstract class AbstractPropertyListener implements IPropertyMapListener {

	/**
	 * Called when the listener is attached and whenever a property of the map changes.
	 */
	public abstract void update();

	@Override
	public void propertyChanged(String[] propertyIds) {
		update();
	}

	@Override
	public void listenerAttached() {
		update();
	}
}
