/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Reflection helpers.
 */
package org.memoriadb.core.util;

import java.lang.reflect.Field;

import org.memoriadb.core.exception.MemoriaException;

public final class ReflectionUtil {

	private ReflectionUtil() {
	}

	/**
	 * @return the field of the given name declared by clazz or one of its superclasses, made
	 *         accessible
	 * @throws MemoriaException
	 *             if there is no such field
	 */
	public static Field getField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new MemoriaException("No field " + name + " in " + clazz.getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
