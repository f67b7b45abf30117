/*
 * Plain data holder that answers MutationEvent's getters from package-visible fields set directly
 * by code in this package, with no checks or conversion.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.composer.MutationEvent;

import org.w3c.dom.Node;

class MutationEventImpl extends MutationEvent {
	Node target;
	Node related;
	String attrName;
	String prevValue;
	String newValue;
	short attrChange;
	boolean anonymous;

	public Node getTargetNode() {
		return target;
	}

	public Node getRelatedNode() {
		return related;
	}

	public String getAttrName() {
		return attrName;
	}

	public short getAttrChange() {
		return attrChange;
	}

	public String getPrevValue() {
		return prevValue;
	}

	public String getNewValue() {
		return newValue;
	}
}
