/*
 * Static helpers that navigate a W3C DOM tree for an editor selection. Positions follow the DOM
 * convention: in an element the offset counts child nodes, and in a text node it counts
 * characters. The caret lookups pair getPreviousNode or getNextNode with getRightmostElement or
 * getLeftmostElement. getSelectedNodes finds the nearest common ancestor of the two selection
 * ends. Private helpers then walk up from each end toward that ancestor, and the nodes between the
 * two branches are added. removeContainerKeepingContents unwraps an element in place.
 */
package ch.peldenia.paragraph.text.ui.util;

import com.solbera.swt.composer.HyperComposer;
import com.solbera.swt.composer.ISelection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Utility class for common DOM operations.
 *
 */
public class DomUtils {
    
    private static final boolean DEBUG = false;

    /**
     * Starts at the node itself, so a matching node returns itself. Tag names are compared
     * case-sensitively with getTagName. Returns null for a null node or when no ancestor matches.
     */
    public static Element findAncestorByTag(Node node, String tagName) {
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                String tagName2 = element.getTagName();
                if (tagName.equals(tagName2)) {
                    return element;
                }
            }
            node = node.getParentNode();
        }
        return null;
    }
    
    /**
     * Returns the <code>BODY</code> element of a document.
     */
    public static Element getBodyElement(Document document) {
        // Uses the first match in document order; the tag name is matched exactly as
        // TagUtils.BODY_TAG gives it.
        NodeList bodies = document.getElementsByTagName(TagUtils.BODY_TAG);
        if (bodies.getLength() > 0) {
            return (Element)bodies.item(0);
        }
        return null;
    }
    
    /**
     * Returns the <code>HEAD</code> element of a document.
     */
    public static Element getHeadElement(Document document) {
        NodeList heads = document.getElementsByTagName(TagUtils.HEAD_TAG);
        if (heads.getLength() > 0) {
            return (Element)heads.item(0);
        }
        return null;
    }
    
    /**
     * Gets the leftmost element of an element subtree including this element.
     */
    public static Element getLeftmostElement(Node node) {
        // Descends through first children while they are elements. For example, <p><b>x</b></p>
        // yields b, because b's first child is text. Returns null for null or non-element input.
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        Element element = (Element) node;
        Node firstChild = element.getFirstChild();
        while (firstChild != null && firstChild.getNodeType() == Node.ELEMENT_NODE) {
            element = (Element) firstChild;
            firstChild = element.getFirstChild();
        }
        return element;
    }
    
    /**
     * Puts every node from a up to the root into a set. Then it walks up from b, and the first
     * node found in the set is the deepest shared ancestor. If a is an ancestor of b, the result
     * is a. The result is null when the nodes are in separate trees.
     */
    public static Node getNearestCommonAncestor(Node a, Node b) {
        Set aParents = new HashSet();
        Node cur = a;
        while (cur != null) {
            aParents.add(cur);
            cur = cur.getParentNode();
        }
        cur = b;
        while (cur != null) {
            if (aParents.contains(cur)) {
                return cur;
            }
            cur = cur.getParentNode();
        }
        return null;
    }
    
    /**
     * Returns the next sibling, or else the next sibling of the nearest ancestor that has one. It
     * never descends into a node, so the result is the node after the whole subtree. Returns null
     * at the end of the tree.
     */
    public static Node getNextNode(Node node) {
        while (node != null) {
            Node sibling = node.getNextSibling();
            if (sibling != null) {
                return sibling;
            }
            node = node.getParentNode();
        }
        return null;
    }

    /**
     * Returns the node following the given position. For a text node, only
     * the position at its end yields a following node.
     */
    public static Node getNextNode(Node node, int offset) {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE: {
            int count = node.getChildNodes().getLength();
            // For an element with 3 children, offset 1 yields child index 1. Offset 3 is the end
            // of the element, so the node after the element is returned. Offset 4 is out of range
            // and yields null.
            if (offset > count) {
                return null;
            }
            if (offset == count) {
                return getNextNode(node);
            }
            return node.getChildNodes().item(offset);
        }
        
        case Node.TEXT_NODE: {
            // A caret inside or at the start of a text node has no following node, so null is
            // returned.
            if (offset == ((Text) node).getLength()) {
                return getNextNode(node);
            }
            return null;
        }
        }
        return null;
    }
    
    /**
     * Returns the preceding element for a collapsed selection or
     * <code>null</code> if there is no such element.
     */
    public static Element getPrecedingElement(ISelection selection) {
        // Only a caret, meaning a collapsed selection, has a preceding element.
        if (!selection.isCollapsed()) {
            return null;
        }
        Node focusNode = selection.getFocusNode();
        if (focusNode == null) {
            return null;
        }
        // A null previous node passes through, because getRightmostElement returns null for it.
        return getRightmostElement(getPreviousNode(focusNode, selection.getFocusOffset()));
    }
    
    public static Node getPreviousNode(Node node) {
        while (node != null) {
            Node sibling = node.getPreviousSibling();
            if (sibling != null) {
                return sibling;
            }
            node = node.getParentNode();
        }
        return null;
    }
    
    /**
     * Returns the node preceding the given position. For a text node, only
     * the position at its start yields a preceding node.
     */
    public static Node getPreviousNode(Node node, int offset) {
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE: {
            // Offset 0 is before the first child, so the node before the element itself is
            // returned. For offset 2 the result is child index 1. Offsets beyond the child count
            // give null.
            if (offset == 0) {
                return getPreviousNode(node);
            }
            NodeList childNodes = node.getChildNodes();
            if (offset <= childNodes.getLength()) {
                return childNodes.item(offset - 1);
            }
            return null;
        }

        case Node.TEXT_NODE: {
            // Only the start of a text node yields a preceding node.
            if (offset == 0) {
                return getPreviousNode(node);
            }
            return null;
        }
        }
        return null;
    }
    
    /**
     * Gets the rightmost element of an element subtree including this element.
     */
    public static Element getRightmostElement(Node node) {
        // Mirror of getLeftmostElement that follows last children. For example, <p>x<i>y</i></p>
        // yields i.
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        Element element = (Element) node;
        Node lastChild = element.getLastChild();
        while (lastChild != null && lastChild.getNodeType() == Node.ELEMENT_NODE) {
            element = (Element) lastChild;
            lastChild = element.getLastChild();
        }
        return element;
    }
    
    /**
     * Gets the document nodes between the anchor and focus nodes of the
     * selection, including both of them.
     */
    public static List<Node> getSelectedNodes(ISelection selection) {
        List<Node> list = new ArrayList<Node>();
        Node left = selection.getAnchorNode();
        Node right = selection.getFocusNode();
        // Returns an empty list when both ends are missing. When only the anchor is missing, or
        // both ends are the same node, the list holds just the focus node.
        if (left == null && right == null) {
            return list;
        }
        if (left == null || left.equals(right)) {
            list.add(right);
            return list;
        }
        if (right == null) {
            list.add(left); // no focus node reported
            return list;
        }
        // The anchor is passed as the left limit and the focus as the right limit.
        collectSubtreeWithLeftAndRightLimits(list, left, right);
        return list;
    }

    /**
     * Returns the selected element if the selection covers exactly one child
     * node of an element and this child is an element, otherwise
     * <code>null</code>.
     */
    public static Element getSingleSelectedElement(ISelection selection) {
        // Requires a non-collapsed selection whose anchor and focus are the same node, with
        // offsets exactly one apart in either order. For anchor 3 and focus 2, child index 2 is
        // examined. Selections inside text nodes fall through to null.
        if (selection.isCollapsed()) {
            return null;
        }
        Node node = selection.getFocusNode();
        if (!selection.getAnchorNode().equals(node)) {
            return null;
        }
        int offset1 = selection.getFocusOffset();
        int offset2 = selection.getAnchorOffset();
        int offset = getMinimumOfTwoIntegersDifferingByOne(offset1, offset2);
        if (offset < 0) {
            return null;
        }
        switch (node.getNodeType()) {
        case Node.ELEMENT_NODE: {
            Element element = (Element) node;
            NodeList childNodes = element.getChildNodes();
            if (offset >= childNodes.getLength()) {
                return null;
            }
            Node result = childNodes.item(offset);
            if (result.getNodeType() != Node.ELEMENT_NODE) {
                return null;
            }
            return (Element) result;
        }
        }
        return null;
    }
    
    public static Element getSucceedingElement(ISelection selection) {
        if (!selection.isCollapsed()) {
            return null;
        }
        Node focusNode = selection.getFocusNode();
        if (focusNode == null) {
            return null;
        }
        // Mirror of getPrecedingElement that uses the position after the caret and its leftmost
        // element.
        return getLeftmostElement(getNextNode(focusNode, selection.getFocusOffset()));
    }
    
    /**
     * Removes a container but keeps its child nodes.
     */
    public static Node[] removeContainerKeepingContents(HyperComposer composer, Element element) {

        // The parent and next sibling are captured before the element is detached, so the children
        // can go back into the element's old place. If the element was the last child, its
        // children are appended to the parent instead.
        Node parent= element.getParentNode();
        Node insertBefore= element.getNextSibling();
        
        parent.removeChild(element);
        
        Collection contents= new ArrayList();
        Node child= element.getFirstChild();
        while (child != null) {
            element.removeChild(child);
            if (insertBefore == null) {
                parent.appendChild(child);
            } else {
                parent.insertBefore(child, insertBefore);
            }
            contents.add(child);
            // The first child is read again because the previous one has just been moved out.
            child= element.getFirstChild();
        }
        
        // The moved nodes are returned in their original order; the element itself is left
        // detached and empty.
        return (Node[]) contents.toArray(new Node[contents.size()]);
    }
    
    /**
     * Adds each sibling from startingChild through endingChild, each followed by its whole subtree
     * through recursion over its first to last child. Leaves have no last child, so the recursion
     * stops there. If endingChild is never met, collection runs on to the last sibling.
     */
    private static void collectSiblingsRange(List list, Node startingChild, Node endingChild) {
        if (endingChild == null) {
            return;
        }
        Node cur = startingChild;
        while (cur != null) {
            list.add(cur);
            collectSiblingsRange(list, cur.getFirstChild(), cur.getLastChild());
            if (cur.equals(endingChild)) {
                return;
            }
            cur = cur.getNextSibling();
        }
    }
    
    /**
     * Adds the left limit first. At each level below the ancestor it then adds the siblings after
     * the current node with their subtrees, followed by the parent. It returns the ancestor's
     * child that contains the limit. If the limit is the ancestor itself, it adds the limit and
     * returns null.
     */
    private static Node collectSubtreeWithBannedLeftChild(List list, Node bannedChild, Node ancestor) {
        if (ancestor.equals(bannedChild)) {
            list.add(bannedChild);
            return null;
        }
        list.add(bannedChild);
        Node parent = bannedChild.getParentNode();
        while (!parent.equals(ancestor)) {
            collectSiblingsRange(list, bannedChild.getNextSibling(), parent.getLastChild());
            bannedChild = parent;
            list.add(bannedChild);
            parent = bannedChild.getParentNode();
        }
        return bannedChild;
    }
    
    /**
     * Works like the left-hand walk but takes the siblings before the current node. Those siblings
     * are added reversed, so the whole list comes out reversed and the caller flips it back. If
     * the limit is the ancestor, nothing is added and null is returned.
     */
    private static Node collectSubtreeWithBannedRightChild(List list, Node bannedChild, Node ancestor) {
        if (ancestor.equals(bannedChild)) {
            return null;
        }
        list.add(bannedChild);
        Node parent = bannedChild.getParentNode();
        while (!parent.equals(ancestor)) {
            List siblings = new ArrayList();
            collectSiblingsRange(siblings, parent.getFirstChild(), bannedChild.getPreviousSibling());
            for (int i = siblings.size() - 1; i >= 0; i--) {
                list.add(siblings.get(i));
            }
            bannedChild = parent;
            list.add(bannedChild);
            parent = bannedChild.getParentNode();
        }
        return bannedChild;
    }
    
    /**
     * Collects nodes in a range defined by a pair of DOM nodes, including the
     * limit nodes themselves, in document order.
     */
    private static void collectSubtreeWithLeftAndRightLimits(List list, Node leftLimit, 
            Node rightLimit) {
        Node ancestor = getNearestCommonAncestor(leftLimit, rightLimit);
        if (leftLimit.equals(rightLimit)) {
            list.add(leftLimit);
            return;
        }
        
        // collect left hand subtree up to the child of the common ancestor
        Node bannedLeftChild = collectSubtreeWithBannedLeftChild(list, leftLimit, ancestor);
        
        // set aside right hand subtree, collected in reverse order
        List rightReversedSubtree = new ArrayList();
        Node bannedRightChild = collectSubtreeWithBannedRightChild(
                rightReversedSubtree, rightLimit, ancestor);
        
        if (bannedLeftChild != null && bannedRightChild != null) {
            Node startLimit = bannedLeftChild.getNextSibling();
            Node endLimit = bannedRightChild.getPreviousSibling();
            // Stops when the two branches are adjacent under the ancestor, because then the right
            // branch directly follows the left one and nothing lies between them.
            if (startLimit != null && endLimit != null && !startLimit.equals(bannedRightChild)) {
                collectSiblingsRange(list, startLimit, endLimit);
            }
        }
        
        // Reading the reversed right-hand list backwards restores the order in which the right
        // branch's nodes come.
        for (int i = rightReversedSubtree.size() - 1; i >= 0; i--) {
            list.add(rightReversedSubtree.get(i));
        }
    }
    
    /**
     * Returns the sibling just before the ancestor's child that contains rightDescendant. When
     * rightDescendant is the ancestor itself, the ancestor's last child is returned.
     */
    private static Node findRightLimit(Node rightDescendant, Node ancestor) {
        if (rightDescendant.equals(ancestor)) {
            return ancestor.getLastChild();
        }
        Node current = rightDescendant;
        Node parent = rightDescendant.getParentNode();
        while (!parent.equals(ancestor)) {
            current = parent;
            parent = current.getParentNode();
        }
        return current.getPreviousSibling();
    }
    
    /**
     * Returns the smaller value only when the two values differ by exactly one. For example, (2,3)
     * and (3,2) both give 2, while (2,2) and (2,4) give -1.
     */
    private static int getMinimumOfTwoIntegersDifferingByOne(int offset1, int offset2) {
        if (offset1 < offset2) {
            if (offset1 + 1 != offset2) {
                return -1;
            }
            return offset1;
        }
        if (offset2 + 1 != offset1) {
            return -1;
        }
        return offset2;
    }
    
}
