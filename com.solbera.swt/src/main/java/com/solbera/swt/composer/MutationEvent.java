package com.solbera.swt.composer;

import org.w3c.dom.Node;

/**
 * A generic mutation event. All fields are hidden and must be accessed
 * exclusively through the methods described in this class. Describes a DOM
 * Mutation Event.
 * 
 */
public abstract class MutationEvent {
	/**
	 * An integer constant for an attribute modification
	 */
	public static final short MODIFICATION = 1;

	/**
	 * An integer constant for an attribute addition.
	 */
	public static final short ADDITION = 2;

	/**
	 * An integer constant for an attribute removal.
	 */
	public static final short REMOVAL = 3;

	/**
	 * Return the target node of this mutation event.
	 * 
	 * @return an instance of Node
	 */
	public abstract Node getTargetNode();

	/**
	 * Return the node that is related to this event. The related node is used
	 * only when a node is inserted and that new node has a parent node. In that
	 * case the related node is the parent of the inserted node. This gives a
	 * reference to both the target node of the insertion as well as the parent
	 * node of this new node. For example: <br>
	 * <br>
	 * // You may check the target node to verify that it is part of the subtree
	 * // that you are interested in observing. <br>
	 * public void nodeInserted(Event evt) { <br>
	 * <br>
	 * // Check if the parent node of the inserted node is within the document
	 * <br>
	 * // Allow dynamic evaluation of container.valueOf("document") when
	 * required <br>
	 * // as this may not exist at construction time. <br>
	 * // valueOf is implemented so as to only rerun when the objects have
	 * changes. <br>
	 * var theDocument = <i>document</i>; <br>
	 * if (parentNode == theDocument) { <br>
	 * // Check if this matches the subtree <br>
	 * if (theTarget == theDocument.getFirstChild()) { <br>
	 * fireChangeEvent(); <br>
	 * } <br>
	 * } <br>
	 * } <br>
	 * 
	 * <br>
	 * Note that the element you are observing does not need to be part of the
	 * document object hierarchy however in that case an event will not be
	 * fired.
	 * 
	 * @return The Node.
	 */
	public abstract Node getRelatedNode();

	/**
	 * Return indicates the name of the changed Attr node in a mutation event.
	 * 
	 * @return a String
	 */
	public abstract String getAttrName();

	/**
	 * Return indicates the type of the change which triggered the
	 * DOMAttrModified event. The values can be MODIFICATION, ADDITION, or
	 * REMOVAL.
	 * 
	 * @return a short, one of these constants are valid: MODIFICATION,
	 *         ADDITION, REMOVAL
	 */
	public abstract short getAttrChange();

	/**
	 * Return indicates the previous value of the Attr node in DOMAttrModified
	 * events.
	 * 
	 * @return a String
	 */
	public abstract String getPrevValue();

	/**
	 * Return indicates the new value of the Attr node in DOMAttrModified events
	 * 
	 * @return a String
	 */
	public abstract String getNewValue();
}
