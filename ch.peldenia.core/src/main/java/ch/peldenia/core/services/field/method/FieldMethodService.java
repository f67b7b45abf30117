/*
 * Dispatches named methods, contributed through the field method extension point, for template
 * substitution. All contributions are instantiated once in the constructor and indexed by the name
 * each method reports; substitute looks the name up and runs the method with both contexts, or
 * returns null for an unknown name.
 */
package ch.peldenia.core.services.field.method;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class FieldMethodService implements IFieldMethodService {
	
	private static final String EXTENSION_POINT_ID = "ch.peldenia.core.fieldMethod";
	private static final String CLASS_ATTR = "class";
	private final Map<String, IFieldMethod> fMethods = new HashMap<>();
	
	public FieldMethodService() {
		createExtensionPointMethods();
	}

	@Override
	public String substitute(final String name, final IFreemarkerContext freemarkerContext, final IGeneratorContext generatorContext) {
		final IFieldMethod method = fMethods.get(name);
		if(method != null) {
			return method.execute(freemarkerContext, generatorContext);
		}
		return null;
	}

	private void createExtensionPointMethods() {
		ExtensionPointHelper.foreachConfigurationElement(EXTENSION_POINT_ID,
				new IConfigurationElementHandler() {
					
					@Override
					public void handle(final IConfigurationElement element) {
						IFieldMethod method;
						try {
							method = (IFieldMethod) element.createExecutableExtension(CLASS_ATTR);
							putMethod(method);
						} catch (CoreException e) {
							// A contribution that cannot be instantiated fails the whole
							// construction with an unchecked exception.
							throw new RuntimeException(e);
						}
					}
				});
	}

	private void putMethod(final IFieldMethod method) {
		// A duplicate name throws, but only after the newer method has already replaced the older
		// one in the map.
		IFieldMethod old = fMethods.put(method.getName(), method);
		if(old != null) {
			throw new IllegalArgumentException( "Duplicate Method registred. " + old.getName());
		}
	}
}
