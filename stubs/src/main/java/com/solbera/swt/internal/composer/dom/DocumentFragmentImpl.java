/*
 * Stand-in for the HTML composer's W3C DocumentFragment over a fragment of its Gecko engine.
 */
package com.solbera.swt.internal.composer.dom;

import com.solbera.swt.internal.composer.NodeImpl;

import org.w3c.dom.DocumentFragment;

public class DocumentFragmentImpl extends NodeImpl implements DocumentFragment {
	DocumentFragmentImpl(NodeImpl node) {
		super(node);
	}
}
