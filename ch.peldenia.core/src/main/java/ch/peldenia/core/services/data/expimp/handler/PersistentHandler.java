/*
 * Reads and writes PersistentList and PersistentSet for memoria. serialize writes the class name,
 * the owner id, the element count and then each element id. deserialize reads them back in the
 * same order. Rebuilding uses a subclass factory and reflection on the private fOwner and
 * fCollection fields. The owner is resolved through a gen-one binding and each element through a
 * gen-two CollectionBindable, so the collection starts empty and is filled later by the reader
 * context.
 */
package ch.peldenia.core.services.data.expimp.handler;

import ch.peldenia.core.services.data.collection.PersistentCollection;
import ch.peldenia.core.services.data.collection.PersistentList;
import ch.peldenia.core.services.data.collection.PersistentSet;

import java.io.DataOutput;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.memoriadb.core.IObjectTraversal;
import org.memoriadb.core.file.IWriterContext;
import org.memoriadb.core.file.read.IReaderContext;
import org.memoriadb.core.meta.ITypeVisitor;
import org.memoriadb.core.meta.Type;
import org.memoriadb.core.util.ReflectionUtil;
import org.memoriadb.core.util.io.IDataInput;
import org.memoriadb.handler.IBindable;
import org.memoriadb.handler.IHandler;
import org.memoriadb.handler.field.ObjectFieldReference;
import org.memoriadb.id.IObjectId;
import org.memoriadb.instantiator.IInstantiator;

public abstract class PersistentHandler implements IHandler{

	/**
	 * Builds lists backed by an ArrayList.
	 */
	public static class PersistentListHandler extends PersistentHandler{
		@Override
		public String getClassName() {
			return PersistentList.class.getName();
		}
		@Override
		protected PersistentCollection<?, ?> createCollection(String className) {
			return PersistentList.create(className, null);
		}
		@Override
		protected Collection<Object> createInternalCollection(int size) {
			return new ArrayList<Object>();
		}
	}

	/**
	 * Builds sets backed by a HashSet, so duplicate elements collapse.
	 */
	public static class PersistentSetHandler extends PersistentHandler{
		@Override
		public String getClassName() {
			return PersistentSet.class.getName();
		}
		@Override
		protected PersistentCollection<?, ?> createCollection(String className) {
			return PersistentSet.create(className, null);
		}
		@Override
		protected Collection<Object> createInternalCollection(int size) {
			return new HashSet<Object>();
		}
	}

	/**
	 * Adds one element once the reader context can resolve its id to an existing object.
	 */
	private static class CollectionBindable implements IBindable {

		private final IObjectId fObjectId;
		private final Collection<Object> fCollection;

		public CollectionBindable(IObjectId id, Collection<Object> collection) {
			fObjectId = id;
			fCollection = collection;
		}

		@Override
		public void bind(IReaderContext context) throws Exception {
			fCollection.add(context.getExistingObject(fObjectId));
		}
		
	}

	/**
	 * Looked up by name, so renaming either field in PersistentCollection breaks reading.
	 */
	private final Field fCollectionField = ReflectionUtil.getField(PersistentCollection.class, "fCollection"); //$NON-NLS-1$
	private final Field fOwnerField = ReflectionUtil.getField(PersistentCollection.class, "fOwner"); //$NON-NLS-1$

	@Override
	public void checkCanInstantiateObject(String className, IInstantiator instantiator) {
		// nothing to do here
	}

	@Override
	public Object deserialize(IDataInput input, final IReaderContext context, IObjectId typeId) throws Exception {
		String className = input.readUTF();
		// The class name read from the stream is passed to the subclass factory.
		final PersistentCollection<?,?> persistentCollection = createCollection(className);
		Type.typeObjectId.readValue(input, context, new ITypeVisitor.Adapter() {
			
			@Override
			public void visitPrimitive(Type type, Object value) {
				context.addGenOneBinding(new ObjectFieldReference(persistentCollection, fOwnerField, (IObjectId)value));
			}
		});
		int size = input.readInt();
		final Collection<Object> collection = createInternalCollection(size);
		// The internal collection is set before the bindings are registered, so the bindings fill
		// the instance the persistent collection holds.
		fCollectionField.set(persistentCollection, collection);
		for (int i = 0; i < size; i++) {
			Type.typeObjectId.readValue(input, context, new ITypeVisitor.Adapter(){
				@Override
				public void visitPrimitive(Type type, Object value) {
					IObjectId id = (IObjectId)value;
					context.addGenTwoBinding(new CollectionBindable(id, collection));
				}
			});
		}
		return persistentCollection;
	}

	@Override
	public void serialize(Object obj, DataOutput output, IWriterContext context) throws Exception {
		PersistentCollection<?,?> collection = (PersistentCollection<?, ?>) obj;
		output.writeUTF(collection.getClasName());

		// The owner and every element must already have ids in the writer context;
		// traverseChildren reports these same objects. Example: an owner and two elements are
		// written as class name, owner id, 2, id1, id2.
		IObjectId ownerId = context.getExistingtId(collection.getOwner());
		Type.typeObjectId.writeValue(output, ownerId, context);
		output.writeInt(collection.size());

		for (Object object : collection) {
			IObjectId objectId = context.getExistingtId(object);
			Type.typeObjectId.writeValue(output, objectId, context);
		}
	}

	@Override
	public void traverseChildren(Object obj, IObjectTraversal traversal) {
		PersistentCollection<?, ?> collection = (PersistentCollection<?, ?>) obj;
		traversal.handle(collection.getOwner());
		for (Object object : collection) {
			traversal.handle(object);
		}
	}

	protected abstract PersistentCollection<?, ?> createCollection(String className);

	protected abstract Collection<Object> createInternalCollection(int size);

}
