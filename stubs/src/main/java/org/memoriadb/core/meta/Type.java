/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. The kinds of values a handler writes and reads in the store's own form.
 */
package org.memoriadb.core.meta;

import java.io.DataOutput;
import java.io.IOException;

import org.memoriadb.core.file.IWriterContext;
import org.memoriadb.core.file.read.IReaderContext;
import org.memoriadb.core.util.io.IDataInput;
import org.memoriadb.id.IIntegralId;
import org.memoriadb.id.IObjectId;
import org.memoriadb.id.loong.LongId;

public enum Type {

	/**
	 * An object id (IObjectId), null included.
	 */
	typeObjectId {
		@Override
		public void writeValue(DataOutput output, Object value, IWriterContext context) throws IOException {
			output.writeLong(value == null ? NULL_ID : ((IIntegralId) value).getValue());
		}

		@Override
		public void readValue(IDataInput input, IReaderContext context, ITypeVisitor visitor) throws IOException {
			long value = input.readLong();
			IObjectId id = value == NULL_ID ? null : new LongId(value);
			visitor.visitPrimitive(this, id);
		}
	};

	/**
	 * Object ids start at 1, so 0 stands for null.
	 */
	private static final long NULL_ID = 0;

	public abstract void writeValue(DataOutput output, Object value, IWriterContext context) throws IOException;

	/**
	 * Reads a value and hands it to the visitor.
	 */
	public abstract void readValue(IDataInput input, IReaderContext context, ITypeVisitor visitor) throws IOException;
}
