/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Handlers for collection classes: a collection is written as its size and the ids of its
 * elements, which are objects the store holds, and read back with its elements in their order.
 */
package org.memoriadb.handler.collection;

import java.io.DataOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.memoriadb.core.IObjectTraversal;
import org.memoriadb.core.exception.MemoriaException;
import org.memoriadb.core.file.IWriterContext;
import org.memoriadb.core.file.read.IReaderContext;
import org.memoriadb.core.meta.ITypeVisitor;
import org.memoriadb.core.meta.Type;
import org.memoriadb.core.util.io.IDataInput;
import org.memoriadb.handler.IBindable;
import org.memoriadb.handler.IHandler;
import org.memoriadb.id.IObjectId;
import org.memoriadb.instantiator.IInstantiator;

@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class CollectionHandler implements IHandler {

	/**
	 * Writes and reads a list class.
	 */
	public static class ListHandler extends CollectionHandler {
		public ListHandler(Class<? extends List> listClass) {
			super(listClass);
		}
	}

	/**
	 * Writes and reads a set class. Its elements are added once their fields are read, so that
	 * their hash codes are the stored ones.
	 */
	public static class SetHandler extends CollectionHandler {
		public SetHandler(Class<? extends Set> setClass) {
			super(setClass);
		}
	}

	private final Class<? extends Collection> fClass;

	protected CollectionHandler(Class<? extends Collection> collectionClass) {
		fClass = collectionClass;
	}

	@Override
	public String getClassName() {
		return fClass.getName();
	}

	@Override
	public void checkCanInstantiateObject(String className, IInstantiator instantiator) {
		try {
			fClass.getDeclaredConstructor();
		} catch (NoSuchMethodException e) {
			throw new MemoriaException(className + " has no constructor without arguments", e); //$NON-NLS-1$
		}
	}

	@Override
	public Object deserialize(IDataInput input, IReaderContext context, IObjectId typeId) throws Exception {
		final Collection collection = fClass.getDeclaredConstructor().newInstance();
		int size = input.readInt();
		final List<IObjectId> ids = new ArrayList<IObjectId>(size);
		for (int i = 0; i < size; i++) {
			Type.typeObjectId.readValue(input, context, new ITypeVisitor.Adapter() {
				@Override
				public void visitPrimitive(Type type, Object value) {
					ids.add((IObjectId) value);
				}
			});
		}
		context.addGenTwoBinding(new IBindable() {
			@Override
			public void bind(IReaderContext readerContext) {
				for (IObjectId id : ids) {
					collection.add(readerContext.getExistingObject(id));
				}
			}
		});
		return collection;
	}

	@Override
	public void serialize(Object obj, DataOutput output, IWriterContext context) throws Exception {
		Collection collection = (Collection) obj;
		output.writeInt(collection.size());
		for (Object element : collection) {
			Type.typeObjectId.writeValue(output, context.getExistingtId(element), context);
		}
	}

	@Override
	public void traverseChildren(Object obj, IObjectTraversal traversal) {
		for (Object element : (Collection) obj) {
			traversal.handle(element);
		}
	}
}
