/*
 * Stand-in for org.eclipse.ui.presentations.StackDropResult of the Eclipse 3.x workbench, which the
 * 4.x workbench dropped: where a part dragged over a stack would land. The project's presentations
 * offer no drop position (they return null), so the type has no members.
 */
package org.eclipse.ui.presentations;

public final class StackDropResult {
}
