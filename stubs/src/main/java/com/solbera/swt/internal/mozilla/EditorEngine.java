/*
 * Stands in for Gecko's HTML editor component (nsHTMLEditor with its selection, transaction manager,
 * command manager and window) of the Mozilla engine behind the HTML composer. The document is an
 * in-memory W3C HTML DOM built by nekohtml/xerces; editing works on it directly, undo keeps the
 * document's markup before each transaction. Nothing is drawn and no typing is handled.
 */
package com.solbera.swt.internal.mozilla;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cyberneko.html.parsers.DOMFragmentParser;
import org.cyberneko.html.parsers.DOMParser;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.ranges.DocumentRange;
import org.w3c.dom.ranges.Range;
import org.w3c.dom.ranges.RangeException;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.InputSource;

final class EditorEngine implements XPCOM.Vtbl {

	/** Serializes nodes of the in-memory document to HTML (nsIDOMSerializer). */
	static final class Serializer {
		String serialize(Node node) {
			StringBuilder out = new StringBuilder();
			write(node, out);
			return out.toString();
		}
	}

	/** The markup and selection of the document before a transaction. */
	private static final class Snapshot {
		final String html;
		final int[] start;
		final int[] end;

		Snapshot(String html, int[] start, int[] end) {
			this.html = html;
			this.start = start;
			this.end = end;
		}
	}

	/** The selection's points, put back after nodes around them moved. */
	private final class Saved {
		private final Node[] containers;
		private final int[] offsets;
		private final boolean back;

		Saved() {
			containers = range == null ? null : new Node[] { range.getStartContainer(), range.getEndContainer() };
			offsets = range == null ? null : new int[] { range.getStartOffset(), range.getEndOffset() };
			back = backward;
		}

		/** Points in from now lie in to, shift further on. */
		Saved map(Node from, Node to, int shift) {
			for (int i = 0; containers != null && i < 2; i++) {
				if (containers[i] == from) {
					containers[i] = to;
					offsets[i] += shift;
				}
			}
			return this;
		}

		/** Children first to last of parent moved into created. */
		Saved mapRun(Node parent, int first, int last, Node created) {
			for (int i = 0; containers != null && i < 2; i++) {
				if (containers[i] != parent || offsets[i] < first) continue;
				if (offsets[i] <= last + 1) {
					containers[i] = created;
					offsets[i] -= first;
				} else {
					offsets[i] -= last - first;
				}
			}
			return this;
		}

		void restore() {
			if (containers == null || !attached(containers[0]) || !attached(containers[1])) return;
			select(containers[0], Math.min(offsets[0], length(containers[0])), containers[1], Math.min(offsets[1], length(containers[1])));
			backward = back;
		}
	}

	private boolean attached(Node node) {
		for (Node n = node; n != null; n = n.getParentNode()) {
			if (n == document) return true;
		}
		return false;
	}

	static final int READONLY_MASK = 0x0008;

	/**
	 * Block-ness comes from this fixed tag list alone, so tags such as MENU, DIR and FIELDSET,
	 * which Gecko's HTML editor treats as blocks, count as inline here for paragraphs, insertion
	 * and isBlock.
	 */
	private static final Set<String> BLOCKS = names("ADDRESS BLOCKQUOTE BODY CAPTION CENTER DD DIV DL DT FORM H1 H2 H3 H4 H5 H6 HR LI OL P PRE TABLE TBODY TD TFOOT TH THEAD TR UL HTML HEAD");
	private static final Set<String> PARAGRAPHS = names("P H1 H2 H3 H4 H5 H6 PRE ADDRESS DIV");
	private static final Set<String> CONTAINERS = names("BODY TD TH LI DIV BLOCKQUOTE DD CAPTION FORM CENTER");
	private static final Set<String> EMPTY = names("AREA BASE BASEFONT BR COL FRAME HR IMG INPUT ISINDEX LINK META PARAM");
	private static final Set<String> INLINE_STYLES = names("B I U S STRIKE SUB SUP TT EM STRONG CITE ABBR ACRONYM FONT SPAN BIG SMALL NOBR");
	private static final Set<String> LINK_ATTRIBUTES = names("href src background");
	private static final String[] FONT_SIZES = { "x-small", "small", "medium", "large", "x-large", "xx-large", "xx-large" };

	final HTMLDocument document;
	private final Element body;
	private Range range;
	private boolean backward;
	private final LinkedList<Snapshot> undo = new LinkedList<Snapshot>();
	private final LinkedList<Snapshot> redo = new LinkedList<Snapshot>();
	private int batch;
	private Snapshot batchStart;
	private int batchChanges;
	private int changes;
	private int savedChanges;
	int flags;
	boolean css;
	final List<String> overrideSheets = new ArrayList<String>();
	final Set<String> disabledSheets = new HashSet<String>();
	boolean resizing = true;
	Element resized;
	Element grabbed;
	boolean localDrag;
	String cursor;
	boolean scrollbarsVisible = true;
	String baseURL;
	final List<Integer> insertionListeners = new ArrayList<Integer>();

	EditorEngine() {
		document = (HTMLDocument) parse("<html><head></head><body></body></html>");
		body = (Element) document.getBody();
		((EventTarget) document).addEventListener("DOMSubtreeModified", event -> changes++, true);
		savedChanges = changes;
	}

	private static Set<String> names(String names) {
		return new HashSet<String>(Arrays.asList(names.split(" ")));
	}

	static String name(Node node) {
		return node.getNodeName().toUpperCase();
	}

	private static boolean is(Node node, Set<String> names) {
		return node != null && node.getNodeType() == Node.ELEMENT_NODE && names.contains(name(node));
	}

	private static Document parse(String html) {
		try {
			DOMParser parser = new DOMParser();
			parser.parse(new InputSource(new StringReader(html)));
			return parser.getDocument();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private DocumentFragment parseFragment(String html) {
		try {
			DocumentFragment fragment = document.createDocumentFragment();
			new DOMFragmentParser().parse(new InputSource(new StringReader(html)), fragment);
			return fragment;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The editor goes away: its document, the nodes of it and the editor leave the object table. */
	void destroy() {
		XPCOM.forget(object -> object == this || object == document
			|| object instanceof Node && ((Node) object).getOwnerDocument() == document);
	}

	HTMLDocument getDocument() {
		return document;
	}

	Element body() {
		return body;
	}

	/* ================= serializing ================= */

	static void write(Node node, StringBuilder out) {
		if (XPCOM.isAnonymous(node)) return;
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			String name = node.getNodeName().toLowerCase();
			out.append('<').append(name);
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node attribute = attributes.item(i);
				out.append(' ').append(attribute.getNodeName().toLowerCase()).append("=\"");
				escape(attribute.getNodeValue(), true, out);
				out.append('"');
			}
			out.append('>');
			if (EMPTY.contains(name(node))) return;
			boolean raw = name.equals("script") || name.equals("style");
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (raw && child.getNodeType() == Node.TEXT_NODE) out.append(child.getNodeValue());
				else write(child, out);
			}
			out.append("</").append(name).append('>');
			break;
		case Node.TEXT_NODE:
			escape(node.getNodeValue(), false, out);
			break;
		case Node.CDATA_SECTION_NODE:
			out.append(node.getNodeValue());
			break;
		case Node.COMMENT_NODE:
			out.append("<!--").append(node.getNodeValue()).append("-->");
			break;
		case Node.DOCUMENT_NODE:
		case Node.DOCUMENT_FRAGMENT_NODE:
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) write(child, out);
			break;
		// Doctype nodes end up here and are dropped, so serializing the document gives no DOCTYPE
		// line, unlike Gecko's DOM serializer, which writes it.
		default:
			break;
		}
	}

	private static void escape(String text, boolean attribute, StringBuilder out) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append(attribute ? "<" : "&lt;"); break;
			case '>': out.append(attribute ? ">" : "&gt;"); break;
			case '"': out.append(attribute ? "&quot;" : "\""); break;
			case '\u00a0': out.append("&nbsp;"); break;
			default: out.append(c);
			}
		}
	}

	String outputToString() {
		return new Serializer().serialize(document);
	}

	/* ================= loading, transactions and undo ================= */

	void rebuild(String source) {
		replaceContent(source);
		collapse(body(), 0);
		undo.clear();
		redo.clear();
		savedChanges = changes;
	}

	/** Puts the parsed head and body into the document's own HEAD and BODY, which stay in place. */
	private void replaceContent(String source) {
		Element parsed = parse(source).getDocumentElement();
		Element html = document.getDocumentElement();
		Node head = body.getPreviousSibling();
		while (head != null && !is(head, names("HEAD"))) head = head.getPreviousSibling();
		for (Node child = html.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child != head && child != body) html.removeChild(child);
			child = next;
		}
		copyAttributes(parsed, html);
		empty(body);
		if (head != null) empty((Element) head);
		for (Node child = parsed.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (is(child, names("BODY")) || is(child, names("HEAD")) && head != null) {
				Element target = is(child, names("BODY")) ? body : (Element) head;
				copyAttributes((Element) child, target);
				for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) target.appendChild(document.importNode(n, true));
			} else {
				body.appendChild(document.importNode(child, true));
			}
		}
		resized = null;
		grabbed = null;
	}

	private static void empty(Element element) {
		while (element.getFirstChild() != null) element.removeChild(element.getFirstChild());
		while (element.getAttributes().getLength() > 0) element.removeAttribute(element.getAttributes().item(0).getNodeName());
	}

	private static void copyAttributes(Element from, Element to) {
		NamedNodeMap attributes = from.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) to.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
	}

	void begin() {
		if ((flags & READONLY_MASK) != 0) throw new IllegalStateException("read only");
		if (batch++ == 0) {
			batchStart = snapshot();
			batchChanges = changes;
		}
	}

	void end() {
		if (batch == 0) return;
		if (--batch == 0 && changes != batchChanges) {
			undo.push(batchStart);
			redo.clear();
		}
	}

	private Snapshot snapshot() {
		Range r = range;
		return new Snapshot(new Serializer().serialize(document.getDocumentElement()),
			r == null ? null : path(r.getStartContainer(), r.getStartOffset()), r == null ? null : path(r.getEndContainer(), r.getEndOffset()));
	}

	private void restore(Snapshot snapshot) {
		replaceContent(snapshot.html);
		Node start = snapshot.start == null ? null : resolve(snapshot.start);
		Node end = snapshot.end == null ? null : resolve(snapshot.end);
		if (start != null && end != null) select(start, snapshot.start[0], end, snapshot.end[0]);
		else collapse(body(), 0);
	}

	/** offset, then child indices from the document element down to the node. */
	private int[] path(Node node, int offset) {
		LinkedList<Integer> indices = new LinkedList<Integer>();
		for (Node n = node; n != null && n != document.getDocumentElement(); n = n.getParentNode()) {
			if (n.getParentNode() == null) return null;
			indices.addFirst(Integer.valueOf(index(n)));
		}
		int[] path = new int[indices.size() + 1];
		path[0] = offset;
		for (int i = 0; i < indices.size(); i++) path[i + 1] = indices.get(i).intValue();
		return path;
	}

	private Node resolve(int[] path) {
		Node node = document.getDocumentElement();
		for (int i = 1; i < path.length && node != null; i++) node = node.getChildNodes().item(path[i]);
		return node;
	}

	void undo(int count) {
		for (int i = 0; i < count && !undo.isEmpty(); i++) {
			redo.push(snapshot());
			// Restoring rebuilds the HEAD and BODY content from markup, so nodes a caller took
			// before the undo or redo are no longer in the document afterwards; Gecko's
			// transactions put the same node objects back.
			restore(undo.pop());
		}
	}

	void redo(int count) {
		for (int i = 0; i < count && !redo.isEmpty(); i++) {
			undo.push(snapshot());
			restore(redo.pop());
		}
	}

	int undoCount() {
		return undo.size();
	}

	int redoCount() {
		return redo.size();
	}

	boolean isModified() {
		// The count grows with every DOM mutation event and never goes down, so undoing back to
		// the saved markup still reports the document as modified, whereas Gecko's editor lowers
		// its modification count on undo.
		return changes != savedChanges;
	}

	void resetModified() {
		savedChanges = changes;
	}

	/* ================= selection ================= */

	static int index(Node node) {
		int index = 0;
		for (Node n = node.getPreviousSibling(); n != null; n = n.getPreviousSibling()) index++;
		return index;
	}

	private static int length(Node node) {
		return node.getNodeType() == Node.TEXT_NODE ? ((Text) node).getLength() : node.getChildNodes().getLength();
	}

	Range range() {
		return range;
	}

	/** The selection, a caret at the end of the body when there is none. */
	private Range caret() {
		if (range == null) collapse(body(), body().getChildNodes().getLength());
		return range;
	}

	void select(Node startNode, int startOffset, Node endNode, int endOffset) {
		Range r = ((DocumentRange) document).createRange();
		r.setStart(startNode, startOffset);
		r.setEnd(endNode, endOffset);
		range = r;
		backward = false;
	}

	void collapse(Node node, int offset) {
		select(node, offset, node, offset);
	}

	void selectNode(Node node) {
		int index = index(node);
		select(node.getParentNode(), index, node.getParentNode(), index + 1);
	}

	void selectAllChildren(Node node) {
		select(node, 0, node, length(node));
	}

	void removeAllRanges() {
		range = null;
	}

	Node anchorNode() {
		return range == null ? null : backward ? range.getEndContainer() : range.getStartContainer();
	}

	int anchorOffset() {
		return range == null ? 0 : backward ? range.getEndOffset() : range.getStartOffset();
	}

	Node focusNode() {
		return range == null ? null : backward ? range.getStartContainer() : range.getEndContainer();
	}

	int focusOffset() {
		return range == null ? 0 : backward ? range.getStartOffset() : range.getEndOffset();
	}

	boolean isCollapsed() {
		return range == null || range.getCollapsed();
	}

	void extend(Node node, int offset) {
		Node anchor = anchorNode();
		int anchorOffset = anchorOffset();
		if (anchor == null) {
			collapse(node, offset);
			return;
		}
		if (compare(anchor, anchorOffset, node, offset) <= 0) {
			select(anchor, anchorOffset, node, offset);
		} else {
			select(node, offset, anchor, anchorOffset);
			backward = true;
		}
	}

	/** Compares two boundary points in document order. */
	private int compare(Node a, int aOffset, Node b, int bOffset) {
		Range first = ((DocumentRange) document).createRange();
		first.setStart(a, aOffset);
		first.setEnd(a, aOffset);
		Range second = ((DocumentRange) document).createRange();
		second.setStart(b, bOffset);
		second.setEnd(b, bOffset);
		return first.compareBoundaryPoints(Range.START_TO_START, second);
	}

	boolean intersects(Node node) {
		if (range == null || node.getParentNode() == null) return false;
		Node parent = node.getParentNode();
		int index = index(node);
		return compare(range.getStartContainer(), range.getStartOffset(), parent, index + 1) < 0
			&& compare(range.getEndContainer(), range.getEndOffset(), parent, index) > 0;
	}

	boolean containsNode(Node node, boolean partly) {
		if (partly) return intersects(node);
		if (range == null || node.getParentNode() == null) return false;
		Node parent = node.getParentNode();
		int index = index(node);
		return compare(range.getStartContainer(), range.getStartOffset(), parent, index) <= 0
			&& compare(parent, index + 1, range.getEndContainer(), range.getEndOffset()) <= 0;
	}

	void deleteFromDocument() {
		if (range == null || range.getCollapsed()) return;
		begin();
		try {
			range.deleteContents();
		} finally {
			end();
		}
	}

	String selectionText() {
		// Joins only the text nodes' data, so block edges and BR give no line breaks, here and in
		// the text flavor copy puts on the clipboard; Gecko's selection text comes from its
		// plain-text serializer, which adds them.
		return range == null ? "" : range.toString();
	}

	/** The node the selection starts in (a text node gives its parent). */
	private Node start() {
		Node node = caret().getStartContainer();
		if (node.getNodeType() == Node.ELEMENT_NODE && range.getStartOffset() < node.getChildNodes().getLength()
			&& !range.getCollapsed()) {
			Node child = node.getChildNodes().item(range.getStartOffset());
			if (child.getNodeType() == Node.ELEMENT_NODE) return child;
		}
		return node.getNodeType() == Node.TEXT_NODE ? node.getParentNode() : node;
	}

	/** The one element the selection holds, else the element around it. */
	Element selectionContainer() {
		if (range == null) return null;
		Node node = range.getCommonAncestorContainer();
		if (range.getStartContainer() == range.getEndContainer() && range.getEndOffset() - range.getStartOffset() == 1
			&& node.getNodeType() == Node.ELEMENT_NODE) {
			Node child = node.getChildNodes().item(range.getStartOffset());
			if (child.getNodeType() == Node.ELEMENT_NODE) return (Element) child;
		}
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) node = node.getParentNode();
		return (Element) node;
	}

	Element singleCellSelection() {
		Element element = selectionContainer();
		if (element != null && (name(element).equals("TD") || name(element).equals("TH"))
			&& (containsNode(element, false) || (range.getStartContainer() == element && range.getStartOffset() == 0
				&& range.getEndContainer() == element && range.getEndOffset() == length(element)))) {
			return element;
		}
		return null;
	}

	private Element ancestor(Node node, Set<String> names) {
		for (Node n = node; n != null; n = n.getParentNode()) {
			if (is(n, names)) return (Element) n;
			if (is(n, CONTAINERS) && !names.contains(name(n))) return null;
		}
		return null;
	}

	private Element ancestorAnywhere(Node node, Set<String> names) {
		for (Node n = node; n != null; n = n.getParentNode()) {
			if (is(n, names)) return (Element) n;
		}
		return null;
	}

	Element elementOrParentByTagName(String tagName, Node node) {
		Node from = node != null ? node : selectionContainer() != null ? selectionContainer() : anchorNode();
		String tag = tagName.toLowerCase();
		for (Node n = from; n != null; n = n.getParentNode()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element element = (Element) n;
			String name = name(element);
			boolean found;
			if (tag.equals("href")) found = name.equals("A") && element.getAttribute("href").length() > 0;
			else if (tag.equals("anchor") || tag.equals("namedanchor")) found = name.equals("A") && element.getAttribute("name").length() > 0;
			else if (tag.equals("list")) found = name.equals("UL") || name.equals("OL") || name.equals("DL");
			else if (tag.equals("td")) found = name.equals("TD") || name.equals("TH");
			else found = name.equalsIgnoreCase(tag);
			if (found) return element;
		}
		return null;
	}

	/* ================= inserting ================= */

	/** Inserts node at the selection, splitting what may not hold it; returns the last node put in. */
	private Node insertAtSelection(Node node, boolean deleteSelection) {
		Range r = caret();
		if (deleteSelection && !r.getCollapsed()) r.deleteContents();
		Node container = r.getStartContainer();
		int offset = r.getStartOffset();
		if (container.getNodeType() == Node.TEXT_NODE) {
			Text text = (Text) container;
			container = text.getParentNode();
			if (offset <= 0) {
				offset = index(text);
			} else if (offset >= text.getLength()) {
				offset = index(text) + 1;
			} else {
				text.splitText(offset);
				offset = index(text) + 1;
			}
		}
		if (holdsBlock(node)) {
			while (!is(container, CONTAINERS) && container.getParentNode() != null
				&& container.getParentNode().getNodeType() == Node.ELEMENT_NODE) {
				Node parent = container.getParentNode();
				int at = index(container);
				Node right = container.cloneNode(false);
				while (container.getChildNodes().getLength() > offset) right.appendChild(container.getChildNodes().item(offset));
				parent.insertBefore(right, container.getNextSibling());
				if (!right.hasChildNodes()) parent.removeChild(right);
				if (!container.hasChildNodes()) {
					parent.removeChild(container);
					offset = at;
				} else {
					offset = at + 1;
				}
				container = parent;
			}
		}
		Node last = node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE ? node.getLastChild() : node;
		container.insertBefore(node, container.getChildNodes().item(offset));
		if (last != null && last.getParentNode() != null) {
			collapse(last.getParentNode(), index(last) + 1);
		}
		return last;
	}

	private static boolean holdsBlock(Node node) {
		if (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (is(child, BLOCKS)) return true;
			}
			return false;
		}
		return is(node, BLOCKS);
	}

	void insertElementAtSelection(Element element, boolean deleteSelection) {
		begin();
		try {
			insertAtSelection(element, deleteSelection);
		} finally {
			end();
		}
	}

	/** Inserts markup at the selection after the insertion listeners agreed; returns its first element. */
	Element insertHTML(String html, String mimeType, String sourceURL) {
		DocumentFragment fragment = parseFragment(html);
		if (!notifyInsertion(mimeType, sourceURL, fragment)) return null;
		Element first = null;
		for (Node child = fragment.getFirstChild(); child != null && first == null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) first = (Element) child;
		}
		begin();
		try {
			insertAtSelection(fragment, true);
		} finally {
			end();
		}
		return first;
	}

	/** Hands the content to each insertion listener (method 3); false if one refused it. */
	private boolean notifyInsertion(String mimeType, String sourceURL, DocumentFragment fragment) {
		// Only the continue flag in args[11] is read back; a listener's changes to the fragment,
		// content bounds or insertion point in args[4] to args[10] are ignored, whereas Gecko's
		// content filter treats those as in-out and inserts what the filter leaves.
		if (insertionListeners.isEmpty()) return true;
		Range r = caret();
		for (Integer listener : new ArrayList<Integer>(insertionListeners)) {
			int[] args = new int[12];
			args[0] = XPCOM.nsEmbedString_new(mimeType.toCharArray());
			args[1] = sourceURL == null ? 0 : XPCOM.nsEmbedString_new(sourceURL.toCharArray());
			args[2] = XPCOM.ref(document);
			args[3] = r.getCollapsed() ? 0 : 1;
			args[4] = XPCOM.ref(fragment);
			args[5] = fragment.getFirstChild() == null ? 0 : XPCOM.register(fragment.getFirstChild());
			args[6] = 0;
			args[7] = fragment.getLastChild() == null ? 0 : XPCOM.register(fragment.getLastChild());
			args[8] = fragment.getLastChild() == null ? 0 : length(fragment.getLastChild());
			args[9] = XPCOM.register(r.getStartContainer());
			args[10] = r.getStartOffset();
			args[11] = 1;
			XPCOMObject object = XPCOM.objectOf(listener.intValue(), XPCOMObject.class);
			object.method(3, args);
			XPCOM.nsEmbedString_delete(args[0]);
			if (args[1] != 0) XPCOM.nsEmbedString_delete(args[1]);
			XPCOM.Release(args[2]);
			XPCOM.Release(args[4]);
			if (args[11] == 0) return false;
		}
		return true;
	}

	void insertLinkAroundSelection(Element anchor) {
		if (isCollapsed()) return;
		begin();
		try {
			Element link = document.createElement("a");
			copyAttributes(anchor, link);
			wrap(link);
		} finally {
			end();
		}
	}

	/** Puts the selected content into element and selects what it holds. */
	private Element wrap(Element element) {
		Range r = caret();
		try {
			r.surroundContents(element);
		} catch (RangeException e) {
			element.appendChild(r.extractContents());
			r.insertNode(element);
		}
		selectAllChildren(element);
		return element;
	}

	/** The element whose content is exactly the selection, if it has the given name, else a new one around it. */
	private Element wrapper(String tag) {
		Range r = caret();
		Node container = r.getStartContainer();
		if (container == r.getEndContainer() && is(container, names(tag)) && r.getStartOffset() == 0
			&& r.getEndOffset() == length(container)) {
			return (Element) container;
		}
		Element element = selectionContainer();
		if (element != null && name(element).equals(tag) && containsNode(element, false) && !intersectsOutside(element)) {
			return element;
		}
		return wrap(document.createElement(tag));
	}

	private boolean intersectsOutside(Element element) {
		return range.getStartContainer() != element.getParentNode() || range.getEndOffset() - range.getStartOffset() != 1;
	}

	private void unwrap(Node element) {
		Node parent = element.getParentNode();
		Saved saved = new Saved().map(element, parent, index(element));
		while (element.getFirstChild() != null) parent.insertBefore(element.getFirstChild(), element);
		parent.removeChild(element);
		saved.restore();
	}

	private Element rename(Element element, String tag) {
		Element renamed = document.createElement(tag);
		Saved saved = new Saved().map(element, renamed, 0);
		copyAttributes(element, renamed);
		while (element.getFirstChild() != null) renamed.appendChild(element.getFirstChild());
		element.getParentNode().replaceChild(renamed, element);
		saved.restore();
		return renamed;
	}

	/* ================= paragraphs ================= */

	/** The paragraph around the selection; with create, the inline run around it goes into a new tag. */
	private Element paragraph(String create) {
		Node start = start();
		Element paragraph = ancestor(start, PARAGRAPHS);
		if (paragraph != null && !is(paragraph, CONTAINERS)) return paragraph;
		if (paragraph != null && start == paragraph) return paragraph;
		if (create == null) return paragraph;
		Node container = start;
		Node child = null;
		while (container != null && !is(container, CONTAINERS)) {
			child = container;
			container = container.getParentNode();
		}
		if (container == null) container = body();
		Element created = document.createElement(create);
		if (child == null) {
			int offset = container == range.getStartContainer() ? range.getStartOffset() : 0;
			child = container.getChildNodes().item(offset);
			if (child == null || is(child, BLOCKS)) {
				created.appendChild(document.createElement("br"));
				container.insertBefore(created, child);
				collapse(created, 0);
				return created;
			}
		}
		Node first = child;
		while (first.getPreviousSibling() != null && !is(first.getPreviousSibling(), BLOCKS)) first = first.getPreviousSibling();
		Node last = child;
		while (last.getNextSibling() != null && !is(last.getNextSibling(), BLOCKS)) last = last.getNextSibling();
		Saved saved = new Saved().mapRun(container, index(first), index(last), created);
		container.insertBefore(created, first);
		Node stop = last.getNextSibling();
		for (Node n = first; n != stop;) {
			Node next = n.getNextSibling();
			created.appendChild(n);
			n = next;
		}
		saved.restore();
		return created;
	}

	void setParagraphFormat(String format) {
		begin();
		try {
			String tag = format.toUpperCase();
			Element paragraph = paragraph(null);
			if (tag.length() == 0 || tag.equals("BODY") || tag.equals("NORMAL")) {
				if (paragraph != null && !is(paragraph, CONTAINERS)) unwrap(paragraph);
			} else if (paragraph != null && !is(paragraph, CONTAINERS)) {
				rename(paragraph, tag);
			} else {
				paragraph(tag);
			}
		} finally {
			end();
		}
	}

	String paragraphState() {
		Element paragraph = ancestor(start(), PARAGRAPHS);
		return paragraph == null || is(paragraph, CONTAINERS) && !name(paragraph).equals("DIV") ? "" : paragraph.getNodeName().toLowerCase();
	}

	static Map<String, String> style(Element element) {
		Map<String, String> style = new LinkedHashMap<String, String>();
		for (String declaration : element.getAttribute("style").split(";")) {
			int colon = declaration.indexOf(':');
			if (colon > 0) style.put(declaration.substring(0, colon).trim().toLowerCase(), declaration.substring(colon + 1).trim());
		}
		return style;
	}

	static void setStyle(Element element, String property, String value) {
		Map<String, String> style = style(element);
		if (value == null) style.remove(property);
		else style.put(property, value);
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : style.entrySet()) {
			text.append(entry.getKey()).append(": ").append(entry.getValue()).append(';');
			text.append(' ');
		}
		if (text.length() == 0) element.removeAttribute("style");
		else element.setAttribute("style", text.toString().trim());
	}

	/** The nearest value of a CSS property or, on a FONT or other element, of an attribute. */
	private String inherited(String property, String fontAttribute, boolean blocksOnly) {
		if (range == null) return "";
		for (Node n = start(); n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
			Element element = (Element) n;
			if (blocksOnly && !is(element, BLOCKS)) continue;
			String value = style(element).get(property);
			if (value != null) return value;
			if (fontAttribute != null && (name(element).equals("FONT") || blocksOnly) && element.getAttribute(fontAttribute).length() > 0) {
				return element.getAttribute(fontAttribute);
			}
			if (name(element).equals("BODY")) break;
		}
		return "";
	}

	String fontFaceState() {
		return inherited("font-family", "face", false);
	}

	String fontColorState() {
		return inherited("color", "color", false);
	}

	String backgroundColorState() {
		return inherited("background-color", "bgcolor", true);
	}

	String highlightColorState() {
		return inherited("background-color", null, false);
	}

	String classState() {
		if (range == null) return "";
		for (Node n = start(); n != null && n.getNodeType() == Node.ELEMENT_NODE && !name(n).equals("BODY"); n = n.getParentNode()) {
			String value = ((Element) n).getAttribute("class");
			if (value.length() > 0) return value;
		}
		return "";
	}

	void addOrRemoveClass(String className, boolean add) {
		begin();
		try {
			if (add) {
				Element target = isCollapsed() ? ancestor(start(), names("SPAN P H1 H2 H3 H4 H5 H6 PRE ADDRESS DIV LI TD TH")) : wrapper("SPAN");
				if (target == null) return;
				Set<String> classes = classes(target);
				classes.add(className);
				target.setAttribute("class", String.join(" ", classes));
			} else {
				for (Element element : styledElements(null)) {
					Set<String> classes = classes(element);
					if (!classes.remove(className)) continue;
					if (classes.isEmpty()) element.removeAttribute("class");
					else element.setAttribute("class", String.join(" ", classes));
					if (name(element).equals("SPAN") && !element.hasAttributes()) unwrap(element);
				}
			}
		} finally {
			end();
		}
	}

	private static Set<String> classes(Element element) {
		Set<String> classes = new java.util.LinkedHashSet<String>();
		for (String name : element.getAttribute("class").split("\\s+")) {
			if (name.length() > 0) classes.add(name);
		}
		return classes;
	}

	/** Elements of the given names (any with null) the selection is in or touches, innermost first. */
	private List<Element> styledElements(Set<String> names) {
		List<Element> result = new ArrayList<Element>();
		if (range == null) return result;
		for (Node n = start(); n != null && n.getNodeType() == Node.ELEMENT_NODE && !is(n, CONTAINERS); n = n.getParentNode()) {
			if (names == null || names.contains(name(n))) result.add((Element) n);
		}
		if (!range.getCollapsed()) {
			TreeWalker walker = ((DocumentTraversal) document).createTreeWalker(range.getCommonAncestorContainer(), NodeFilter.SHOW_ELEMENT, null, false);
			for (Node n = walker.nextNode(); n != null; n = walker.nextNode()) {
				if ((names == null || names.contains(name(n))) && !result.contains(n) && intersects(n)) result.add((Element) n);
			}
		}
		return result;
	}

	/* ================= commands ================= */

	private static final Map<String, String[]> STYLES = new LinkedHashMap<String, String[]>();
	static {
		STYLES.put("cmd_bold", new String[] { "B", "font-weight", "bold" });
		STYLES.put("cmd_italic", new String[] { "I", "font-style", "italic" });
		STYLES.put("cmd_underline", new String[] { "U", "text-decoration", "underline" });
		STYLES.put("cmd_strikethrough", new String[] { "STRIKE", "text-decoration", "line-through" });
		STYLES.put("cmd_superscript", new String[] { "SUP" });
		STYLES.put("cmd_subscript", new String[] { "SUB" });
		STYLES.put("cmd_tt", new String[] { "TT" });
		STYLES.put("cmd_nobreak", new String[] { "NOBR" });
		STYLES.put("cmd_em", new String[] { "EM" });
		STYLES.put("cmd_strong", new String[] { "STRONG" });
		STYLES.put("cmd_cite", new String[] { "CITE" });
		STYLES.put("cmd_abbr", new String[] { "ABBR" });
		STYLES.put("cmd_acronym", new String[] { "ACRONYM" });
	}

	private static final Set<String> TABLE_COMMANDS = names("cmd_InsertRowAbove cmd_InsertRowBelow cmd_InsertColumnBefore cmd_InsertColumnAfter cmd_InsertCellBefore cmd_InsertCellAfter cmd_DeleteRow cmd_DeleteColumn cmd_DeleteCell cmd_DeleteTable cmd_SelectRow cmd_SelectColumn cmd_SelectCell cmd_SelectTable cmd_JoinTableCells cmd_SplitTableCell");
	private static final Set<String> OTHER_COMMANDS = names("cmd_copy cmd_cut cmd_paste cmd_undo cmd_redo cmd_selectAll cmd_delete cmd_deleteCharForward cmd_wordPrevious cmd_wordNext cmd_selectWordPrevious cmd_selectWordNext cmd_increaseFont cmd_decreaseFont cmd_indent cmd_outdent cmd_align cmd_ol cmd_ul cmd_absPos cmd_increaseZIndex cmd_decreaseZIndex cmd_removeStyles cmd_removeLinks cmd_fontFace cmd_fontColor cmd_fontSize cmd_highlight cmd_backgroundColor cmd_paragraphState");

	/** nsICommandManager: 5 IsCommandSupported, 6 IsCommandEnabled, 7 GetCommandState, 8 DoCommand. */
	public int VtblCall(int index, Object[] args) {
		switch (index) {
		case 5:
			String command = XPCOM.cstring((byte[]) args[0]);
			((boolean[]) args[2])[0] = STYLES.containsKey(command) || TABLE_COMMANDS.contains(command) || OTHER_COMMANDS.contains(command);
			return XPCOM.NS_OK;
		case 6:
			((boolean[]) args[2])[0] = isEnabled(XPCOM.cstring((byte[]) args[0]));
			return XPCOM.NS_OK;
		case 7:
			getState(XPCOM.cstring((byte[]) args[0]), XPCOM.objectOf(((Integer) args[2]).intValue(), XPCOM.Values.class));
			return XPCOM.NS_OK;
		case 8:
			int params = ((Integer) args[2]).intValue();
			doCommand(XPCOM.cstring((byte[]) args[0]), params == 0 ? new XPCOM.Values() : XPCOM.objectOf(params, XPCOM.Values.class));
			return XPCOM.NS_OK;
		// AddCommandObserver and RemoveCommandObserver, which nsICommandManager also declares, end
		// up here, so observers are never registered nor told of state changes.
		default:
			return XPCOM.NS_ERROR_NOT_IMPLEMENTED;
		}
	}

	private Element cell() {
		return range == null ? null : ancestorAnywhere(start(), names("TD TH"));
	}

	boolean isEnabled(String command) {
		if ((flags & READONLY_MASK) != 0 && !command.equals("cmd_copy") && !command.equals("cmd_selectAll")) return false;
		if (TABLE_COMMANDS.contains(command)) {
			Element cell = cell();
			if (cell == null) return false;
			if (command.equals("cmd_JoinTableCells")) return nextCell(cell) != null;
			if (command.equals("cmd_SplitTableCell")) return span(cell) > 1;
			return true;
		}
		switch (command) {
		case "cmd_copy":
		case "cmd_cut":
		case "cmd_delete":
			return !isCollapsed();
		case "cmd_undo":
			return !undo.isEmpty();
		case "cmd_redo":
			return !redo.isEmpty();
		case "cmd_increaseZIndex":
		case "cmd_decreaseZIndex":
			return positioned() != null;
		case "cmd_removeLinks":
			return !styledElements(names("A")).isEmpty();
		// cmd_paste falls here and is enabled whatever the clipboard holds; Gecko enables it only
		// when the clipboard has a flavor the editor can paste.
		default:
			return STYLES.containsKey(command) || OTHER_COMMANDS.contains(command);
		}
	}

	void getState(String command, XPCOM.Values params) {
		boolean all = false;
		String attribute = null;
		String[] style = STYLES.get(command);
		if (style != null) {
			all = styled(style) != null;
		} else {
			switch (command) {
			case "cmd_ol":
			case "cmd_ul":
				Element list = ancestorAnywhere(start(), names("OL UL"));
				all = list != null && command.equals("cmd_" + name(list).toLowerCase());
				break;
			case "cmd_align":
				attribute = inherited("text-align", "align", true);
				if (attribute.length() == 0) attribute = "left";
				break;
			case "cmd_absPos":
				all = positioned() != null;
				break;
			case "cmd_fontFace":
				attribute = fontFaceState();
				break;
			case "cmd_fontSize":
				attribute = inherited("font-size", "size", false);
				break;
			case "cmd_fontColor":
				attribute = fontColorState();
				break;
			case "cmd_highlight":
				attribute = highlightColorState();
				break;
			case "cmd_backgroundColor":
				attribute = backgroundColorState();
				break;
			case "cmd_paragraphState":
				attribute = paragraphState();
				break;
			default:
				break;
			}
		}
		params.put("state_enabled", Boolean.valueOf(isEnabled(command)));
		params.put("state_all", Boolean.valueOf(all));
		// Always false, even when only part of the selection has the style; Gecko reports a mixed
		// state for such selections.
		params.put("state_mixed", Boolean.FALSE);
		if (attribute != null) params.put("state_attribute", attribute);
	}

	void doCommand(String command, XPCOM.Values params) {
		if (!isEnabled(command)) throw new IllegalStateException(command + " is disabled");
		String attribute = (String) params.get("state_attribute");
		if (command.equals("cmd_copy")) {
			copy();
			return;
		}
		if (command.equals("cmd_paste")) {
			paste();
			return;
		}
		if (command.equals("cmd_undo")) {
			undo(1);
			return;
		}
		if (command.equals("cmd_redo")) {
			redo(1);
			return;
		}
		if (command.equals("cmd_selectAll")) {
			selectAllChildren(body());
			return;
		}
		if (command.startsWith("cmd_wordPrevious") || command.startsWith("cmd_wordNext") || command.startsWith("cmd_selectWord")) {
			moveWord(command.endsWith("Next"), command.startsWith("cmd_select"));
			return;
		}
		if (command.startsWith("cmd_Select")) {
			selectTable(command);
			return;
		}
		begin();
		try {
			String[] style = STYLES.get(command);
			if (style != null) {
				toggle(style);
			} else if (TABLE_COMMANDS.contains(command)) {
				editTable(command);
			} else {
				edit(command, attribute);
			}
		} finally {
			end();
		}
	}

	/** The element giving the style around the selection, if any. */
	private Element styled(String[] style) {
		for (Element element : styledElements(null)) {
			if (name(element).equals(style[0])) return element;
			if (style.length > 1 && style[2].equals(style(element).get(style[1]))) return element;
		}
		return null;
	}

	private void toggle(String[] style) {
		Element element = styled(style);
		if (element != null) {
			if (name(element).equals(style[0])) {
				// The whole element is unwrapped, including text outside the selection; Gecko
				// splits inline elements at the selection's edges so that text keeps its style.
				// cmd_removeStyles and cmd_removeLinks unwrap whole elements the same way.
				unwrap(element);
			} else {
				setStyle(element, style[1], null);
				if (name(element).equals("SPAN") && !element.hasAttributes()) unwrap(element);
			}
		} else if (!isCollapsed()) {
			if (css && style.length > 1) setStyle(wrapper("SPAN"), style[1], style[2]);
			else wrap(document.createElement(style[0]));
		}
	}

	private Element positioned() {
		if (range == null) return null;
		for (Node n = start(); n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
			if ("absolute".equals(style((Element) n).get("position"))) return (Element) n;
		}
		return null;
	}

	private void edit(String command, String attribute) {
		switch (command) {
		case "cmd_cut":
			copy();
			range.deleteContents();
			break;
		case "cmd_delete":
			range.deleteContents();
			break;
		case "cmd_deleteCharForward":
			deleteCharForward();
			break;
		case "cmd_increaseFont":
			if (!isCollapsed()) wrap(document.createElement("big"));
			break;
		case "cmd_decreaseFont":
			if (!isCollapsed()) wrap(document.createElement("small"));
			break;
		case "cmd_indent":
		case "cmd_outdent":
			indent(command.equals("cmd_indent"));
			break;
		case "cmd_align":
			Element paragraph = paragraph("P");
			if (css) setStyle(paragraph, "text-align", attribute);
			else paragraph.setAttribute("align", attribute);
			break;
		case "cmd_ol":
		case "cmd_ul":
			list(command.substring(4).toUpperCase());
			break;
		case "cmd_absPos":
			Element element = positioned();
			if (element != null) setStyle(element, "position", null);
			else setStyle(paragraph("DIV"), "position", "absolute");
			break;
		case "cmd_increaseZIndex":
		case "cmd_decreaseZIndex":
			Element abs = positioned();
			String z = style(abs).get("z-index");
			int zIndex = (z == null ? 0 : Integer.parseInt(z)) + (command.equals("cmd_increaseZIndex") ? 1 : -1);
			setStyle(abs, "z-index", Integer.toString(zIndex));
			break;
		case "cmd_removeStyles":
			for (Element styled : styledElements(INLINE_STYLES)) unwrap(styled);
			break;
		case "cmd_removeLinks":
			for (Element link : styledElements(names("A"))) unwrap(link);
			break;
		case "cmd_fontFace":
			inlineStyle("font-family", "face", attribute);
			break;
		case "cmd_fontColor":
			inlineStyle("color", "color", attribute);
			break;
		case "cmd_fontSize":
			int size = Math.max(1, Math.min(7, Integer.parseInt(attribute.trim())));
			inlineStyle("font-size", "size", css ? FONT_SIZES[size - 1] : Integer.toString(size));
			break;
		case "cmd_highlight":
			if (!isCollapsed()) setStyle(wrapper("SPAN"), "background-color", attribute);
			break;
		case "cmd_backgroundColor":
			Element block = ancestor(start(), BLOCKS);
			if (block == null) block = body();
			if (css) setStyle(block, "background-color", attribute);
			else block.setAttribute("bgcolor", attribute);
			break;
		case "cmd_paragraphState":
			setParagraphFormat(attribute);
			break;
		default:
			throw new IllegalArgumentException(command);
		}
	}

	private void inlineStyle(String property, String fontAttribute, String value) {
		if (isCollapsed()) return;
		if (css) setStyle(wrapper("SPAN"), property, value);
		else wrapper("FONT").setAttribute(fontAttribute, value);
	}

	private void indent(boolean in) {
		if (css) {
			Element paragraph = paragraph("P");
			String margin = style(paragraph).get("margin-left");
			int value = (margin == null ? 0 : Integer.parseInt(margin.replaceAll("[^0-9-]", ""))) + (in ? 40 : -40);
			setStyle(paragraph, "margin-left", value > 0 ? value + "px" : null);
		} else if (in) {
			Element paragraph = paragraph("P");
			Element quote = document.createElement("blockquote");
			Saved saved = new Saved();
			paragraph.getParentNode().replaceChild(quote, paragraph);
			quote.appendChild(paragraph);
			saved.restore();
		} else {
			Element quote = ancestorAnywhere(start(), names("BLOCKQUOTE"));
			if (quote != null) unwrap(quote);
		}
	}

	private void list(String tag) {
		Element list = ancestorAnywhere(start(), names("OL UL"));
		if (list != null && name(list).equals(tag)) {
			for (Node item = list.getFirstChild(); item != null;) {
				Node next = item.getNextSibling();
				if (is(item, names("LI"))) {
					Element paragraph = rename((Element) item, "P");
					paragraph.removeAttribute("value");
				}
				item = next;
			}
			unwrap(list);
		} else if (list != null) {
			rename(list, tag);
		} else {
			Element item = rename(paragraph("P"), "LI");
			Element created = document.createElement(tag);
			Saved saved = new Saved();
			item.getParentNode().replaceChild(created, item);
			created.appendChild(item);
			saved.restore();
		}
	}

	private void deleteCharForward() {
		if (!isCollapsed()) {
			range.deleteContents();
			return;
		}
		Node node = caret().getStartContainer();
		int offset = range.getStartOffset();
		Text text = node.getNodeType() == Node.TEXT_NODE && offset < ((Text) node).getLength() ? (Text) node : nextText(node, offset);
		if (text == null) return;
		if (text != node) offset = 0;
		// Removes one UTF-16 unit and never joins the next block when the caret ends a paragraph;
		// Gecko deletes a whole character cluster, surrogate pairs included, and merges blocks at
		// their boundary.
		text.deleteData(offset, 1);
		collapse(text, offset);
	}

	private Text nextText(Node node, int offset) {
		TreeWalker walker = ((DocumentTraversal) document).createTreeWalker(body(), NodeFilter.SHOW_TEXT, null, false);
		Text found = null;
		for (Node n = walker.nextNode(); n != null; n = walker.nextNode()) {
			if (((Text) n).getLength() > 0 && compare(node, offset, n, 0) <= 0) {
				found = (Text) n;
				break;
			}
		}
		return found;
	}

	/** Moves the focus, or the caret, to the next or previous word boundary of the text. */
	private void moveWord(boolean next, boolean extend) {
		Range r = caret();
		Node node = backward ? r.getStartContainer() : r.getEndContainer();
		int offset = backward ? r.getStartOffset() : r.getEndOffset();
		List<Text> texts = new ArrayList<Text>();
		TreeWalker walker = ((DocumentTraversal) document).createTreeWalker(body(), NodeFilter.SHOW_TEXT, null, false);
		for (Node n = walker.nextNode(); n != null; n = walker.nextNode()) texts.add((Text) n);
		StringBuilder text = new StringBuilder();
		int position = -1;
		int[] starts = new int[texts.size() + 1];
		for (int i = 0; i < texts.size(); i++) {
			starts[i] = text.length();
			if (texts.get(i) == node) position = text.length() + offset;
			else if (position < 0 && compare(node, offset, texts.get(i), 0) <= 0) position = text.length();
			text.append(texts.get(i).getData());
		}
		starts[texts.size()] = text.length();
		if (texts.isEmpty()) return;
		if (position < 0) position = text.length();
		// Words here are runs of letters and digits over the concatenated text of every text node,
		// with block and BR edges ignored, and moving forward stops at the word's end; Gecko uses
		// its word breaker and layout and, on some platforms, also skips the space after the word.
		if (next) {
			while (position < text.length() && !Character.isLetterOrDigit(text.charAt(position))) position++;
			while (position < text.length() && Character.isLetterOrDigit(text.charAt(position))) position++;
		} else {
			while (position > 0 && !Character.isLetterOrDigit(text.charAt(position - 1))) position--;
			while (position > 0 && Character.isLetterOrDigit(text.charAt(position - 1))) position--;
		}
		int i = 0;
		while (i < texts.size() - 1 && starts[i + 1] < position) i++;
		if (extend) extend(texts.get(i), position - starts[i]);
		else collapse(texts.get(i), position - starts[i]);
	}

	/* ================= clipboard ================= */

	private void copy() {
		Display display = Display.getCurrent();
		if (display == null) throw new IllegalStateException("no display");
		StringBuilder html = new StringBuilder();
		write(range.cloneContents(), html);
		Clipboard clipboard = new Clipboard(display);
		try {
			clipboard.setContents(new Object[] { html.toString(), range.toString() }, new Transfer[] { HTMLTransfer.getInstance(), TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	private void paste() {
		Display display = Display.getCurrent();
		if (display == null) throw new IllegalStateException("no display");
		Clipboard clipboard = new Clipboard(display);
		try {
			String html = (String) clipboard.getContents(HTMLTransfer.getInstance());
			if (html != null) {
				insertHTML(html, "text/html", null);
				return;
			}
			String text = (String) clipboard.getContents(TextTransfer.getInstance());
			if (text != null) {
				StringBuilder escaped = new StringBuilder();
				escape(text, false, escaped);
				insertHTML(escaped.toString().replace("\r\n", "\n").replace("\n", "<br>"), "text/unicode", null);
			}
		} finally {
			clipboard.dispose();
		}
	}

	/* ================= tables ================= */

	private static List<Element> rows(Element table) {
		List<Element> rows = new ArrayList<Element>();
		for (Node section = table.getFirstChild(); section != null; section = section.getNextSibling()) {
			if (is(section, names("TR"))) rows.add((Element) section);
			if (!is(section, names("THEAD TBODY TFOOT"))) continue;
			for (Node row = section.getFirstChild(); row != null; row = row.getNextSibling()) {
				if (is(row, names("TR"))) rows.add((Element) row);
			}
		}
		return rows;
	}

	private static List<Element> cells(Node row) {
		List<Element> cells = new ArrayList<Element>();
		for (Node cell = row.getFirstChild(); cell != null; cell = cell.getNextSibling()) {
			if (is(cell, names("TD TH"))) cells.add((Element) cell);
		}
		return cells;
	}

	private static Element nextCell(Element cell) {
		for (Node n = cell.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (is(n, names("TD TH"))) return (Element) n;
		}
		return null;
	}

	private static int span(Element cell) {
		try {
			return Math.max(1, Integer.parseInt(cell.getAttribute("colspan").trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private Element newCell(Element like) {
		Element cell = (Element) like.cloneNode(false);
		cell.removeAttribute("colspan");
		cell.removeAttribute("rowspan");
		cell.appendChild(document.createElement("br"));
		return cell;
	}

	private void editTable(String command) {
		Element cell = cell();
		Element row = (Element) cell.getParentNode();
		Element table = ancestorAnywhere(row, names("TABLE"));
		// The column is the cell's place among its row's TD and TH elements, with colspan and
		// rowspan not counted; Gecko's table editor works on the table's cell grid, so with
		// spanned cells the two pick different columns.
		int column = cells(row).indexOf(cell);
		switch (command) {
		case "cmd_InsertRowAbove":
		case "cmd_InsertRowBelow":
			Element newRow = (Element) row.cloneNode(false);
			for (Element c : cells(row)) newRow.appendChild(newCell(c));
			row.getParentNode().insertBefore(newRow, command.endsWith("Above") ? row : row.getNextSibling());
			break;
		case "cmd_InsertColumnBefore":
		case "cmd_InsertColumnAfter":
			for (Element r : rows(table)) {
				List<Element> cells = cells(r);
				if (cells.isEmpty()) continue;
				Element at = cells.get(Math.min(column, cells.size() - 1));
				r.insertBefore(newCell(at), command.endsWith("Before") ? at : at.getNextSibling());
			}
			break;
		case "cmd_InsertCellBefore":
		case "cmd_InsertCellAfter":
			row.insertBefore(newCell(cell), command.endsWith("Before") ? cell : cell.getNextSibling());
			break;
		case "cmd_DeleteRow":
			removeRow(table, row);
			break;
		case "cmd_DeleteColumn":
			for (Element r : rows(table)) {
				List<Element> cells = cells(r);
				if (column < cells.size()) r.removeChild(cells.get(column));
				if (cells(r).isEmpty()) removeRow(table, r);
			}
			break;
		case "cmd_DeleteCell":
			row.removeChild(cell);
			if (cells(row).isEmpty()) removeRow(table, row);
			break;
		case "cmd_DeleteTable":
			removeTable(table);
			break;
		case "cmd_JoinTableCells":
			Element next = nextCell(cell);
			while (next.getFirstChild() != null) cell.appendChild(next.getFirstChild());
			cell.setAttribute("colspan", Integer.toString(span(cell) + span(next)));
			row.removeChild(next);
			break;
		case "cmd_SplitTableCell":
			// Only colspan is split and rowspan stays as it was, while Gecko's split also divides
			// row spans.
			for (int i = span(cell); i > 1; i--) row.insertBefore(newCell(cell), cell.getNextSibling());
			cell.removeAttribute("colspan");
			break;
		default:
			throw new IllegalArgumentException(command);
		}
	}

	private void removeRow(Element table, Element row) {
		Node section = row.getParentNode();
		section.removeChild(row);
		if (rows(table).isEmpty()) removeTable(table);
		else if (section != table && !section.hasChildNodes()) table.removeChild(section);
	}

	private void removeTable(Element table) {
		Node parent = table.getParentNode();
		int index = index(table);
		parent.removeChild(table);
		collapse(parent, index);
	}

	private void selectTable(String command) {
		Element cell = cell();
		Element row = (Element) cell.getParentNode();
		Element table = ancestorAnywhere(row, names("TABLE"));
		switch (command) {
		case "cmd_SelectRow":
			selectNode(row);
			break;
		case "cmd_SelectColumn":
			int column = cells(row).indexOf(cell);
			Element first = null;
			Element last = null;
			for (Element r : rows(table)) {
				List<Element> cells = cells(r);
				if (column >= cells.size()) continue;
				if (first == null) first = cells.get(column);
				last = cells.get(column);
			}
			select(first.getParentNode(), index(first), last.getParentNode(), index(last) + 1);
			break;
		case "cmd_SelectCell":
			selectNode(cell);
			break;
		case "cmd_SelectTable":
			selectNode(table);
			break;
		default:
			throw new IllegalArgumentException(command);
		}
	}

	/* ================= linked objects, anonymous content ================= */

	List<Element> linkedObjects() {
		List<Element> linked = new ArrayList<Element>();
		TreeWalker walker = ((DocumentTraversal) document).createTreeWalker(document.getDocumentElement(), NodeFilter.SHOW_ELEMENT, null, false);
		for (Node n = walker.getRoot(); n != null; n = walker.nextNode()) {
			NamedNodeMap attributes = n.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				// Only href, src and background count, on any element; Gecko's URI reference
				// objects also report attributes such as cite, longdesc and usemap.
				if (LINK_ATTRIBUTES.contains(attributes.item(i).getNodeName().toLowerCase())) {
					linked.add((Element) n);
					break;
				}
			}
		}
		return linked;
	}

	void updateBaseURL() {
		Node base = document.getElementsByTagName("base").item(0);
		baseURL = base == null ? null : ((Element) base).getAttribute("href");
	}

	Element createAnonymousElement(String tag, Node parent, String anonClass, boolean deep) {
		// deep is ignored and the element becomes an ordinary last child of parent, so child
		// counts, indices and tree walks see it; Gecko keeps anonymous elements out of the
		// parent's child list.
		Element element = document.createElement(tag);
		if (anonClass != null && anonClass.length() > 0) element.setAttribute("_moz_anonclass", anonClass);
		XPCOM.setAnonymous(element);
		parent.appendChild(element);
		return element;
	}

	boolean isBlock(Node node) {
		return is(node, BLOCKS);
	}

	boolean selectionContainerAbsolutelyPositioned() {
		return positioned() != null;
	}
}
