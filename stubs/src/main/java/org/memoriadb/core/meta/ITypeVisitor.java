/*
 * Stand-in for the MemoriaDB object store (org.memoriadb), which no registry serves: a small object
 * store that keeps objects by id in one file. Receives a value read by a Type.
 */
package org.memoriadb.core.meta;

public interface ITypeVisitor {

	void visitPrimitive(Type type, Object value);

	/**
	 * A visitor that ignores what it receives; subclasses override what they need.
	 */
	class Adapter implements ITypeVisitor {
		@Override
		public void visitPrimitive(Type type, Object value) {
			// ignored
		}
	}
}
