/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. The store's object id: a long, the first object getting 1.
 */
package org.memoriadb.id.loong;

import org.memoriadb.id.IIntegralId;

public final class LongId implements IIntegralId {

	private final long fValue;

	public LongId(long value) {
		fValue = value;
	}

	@Override
	public long getValue() {
		return fValue;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LongId && ((LongId) obj).fValue == fValue;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(fValue);
	}

	@Override
	public String toString() {
		return Long.toString(fValue);
	}
}
