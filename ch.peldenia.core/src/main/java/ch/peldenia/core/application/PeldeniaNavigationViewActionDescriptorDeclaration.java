/*
 * Reads every contribution to the navigation-view action extension point and wraps each in a
 * declaration. getAction instantiates the class named by the "class" attribute and adapts it to a
 * JFace IAction.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.ui.actions.IPeldeniaNavigationViewActionDescriptor;
import ch.peldenia.core.ui.actions.navigator.NavigationViewActionAdapter;
import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.IAction;

public final class PeldeniaNavigationViewActionDescriptorDeclaration extends AbstractDeclaration {

	private static final String EXTENSION_POINT_ID = "ch.peldenia.core.navigationViewAction";
	public static final String CLASS_ATTR = "class";

	/**
	 * Builds a new list on each call, with one declaration per configuration element found. The
	 * list is empty when nothing is contributed.
	 */
	public static Iterable<PeldeniaNavigationViewActionDescriptorDeclaration> getActionDeclaration() {

		final List<PeldeniaNavigationViewActionDescriptorDeclaration> actionDeclarations = new ArrayList<PeldeniaNavigationViewActionDescriptorDeclaration>();

		ExtensionPointHelper.foreachConfigurationElement(EXTENSION_POINT_ID, new IConfigurationElementHandler() {

			public void handle(IConfigurationElement element) {
				actionDeclarations.add(new PeldeniaNavigationViewActionDescriptorDeclaration(element));
			}
		});

		return actionDeclarations;
	}

	private PeldeniaNavigationViewActionDescriptorDeclaration(IConfigurationElement configuration) {
		super(configuration);
	}

	/**
	 * Creates a new descriptor on each call, passing empty parameter-type and argument arrays. The
	 * cast throws ClassCastException if the contributed class does not implement the descriptor
	 * interface.
	 */
	@SuppressWarnings("unchecked")
	public IAction getAction() {
		IPeldeniaNavigationViewActionDescriptor descriptor = (IPeldeniaNavigationViewActionDescriptor) createInstance(
				CLASS_ATTR, new Class[0], new Object[0]);
		return new NavigationViewActionAdapter(descriptor);
	}

}
