/*
 * Stand-in for Mozilla's XPCOM interface nsISelection (Gecko engine behind the HTML composer): the
 * one range the in-memory editor keeps as its selection.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.ranges.Range;

public class nsISelection extends nsISupports {
	public static final String NS_ISELECTION_IID_STRING = "b2c7ed59-8634-4352-9e37-5484c8b6e4e1";
	public static final nsID NS_ISELECTION_IID = new nsID(NS_ISELECTION_IID_STRING);

	public nsISelection(int /*long*/ address) {
		super(address);
	}

	EditorEngine editor() {
		return object(EditorEngine.class);
	}

	private interface Change {
		void run(EditorEngine editor);
	}

	private int change(Change change) {
		return XPCOM.run(() -> {
			change.run(editor());
			return XPCOM.NS_OK;
		});
	}

	public int GetAnchorNode(int[] aAnchorNode) {
		return XPCOM.run(() -> XPCOM.out(aAnchorNode, editor().anchorNode()));
	}

	public int GetAnchorOffset(int[] aAnchorOffset) {
		return change(editor -> aAnchorOffset[0] = editor.anchorOffset());
	}

	public int GetFocusNode(int[] aFocusNode) {
		return XPCOM.run(() -> XPCOM.out(aFocusNode, editor().focusNode()));
	}

	public int GetFocusOffset(int[] aFocusOffset) {
		return change(editor -> aFocusOffset[0] = editor.focusOffset());
	}

	public int GetIsCollapsed(boolean[] aIsCollapsed) {
		return change(editor -> aIsCollapsed[0] = editor.isCollapsed());
	}

	public int GetRangeCount(int[] aRangeCount) {
		// There is at most one range here, unlike Gecko, where a selection of several table cells
		// holds one range per cell.
		return change(editor -> aRangeCount[0] = editor.range() == null ? 0 : 1);
	}

	/** The boundary points of the range at index. */
	public int GetRangeAt(int index, int[] aStartContainer, int[] aStartOffset, int[] aEndContainer, int[] aEndOffset) {
		return XPCOM.run(() -> {
			Range range = editor().range();
			if (range == null || index != 0) return XPCOM.NS_ERROR_FAILURE;
			XPCOM.out(aStartContainer, range.getStartContainer());
			aStartOffset[0] = range.getStartOffset();
			XPCOM.out(aEndContainer, range.getEndContainer());
			aEndOffset[0] = range.getEndOffset();
			return XPCOM.NS_OK;
		});
	}

	public int Collapse(int parentNode, int offset) {
		return change(editor -> editor.collapse(XPCOM.node(parentNode), offset));
	}

	public int Extend(int parentNode, int offset) {
		return change(editor -> editor.extend(XPCOM.node(parentNode), offset));
	}

	public int CollapseToStart() {
		return change(editor -> editor.collapse(editor.range().getStartContainer(), editor.range().getStartOffset()));
	}

	public int CollapseToEnd() {
		return change(editor -> editor.collapse(editor.range().getEndContainer(), editor.range().getEndOffset()));
	}

	public int ContainsNode(int node, boolean partlyContained, boolean[] _retval) {
		return change(editor -> _retval[0] = editor.containsNode(XPCOM.node(node), partlyContained));
	}

	public int SelectAllChildren(int parentNode) {
		return change(editor -> editor.selectAllChildren(XPCOM.node(parentNode)));
	}

	/** The one range the selection holds becomes this one. */
	public int AddRange(int startContainer, int startOffset, int endContainer, int endOffset) {
		// The held range is replaced, unlike Gecko, where AddRange keeps the ranges already there.
		return change(editor -> editor.select(XPCOM.node(startContainer), startOffset, XPCOM.node(endContainer), endOffset));
	}

	public int RemoveAllRanges() {
		return change(editor -> editor.removeAllRanges());
	}

	public int DeleteFromDocument() {
		return change(editor -> editor.deleteFromDocument());
	}

	public int ToString(int _retval) {
		return XPCOM.run(() -> XPCOM.setString(_retval, editor().selectionText()));
	}

	/** The table cell the selection holds on its own, if any. */
	public int GetSingleCellSelection(int[] _retval) {
		return XPCOM.run(() -> XPCOM.out(_retval, editor().singleCellSelection()));
	}
}
