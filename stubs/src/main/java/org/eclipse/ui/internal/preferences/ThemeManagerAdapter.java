/*
 * Stand-in for org.eclipse.ui.internal.preferences.ThemeManagerAdapter of the Eclipse 3.x workbench,
 * which the 4.x workbench dropped: the workbench's current theme as a property map. Values are read
 * from whichever theme is current (through the served ThemeAdapter); a change of the current theme
 * or of one of its colors and fonts is passed on to the map's listeners.
 */
package org.eclipse.ui.internal.preferences;

import java.util.Set;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.themes.IThemeManager;

public class ThemeManagerAdapter extends PropertyMapAdapter {

	private final IThemeManager fManager;

	private final IPropertyChangeListener fListener = new IPropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			firePropertyChange(event.getProperty());
		}
	};

	public ThemeManagerAdapter(IThemeManager manager) {
		fManager = manager;
	}

	@Override
	protected void attachListener() {
		fManager.addPropertyChangeListener(fListener);
	}

	@Override
	protected void detachListener() {
		fManager.removePropertyChangeListener(fListener);
	}

	@Override
	public Set<String> keySet() {
		return ThemeAdapter.getKeySet(fManager.getCurrentTheme());
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Object getValue(String propertyId, Class propertyType) {
		return ThemeAdapter.getValue(fManager.getCurrentTheme(), propertyId, propertyType);
	}

	@Override
	public boolean propertyExists(String propertyId) {
		return keySet().contains(propertyId);
	}

	@Override
	public void setValue(String propertyId, Object newValue) {
		throw new UnsupportedOperationException();
	}
}
