package ch.peldenia.util.eclipse.extension.point;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Receives the configuration elements of an extension point.
 */
public interface IConfigurationElementHandler {

	void handle(IConfigurationElement element);

}
