/*
 * Single-method callback, markDirty, through which a listener is told to mark itself dirty.
 */
package com.solbera.swt.internal.composer;

public interface IDOMDirtyListener
{

	void markDirty();

}
