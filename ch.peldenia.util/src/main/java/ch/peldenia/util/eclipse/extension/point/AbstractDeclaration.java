package ch.peldenia.util.eclipse.extension.point;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaException;

import java.lang.reflect.Constructor;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Base of the classes that stand for one configuration element of an extension point. The classes
 * its attributes name are loaded from the contributing plug-in.
 */
public abstract class AbstractDeclaration {

	private final IConfigurationElement fConfiguration;

	protected AbstractDeclaration(IConfigurationElement configuration) {
		Assert.assertParamNotNull(configuration, "configuration");
		fConfiguration = configuration;
	}

	/**
	 * @return the plug-in that contributes the element.
	 */
	public Bundle getBundle() {
		Bundle result = Platform.getBundle(getBundleId());
		Assert.assertStateNotNull(result, "No bundle: ", getBundleId());
		return result;
	}

	/**
	 * @return the id of the plug-in that contributes the element.
	 */
	public String getBundleId() {
		return fConfiguration.getContributor().getName();
	}

	public IConfigurationElement getConfiguration() {
		return fConfiguration;
	}

	/**
	 * Creates the class that the attribute names through its constructor without parameters.
	 */
	protected Object createInstance(String attribute) {
		return createInstance(attribute, new Class<?>[0], new Object[0]);
	}

	/**
	 * Creates the class that the attribute names through its constructor of the given parameter
	 * types.
	 */
	protected Object createInstance(String attribute, Class<?>[] parameterTypes, Object[] arguments) {
		Class<?> declaredClass = getDeclaredClass(attribute);
		try {
			Constructor<?> constructor = declaredClass.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			return constructor.newInstance(arguments);
		} catch (Exception e) {
			throw new PeldeniaException("Could not create " + declaredClass.getName(), e);
		}
	}

	/**
	 * Loads the class that the attribute names from the contributing plug-in.
	 */
	@SuppressWarnings("unchecked")
	protected <T> Class<T> getDeclaredClass(String attribute) {
		String className = fConfiguration.getAttribute(attribute);
		Assert.assertStateNotNull(className, "No attribute ", attribute, " in ", getBundleId());
		try {
			return (Class<T>) getBundle().loadClass(className);
		} catch (ClassNotFoundException e) {
			throw new PeldeniaException("Could not load " + className + " from " + getBundleId(), e);
		}
	}

}
