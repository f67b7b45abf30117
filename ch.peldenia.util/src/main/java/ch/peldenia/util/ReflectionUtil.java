package ch.peldenia.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import ch.peldenia.util.assertion.PeldeniaException;

/**
 * Helpers around classes and their constants.
 */
public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	/**
	 * @return the constant of the enum with the given name, or <code>null</code> if there is none
	 */
	public static <E extends Enum<E>> E valueOf(Class<E> enumClass, String name) {
		if (name == null) {
			return null;
		}
		for (E constant : enumClass.getEnumConstants()) {
			if (constant.name().equals(name)) {
				return constant;
			}
		}
		return null;
	}

	/**
	 * @return the package of the class as a resource path with a trailing slash, e.g.
	 *         "ch/peldenia/util/"
	 */
	public static String getPackageNameAsJavaPath(Class<?> clazz) {
		String className = clazz.getName();
		int lastDot = className.lastIndexOf('.');
		if (lastDot < 0) {
			return ""; //$NON-NLS-1$
		}
		return className.substring(0, lastDot).replace('.', '/') + '/';
	}

	/**
	 * @return the public static fields of the class, by name, with their values
	 */
	public static Map<String, Object> getStaticFieldData(Class<?> clazz) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (Field field : clazz.getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				result.put(field.getName(), field.get(null));
			} catch (IllegalAccessException e) {
				throw new PeldeniaException(e);
			}
		}
		return result;
	}

}
