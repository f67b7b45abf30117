/*
 * Hosts several toolbar managers side by side in one control contribution, each creating its
 * toolbar inside a shared composite.
 */
package ch.peldenia.core.ui.interaction.services.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Represents several toolbars in one toolbar item.
 */
public class ToolbarGroup extends ControlContribution {

	private final List<ToolBarManager> fManagers = new ArrayList<ToolBarManager>();

	public ToolbarGroup(String id) {
		super(id);
	}

	/**
	 * Only managers added before createControl runs are shown, since the list is read once when
	 * the control is built.
	 */
	public void addToolBar(ToolBarManager manager) {
		fManagers.add(manager);
	}

	@Override
	protected int computeWidth(Control control) {
		return super.computeWidth(control);
	}

	@Override
	protected Control createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new RowLayout());
		// Toolbars appear in the order their managers were added, placed in a row by RowLayout.
		for (ToolBarManager manager : fManagers) {
			manager.createControl(composite);
		}
		return composite;
	}
}
