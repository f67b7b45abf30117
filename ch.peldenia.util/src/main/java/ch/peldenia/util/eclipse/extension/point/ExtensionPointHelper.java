package ch.peldenia.util.eclipse.extension.point;

import ch.peldenia.util.assertion.PeldeniaException;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads the extensions of an extension point from the extension registry.
 */
public final class ExtensionPointHelper {

	private static final String CLASS_ATTRIBUTE = "class";

	/**
	 * Hands every configuration element of every extension of the extension point to the handler.
	 */
	public static void foreachConfigurationElement(String extensionPointId, IConfigurationElementHandler handler) {
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(
				extensionPointId);
		for (IConfigurationElement element : elements) {
			handler.handle(element);
		}
	}

	/**
	 * Creates the class of the "class" attribute of every configuration element of the extension
	 * point and adds the instance to the list.
	 */
	public static <T> void instantiateAll(String extensionPointId, final List<T> instances, final Class<T> type) {
		foreachConfigurationElement(extensionPointId, new IConfigurationElementHandler() {

			@Override
			public void handle(IConfigurationElement element) {
				try {
					instances.add(type.cast(element.createExecutableExtension(CLASS_ATTRIBUTE)));
				} catch (CoreException e) {
					throw new PeldeniaException("Could not create the extension of "
							+ element.getContributor().getName(), e);
				}
			}
		});
	}

	private ExtensionPointHelper() {
	}

}
