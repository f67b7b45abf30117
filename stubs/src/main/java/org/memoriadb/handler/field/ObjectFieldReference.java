/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Sets a field to the object of an id once that object is read.
 */
package org.memoriadb.handler.field;

import java.lang.reflect.Field;

import org.memoriadb.core.file.read.IReaderContext;
import org.memoriadb.handler.IBindable;
import org.memoriadb.id.IObjectId;

public final class ObjectFieldReference implements IBindable {

	private final Object fObject;
	private final Field fField;
	private final IObjectId fId;

	/**
	 * @param field
	 *            an accessible field of object
	 */
	public ObjectFieldReference(Object object, Field field, IObjectId id) {
		fObject = object;
		fField = field;
		fId = id;
	}

	@Override
	public void bind(IReaderContext context) throws Exception {
		fField.set(fObject, context.getExistingObject(fId));
	}
}
