/*
 * Builds a field service from values that plug-ins contribute through the field value extension
 * point, independent of any project. Each contribution's class attribute is instantiated as a
 * provider and handed a setup object that writes name/value pairs into one shared map; the
 * returned service looks names up in that map once loading has finished.
 */
package ch.peldenia.core.services.field;

import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Helper class for loading {@link IFieldValue} from extension points.
 * 
 */
public class FieldValueLoader {

	private static final String EXTENSION_POINT_ID = "ch.peldenia.core.fieldValueProvider";
	private static final String CLASS_ATTR = "class";
	private final Map<String, IFieldValue> fFields = new HashMap<>();
	
	/**
	 * Every call reloads all contributions into a fresh map.
	 */
	public static IFieldService getFieldServiceForTransientFields() {
		return new FieldValueLoader().createFieldService();
	}

	private FieldValueLoader() { }

	private IFieldService createFieldService() {
		loadFieldValuesFromExtensionPoints();

		return new IFieldService() {

			@Override
			public void dispose() {
				// NO-OP
			}

			@Override
			public String substitute(final String name) {
				final IFieldValue fieldValue = fFields.get(name);
				if (fieldValue == null) {
					return null;
				}
				// The value text is produced by toString on each lookup, not cached.
				return fieldValue.toString();
			}
		};
	}
	
	private IFieldsSetup getFieldSetup() {		 
		return new IFieldsSetup() {
			@Override
			public IFieldsSetup add(final String name, final IFieldValue value) {
		        // A name added twice, by one provider or several, keeps the last value.
		        fFields.put(name, value);
		        return this;
			}
		};
	}
	
	private void loadFieldValuesFromExtensionPoints() {	  
		ExtensionPointHelper.foreachConfigurationElement(EXTENSION_POINT_ID,
				new IConfigurationElementHandler() {

					@Override
					public void handle(final IConfigurationElement element) {
						try {
							final IFieldProvider provider = (IFieldProvider) element.createExecutableExtension(CLASS_ATTR);

							provider.addFieldsTo(getFieldSetup());
						} catch (CoreException e) {
							throw new RuntimeException(e);
						}
					}
				});
	}

}
