/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. This is the store itself.
 *
 * Every object of the store is in memory, each with its id, and its written form is kept beside it.
 * A save marks the object; when the outermost update ends (or at once, outside an update), the
 * marked objects are written with the state they have then, together with every object they refer
 * to that the store does not hold yet, and the file is written anew.
 *
 * An object is written by its handler (IHandler) if one names its class. Any other object is
 * written field by field: every field that is neither static nor transient, of its class and its
 * superclasses. Strings, boxed primitives, enums, arrays, the collections and maps of the Java
 * platform and its other serializable objects are written as values within the object; any other
 * object it refers to is written as a reference to that object's own record.
 *
 * The file: a marker, the next free id, a table of the class names (each with a negative id), and
 * the records (id, class id, length, written form), in the order of their ids.
 */
package org.memoriadb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.memoriadb.core.IObjectTraversal;
import org.memoriadb.core.exception.MemoriaException;
import org.memoriadb.core.file.IWriterContext;
import org.memoriadb.core.file.read.IReaderContext;
import org.memoriadb.core.util.io.IDataInput;
import org.memoriadb.handler.IBindable;
import org.memoriadb.handler.IHandler;
import org.memoriadb.handler.field.ObjectFieldReference;
import org.memoriadb.id.IIntegralId;
import org.memoriadb.id.IObjectId;
import org.memoriadb.id.loong.LongId;
import org.memoriadb.instantiator.IInstantiator;

final class ObjectStore implements IObjectStore {

	/**
	 * "MDB1", the first four bytes of a store file.
	 */
	private static final int MARKER = 0x4D444231;

	private static final byte NULL = 'N';
	private static final byte BOOLEAN = 'Z';
	private static final byte BYTE = 'B';
	private static final byte SHORT = 'S';
	private static final byte CHAR = 'C';
	private static final byte INT = 'I';
	private static final byte LONG = 'J';
	private static final byte FLOAT = 'F';
	private static final byte DOUBLE = 'D';
	private static final byte STRING = 'T';
	private static final byte ENUM = 'E';
	private static final byte REFERENCE = 'R';
	private static final byte ARRAY = 'A';
	private static final byte COLLECTION = 'L';
	private static final byte MAP = 'M';
	private static final byte SERIALIZED = 'X';

	/**
	 * The written form of one object.
	 */
	private static final class Record {
		final String fClassName;
		final byte[] fData;

		Record(String className, byte[] data) {
			fClassName = className;
			fData = data;
		}
	}

	/**
	 * A reference to the object of an id, read before that object exists.
	 */
	private static final class Reference {
		final long fId;

		Reference(long id) {
			fId = id;
		}
	}

	/**
	 * The written form of an object, to read it back from.
	 */
	private static final class RecordInput extends DataInputStream implements IDataInput {
		RecordInput(byte[] data) {
			super(new ByteArrayInputStream(data));
		}
	}

	/**
	 * The bindings of one reading of the file.
	 */
	private final class ReaderContext implements IReaderContext {
		final List<IBindable> fGenOne = new ArrayList<IBindable>();
		final List<IBindable> fGenTwo = new ArrayList<IBindable>();

		@Override
		public Object getExistingObject(IObjectId id) {
			if (id == null) {
				return null;
			}
			return fObjects.get(((IIntegralId) id).getValue());
		}

		@Override
		public void addGenOneBinding(IBindable bindable) {
			fGenOne.add(bindable);
		}

		@Override
		public void addGenTwoBinding(IBindable bindable) {
			fGenTwo.add(bindable);
		}

		void bind() throws Exception {
			for (IBindable bindable : fGenOne) {
				bindable.bind(this);
			}
			for (IBindable bindable : fGenTwo) {
				bindable.bind(this);
			}
		}
	}

	private final IWriterContext fWriterContext = new IWriterContext() {
		@Override
		public IObjectId getExistingtId(Object obj) {
			if (obj == null) {
				return null;
			}
			Long id = fIds.get(obj);
			if (id == null) {
				throw new MemoriaException("The store does not hold " + obj.getClass().getName()); //$NON-NLS-1$
			}
			return new LongId(id);
		}
	};

	private final IInstantiator fInstantiator = new IInstantiator() {
		@Override
		public Object newInstance(String className) {
			Class<?> clazz = load(className);
			try {
				Constructor<?> constructor = clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				return constructor.newInstance();
			} catch (NoSuchMethodException e) {
				return newInstanceWithoutConstructor(clazz);
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw new MemoriaException("Cannot create an object of " + className, e); //$NON-NLS-1$
			}
		}
	};

	private final File fFile;
	private final Map<String, IHandler> fHandlers = new HashMap<String, IHandler>();
	private final TreeMap<Long, Object> fObjects = new TreeMap<Long, Object>();
	private final Map<Object, Long> fIds = new IdentityHashMap<Object, Long>();
	private final TreeMap<Long, Record> fRecords = new TreeMap<Long, Record>();
	private final Set<Object> fMarked = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private final Map<Class<?>, List<Field>> fFields = new HashMap<Class<?>, List<Field>>();
	/**
	 * Whether an object was deleted since the file was last written.
	 */
	private boolean fDeleted;
	private int fUpdateDepth;
	private long fNextId = 1;

	private ObjectStore(List<IHandler> handlers, File file) {
		fFile = file;
		for (IHandler handler : handlers) {
			fHandlers.put(handler.getClassName(), handler);
		}
	}

	static ObjectStore open(List<IHandler> handlers, File file) throws IOException {
		ObjectStore store = new ObjectStore(handlers, file);
		if (file.exists()) {
			store.read();
		} else {
			file.getAbsoluteFile().getParentFile().mkdirs();
			store.write();
		}
		return store;
	}

	@Override
	public synchronized void beginUpdate() {
		fUpdateDepth++;
	}

	@Override
	public synchronized void endUpdate() {
		if (fUpdateDepth > 0) {
			fUpdateDepth--;
		}
		if (fUpdateDepth == 0) {
			flush();
		}
	}

	@Override
	public synchronized void close() {
		fUpdateDepth = 0;
		flush();
	}

	@Override
	public synchronized IObjectId save(Object obj) {
		long id = idOf(obj);
		fMarked.add(obj);
		if (fUpdateDepth == 0) {
			flush();
		}
		return new LongId(id);
	}

	@Override
	public synchronized IObjectId saveAll(Object obj) {
		long id = idOf(obj);
		final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		final Deque<Object> pending = new ArrayDeque<Object>();
		pending.push(obj);
		while (!pending.isEmpty()) {
			Object current = pending.pop();
			if (!visited.add(current)) {
				continue;
			}
			idOf(current);
			fMarked.add(current);
			traverseChildren(current, new IObjectTraversal() {
				@Override
				public void handle(Object child) {
					if (child != null && isReference(child)) {
						pending.push(child);
					}
				}
			});
		}
		if (fUpdateDepth == 0) {
			flush();
		}
		return new LongId(id);
	}

	@Override
	public synchronized void delete(Object obj) {
		Long id = fIds.remove(obj);
		if (id == null) {
			return;
		}
		fObjects.remove(id);
		fRecords.remove(id);
		fMarked.remove(obj);
		fDeleted = true;
		if (fUpdateDepth == 0) {
			flush();
		}
	}

	@Override
	public synchronized Object get(IObjectId id) {
		return fObjects.get(((IIntegralId) id).getValue());
	}

	@Override
	public synchronized <T> List<T> query(Class<T> clazz) {
		List<T> result = new ArrayList<T>();
		for (Object obj : fObjects.values()) {
			if (clazz.isInstance(obj)) {
				result.add(clazz.cast(obj));
			}
		}
		return result;
	}

	/**
	 * @return the object's id, given to it now if the store does not hold it yet
	 */
	private long idOf(Object obj) {
		Long id = fIds.get(obj);
		if (id == null) {
			if (!isReference(obj)) {
				throw new MemoriaException("A " + obj.getClass().getName() //$NON-NLS-1$
						+ " is stored as a value within the objects that refer to it, not on its own"); //$NON-NLS-1$
			}
			id = fNextId++;
			fIds.put(obj, id);
			fObjects.put(id, obj);
		}
		return id;
	}

	/**
	 * Writes the marked objects, with the objects they refer to that the store does not hold yet,
	 * and then the file.
	 */
	private void flush() {
		final Deque<Object> pending = new ArrayDeque<Object>(fMarked);
		while (!pending.isEmpty()) {
			traverseChildren(pending.pop(), new IObjectTraversal() {
				@Override
				public void handle(Object child) {
					if (child != null && isReference(child) && !fIds.containsKey(child)) {
						idOf(child);
						fMarked.add(child);
						pending.push(child);
					}
				}
			});
		}
		if (fMarked.isEmpty() && !fDeleted) {
			return;
		}
		for (Object obj : fMarked) {
			fRecords.put(fIds.get(obj), new Record(obj.getClass().getName(), serialize(obj)));
		}
		fMarked.clear();
		fDeleted = false;
		try {
			write();
		} catch (IOException e) {
			throw new MemoriaException("Cannot write " + fFile, e); //$NON-NLS-1$
		}
	}

	private void write() throws IOException {
		Map<String, Long> classIds = new LinkedHashMap<String, Long>();
		for (Record record : fRecords.values()) {
			if (!classIds.containsKey(record.fClassName)) {
				classIds.put(record.fClassName, (long) -(classIds.size() + 1));
			}
		}
		File temp = new File(fFile.getPath() + ".tmp"); //$NON-NLS-1$
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
			out.writeInt(MARKER);
			out.writeLong(fNextId);
			out.writeInt(classIds.size());
			for (Map.Entry<String, Long> entry : classIds.entrySet()) {
				out.writeLong(entry.getValue());
				out.writeUTF(entry.getKey());
			}
			out.writeInt(fRecords.size());
			for (Map.Entry<Long, Record> entry : fRecords.entrySet()) {
				Record record = entry.getValue();
				out.writeLong(entry.getKey());
				out.writeLong(classIds.get(record.fClassName));
				out.writeInt(record.fData.length);
				out.write(record.fData);
			}
		}
		try {
			Files.move(temp.toPath(), fFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException e) {
			Files.move(temp.toPath(), fFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private void read() throws IOException {
		Map<Long, Long> classIdsOfRecords = new HashMap<Long, Long>();
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fFile)))) {
			if (in.readInt() != MARKER) {
				throw new MemoriaException(fFile + " is no store file"); //$NON-NLS-1$
			}
			fNextId = in.readLong();
			Map<Long, String> classNames = new HashMap<Long, String>();
			int classCount = in.readInt();
			for (int i = 0; i < classCount; i++) {
				long classId = in.readLong();
				classNames.put(classId, in.readUTF());
			}
			int recordCount = in.readInt();
			for (int i = 0; i < recordCount; i++) {
				long id = in.readLong();
				long classId = in.readLong();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				fRecords.put(id, new Record(classNames.get(classId), data));
				classIdsOfRecords.put(id, classId);
			}
		}
		ReaderContext context = new ReaderContext();
		for (Map.Entry<Long, Record> entry : fRecords.entrySet()) {
			Long id = entry.getKey();
			Object obj = deserialize(entry.getValue(), new LongId(classIdsOfRecords.get(id)), context);
			fObjects.put(id, obj);
			fIds.put(obj, id);
		}
		try {
			context.bind();
		} catch (MemoriaException e) {
			throw e;
		} catch (Exception e) {
			throw new MemoriaException("Cannot read " + fFile, e); //$NON-NLS-1$
		}
	}

	// ---- objects -----------------------------------------------------------------------------

	/**
	 * Whether the object is written as a record of its own (and referred to by id), rather than as
	 * a value within the objects that refer to it.
	 */
	private boolean isReference(Object obj) {
		Class<?> clazz = obj.getClass();
		if (fHandlers.containsKey(clazz.getName())) {
			return true;
		}
		return !(clazz.isArray() || obj instanceof Enum || isPlatformClass(clazz));
	}

	private static boolean isPlatformClass(Class<?> clazz) {
		String name = clazz.getName();
		return name.startsWith("java.") || name.startsWith("javax."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void traverseChildren(Object obj, IObjectTraversal traversal) {
		IHandler handler = fHandlers.get(obj.getClass().getName());
		if (handler != null) {
			handler.traverseChildren(obj, traversal);
			return;
		}
		for (Field field : getFields(obj.getClass())) {
			traverseValue(getFieldValue(obj, field), traversal);
		}
	}

	private void traverseValue(Object value, IObjectTraversal traversal) {
		if (value == null) {
			return;
		}
		if (isReference(value)) {
			traversal.handle(value);
		} else if (value instanceof Object[]) {
			for (Object element : (Object[]) value) {
				traverseValue(element, traversal);
			}
		} else if (value instanceof Collection) {
			for (Object element : (Collection<?>) value) {
				traverseValue(element, traversal);
			}
		} else if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				traverseValue(entry.getKey(), traversal);
				traverseValue(entry.getValue(), traversal);
			}
		}
	}

	/**
	 * The fields written of an object of the class: neither static nor transient, of the class and
	 * its superclasses. A class that extends a class of the Java platform needs a handler.
	 */
	private List<Field> getFields(Class<?> clazz) {
		List<Field> fields = fFields.get(clazz);
		if (fields == null) {
			fields = new ArrayList<Field>();
			for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
				if (isPlatformClass(c)) {
					throw new MemoriaException(clazz.getName() + " extends " + c.getName() //$NON-NLS-1$
							+ " and needs a handler to be stored"); //$NON-NLS-1$
				}
				for (Field field : c.getDeclaredFields()) {
					if (isWritten(field)) {
						field.setAccessible(true);
						fields.add(field);
					}
				}
			}
			fFields.put(clazz, fields);
		}
		return fields;
	}

	private static boolean isWritten(Field field) {
		int modifiers = field.getModifiers();
		return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
	}

	private static Object getFieldValue(Object obj, Field field) {
		try {
			return field.get(obj);
		} catch (IllegalAccessException e) {
			throw new MemoriaException("Cannot read " + field, e); //$NON-NLS-1$
		}
	}

	private byte[] serialize(Object obj) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			IHandler handler = fHandlers.get(obj.getClass().getName());
			if (handler != null) {
				handler.serialize(obj, out, fWriterContext);
			} else {
				List<Field> fields = getFields(obj.getClass());
				out.writeInt(fields.size());
				for (Field field : fields) {
					out.writeUTF(field.getDeclaringClass().getName());
					out.writeUTF(field.getName());
					writeValue(out, getFieldValue(obj, field));
				}
			}
		} catch (MemoriaException e) {
			throw e;
		} catch (Exception e) {
			throw new MemoriaException("Cannot write a " + obj.getClass().getName(), e); //$NON-NLS-1$
		}
		return bytes.toByteArray();
	}

	private Object deserialize(Record record, IObjectId classId, ReaderContext context) throws IOException {
		RecordInput in = new RecordInput(record.fData);
		IHandler handler = fHandlers.get(record.fClassName);
		if (handler != null) {
			handler.checkCanInstantiateObject(record.fClassName, fInstantiator);
			try {
				return handler.deserialize(in, context, classId);
			} catch (IOException | MemoriaException e) {
				throw e;
			} catch (Exception e) {
				throw new MemoriaException("Cannot read a " + record.fClassName, e); //$NON-NLS-1$
			}
		}
		Object obj = fInstantiator.newInstance(record.fClassName);
		int fieldCount = in.readInt();
		for (int i = 0; i < fieldCount; i++) {
			String declaringClassName = in.readUTF();
			String fieldName = in.readUTF();
			Object value = readValue(in, context);
			Field field = findField(obj.getClass(), declaringClassName, fieldName);
			if (field == null) {
				// the class no longer has the field
				continue;
			}
			if (value instanceof Reference) {
				context.addGenOneBinding(new ObjectFieldReference(obj, field, new LongId(((Reference) value).fId)));
			} else {
				try {
					field.set(obj, value);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new MemoriaException("Cannot set " + field, e); //$NON-NLS-1$
				}
			}
		}
		return obj;
	}

	private static Field findField(Class<?> clazz, String declaringClassName, String fieldName) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			if (c.getName().equals(declaringClassName)) {
				try {
					Field field = c.getDeclaredField(fieldName);
					if (!isWritten(field)) {
						return null;
					}
					field.setAccessible(true);
					return field;
				} catch (NoSuchFieldException e) {
					return null;
				}
			}
		}
		return null;
	}

	// ---- values ------------------------------------------------------------------------------

	private void writeValue(DataOutputStream out, Object value) throws IOException {
		if (value == null) {
			out.writeByte(NULL);
		} else if (value instanceof Boolean) {
			out.writeByte(BOOLEAN);
			out.writeBoolean((Boolean) value);
		} else if (value instanceof Byte) {
			out.writeByte(BYTE);
			out.writeByte((Byte) value);
		} else if (value instanceof Short) {
			out.writeByte(SHORT);
			out.writeShort((Short) value);
		} else if (value instanceof Character) {
			out.writeByte(CHAR);
			out.writeChar((Character) value);
		} else if (value instanceof Integer) {
			out.writeByte(INT);
			out.writeInt((Integer) value);
		} else if (value instanceof Long) {
			out.writeByte(LONG);
			out.writeLong((Long) value);
		} else if (value instanceof Float) {
			out.writeByte(FLOAT);
			out.writeFloat((Float) value);
		} else if (value instanceof Double) {
			out.writeByte(DOUBLE);
			out.writeDouble((Double) value);
		} else if (value instanceof String) {
			out.writeByte(STRING);
			byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
			out.writeInt(bytes.length);
			out.write(bytes);
		} else if (value instanceof Enum) {
			out.writeByte(ENUM);
			out.writeUTF(((Enum<?>) value).getDeclaringClass().getName());
			out.writeUTF(((Enum<?>) value).name());
		} else if (isReference(value)) {
			out.writeByte(REFERENCE);
			out.writeLong(((IIntegralId) fWriterContext.getExistingtId(value)).getValue());
		} else if (value.getClass().isArray()) {
			out.writeByte(ARRAY);
			out.writeUTF(value.getClass().getName());
			int length = Array.getLength(value);
			out.writeInt(length);
			for (int i = 0; i < length; i++) {
				writeValue(out, Array.get(value, i));
			}
		} else if (value instanceof Collection) {
			out.writeByte(COLLECTION);
			out.writeUTF(getCollectionClassName(value));
			out.writeInt(((Collection<?>) value).size());
			for (Object element : (Collection<?>) value) {
				writeValue(out, element);
			}
		} else if (value instanceof Map) {
			out.writeByte(MAP);
			out.writeUTF(getCollectionClassName(value));
			out.writeInt(((Map<?, ?>) value).size());
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				writeValue(out, entry.getKey());
				writeValue(out, entry.getValue());
			}
		} else if (value instanceof Serializable) {
			out.writeByte(SERIALIZED);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream objectOut = new ObjectOutputStream(bytes)) {
				objectOut.writeObject(value);
			}
			out.writeInt(bytes.size());
			bytes.writeTo(out);
		} else {
			throw new MemoriaException("Cannot store a " + value.getClass().getName()); //$NON-NLS-1$
		}
	}

	/**
	 * The class a collection or map of the Java platform is read back as: its own, if it can be
	 * created without arguments, else the plain class of its kind.
	 */
	private static String getCollectionClassName(Object value) {
		Class<?> clazz = value.getClass();
		if (Modifier.isPublic(clazz.getModifiers())) {
			try {
				if (Modifier.isPublic(clazz.getConstructor().getModifiers())) {
					return clazz.getName();
				}
			} catch (NoSuchMethodException e) {
				// take the plain class of its kind
			}
		}
		if (value instanceof SortedMap) {
			return TreeMap.class.getName();
		} else if (value instanceof Map) {
			return LinkedHashMap.class.getName();
		} else if (value instanceof SortedSet) {
			return TreeSet.class.getName();
		} else if (value instanceof Set) {
			return LinkedHashSet.class.getName();
		}
		return ArrayList.class.getName();
	}

	/**
	 * Reads a value; a reference is returned as a Reference, and an array, collection or map is
	 * returned empty and filled by a binding of generation two.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object readValue(RecordInput in, ReaderContext context) throws IOException {
		byte tag = in.readByte();
		switch (tag) {
		case NULL:
			return null;
		case BOOLEAN:
			return in.readBoolean();
		case BYTE:
			return in.readByte();
		case SHORT:
			return in.readShort();
		case CHAR:
			return in.readChar();
		case INT:
			return in.readInt();
		case LONG:
			return in.readLong();
		case FLOAT:
			return in.readFloat();
		case DOUBLE:
			return in.readDouble();
		case STRING: {
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		}
		case ENUM: {
			Class enumClass = load(in.readUTF());
			return Enum.valueOf(enumClass, in.readUTF());
		}
		case REFERENCE:
			return new Reference(in.readLong());
		case ARRAY: {
			Class<?> arrayClass = load(in.readUTF());
			final int length = in.readInt();
			final Object array = Array.newInstance(arrayClass.getComponentType(), length);
			final List<Object> elements = readValues(in, context, length);
			context.addGenTwoBinding(new IBindable() {
				@Override
				public void bind(IReaderContext readerContext) {
					for (int i = 0; i < length; i++) {
						Array.set(array, i, resolve(readerContext, elements.get(i)));
					}
				}
			});
			return array;
		}
		case COLLECTION: {
			final Collection collection = (Collection) newPlatformObject(in.readUTF());
			final List<Object> elements = readValues(in, context, in.readInt());
			context.addGenTwoBinding(new IBindable() {
				@Override
				public void bind(IReaderContext readerContext) {
					for (Object element : elements) {
						collection.add(resolve(readerContext, element));
					}
				}
			});
			return collection;
		}
		case MAP: {
			final Map map = (Map) newPlatformObject(in.readUTF());
			final List<Object> keysAndValues = readValues(in, context, 2 * in.readInt());
			context.addGenTwoBinding(new IBindable() {
				@Override
				public void bind(IReaderContext readerContext) {
					for (int i = 0; i < keysAndValues.size(); i += 2) {
						map.put(resolve(readerContext, keysAndValues.get(i)),
								resolve(readerContext, keysAndValues.get(i + 1)));
					}
				}
			});
			return map;
		}
		case SERIALIZED: {
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			try (ObjectInputStream objectIn = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
				return objectIn.readObject();
			} catch (ClassNotFoundException e) {
				throw new MemoriaException("Cannot read a stored value", e); //$NON-NLS-1$
			}
		}
		default:
			throw new MemoriaException(fFile + " holds an unknown kind of value: " + tag); //$NON-NLS-1$
		}
	}

	private List<Object> readValues(RecordInput in, ReaderContext context, int count) throws IOException {
		List<Object> values = new ArrayList<Object>(count);
		for (int i = 0; i < count; i++) {
			values.add(readValue(in, context));
		}
		return values;
	}

	private static Object resolve(IReaderContext context, Object value) {
		if (value instanceof Reference) {
			return context.getExistingObject(new LongId(((Reference) value).fId));
		}
		return value;
	}

	private Object newPlatformObject(String className) {
		try {
			return load(className).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new MemoriaException("Cannot create a " + className, e); //$NON-NLS-1$
		}
	}

	// ---- classes -----------------------------------------------------------------------------

	/**
	 * Loads a class by name: through the thread's context class loader, the class loaders of the
	 * handlers, or this store's own.
	 */
	private Class<?> load(String className) {
		List<ClassLoader> loaders = new ArrayList<ClassLoader>();
		loaders.add(Thread.currentThread().getContextClassLoader());
		for (IHandler handler : fHandlers.values()) {
			loaders.add(handler.getClass().getClassLoader());
		}
		loaders.add(ObjectStore.class.getClassLoader());
		for (ClassLoader loader : loaders) {
			if (loader == null) {
				continue;
			}
			try {
				return Class.forName(className, false, loader);
			} catch (ClassNotFoundException e) {
				// try the next loader
			}
		}
		throw new MemoriaException("Cannot find the class " + className); //$NON-NLS-1$
	}

	/**
	 * Creates an object of a class that has no constructor without arguments, as Java's
	 * deserialization does: through the JDK's sun.reflect.ReflectionFactory, running only the
	 * constructor of Object.
	 */
	private static Object newInstanceWithoutConstructor(Class<?> clazz) {
		try {
			Class<?> factoryClass = Class.forName("sun.reflect.ReflectionFactory"); //$NON-NLS-1$
			Object factory = factoryClass.getMethod("getReflectionFactory").invoke(null); //$NON-NLS-1$
			Constructor<?> constructor = (Constructor<?>) factoryClass
					.getMethod("newConstructorForSerialization", Class.class, Constructor.class) //$NON-NLS-1$
					.invoke(factory, clazz, Object.class.getDeclaredConstructor());
			return constructor.newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new MemoriaException("Cannot create an object of " + clazz.getName(), e); //$NON-NLS-1$
		}
	}
}
