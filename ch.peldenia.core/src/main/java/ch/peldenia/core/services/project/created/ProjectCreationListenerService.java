/*
 * Notifies the project-creation extensions registered under "ch.peldenia.core.projectCreation",
 * one configuration element at a time in the order the helper yields them. For each element it
 * instantiates the class named by the "class" attribute, treats it as an IProjectCreationListener
 * and passes it the caller's transaction, factory and root page. A CoreException from loading one
 * listener is rethrown as a PeldeniaException.
 */
package ch.peldenia.core.services.project.created;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class ProjectCreationListenerService {
	public void execute(final IPeldeniaObjectFactory aObjectFactory,
						final INavigationPage aRoot,
						final IUpdateTransaction aTransaction ) {

		ExtensionPointHelper.foreachConfigurationElement("ch.peldenia.core.projectCreation",new IConfigurationElementHandler() {
			public void handle(final IConfigurationElement aElement) {
				try {
					notifyListener(aElement);
				} catch (CoreException eException) {
					// One listener that fails to load aborts the remaining notifications as an
					// unchecked PeldeniaException.
					throw new PeldeniaException(eException);
				}
			}

			private void notifyListener(final IConfigurationElement aElement) throws CoreException {
				// A contributed class that does not implement IProjectCreationListener fails here
				// with a ClassCastException, which passes through unwrapped.
				IProjectCreationListener listener = (IProjectCreationListener) aElement.createExecutableExtension("class");
				// Arguments are reordered: execute takes factory, root, transaction, while the
				// listener expects transaction, factory, root.
				listener.projectCreation(aTransaction,aObjectFactory,aRoot);
			}
		});
	}
}
