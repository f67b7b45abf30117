package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.ui.actions.IPeldeniaNavigationViewActionDescriptor;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.action.Action;

/**
 * Menu action that runs a contributed navigation view action on the element selected in the
 * navigation view.
 */
public class NavigationViewActionAdapter extends Action {

	private final IPeldeniaNavigationViewActionDescriptor fDescriptor;

	public NavigationViewActionAdapter(final IPeldeniaNavigationViewActionDescriptor descriptor) {
		Assert.assertParamNotNull(descriptor);
		fDescriptor = descriptor;
		setText(descriptor.getText());
	}

	@Override
	public void run() {
		fDescriptor.run(PeldeniaWorkbench.getCurrentNavigationElement());
	}
}
