/*
 * Each test builds a fresh Shell on the default Display with a HyperComposer in CSS flavour, and
 * disposes the shell afterwards. Tests load HTML and place the composer's selection inside the
 * first paragraph's text node through textNode. They then change the document through the
 * transaction manager or execCommand and check the HTML that getContent serializes, along with the
 * dirty flag, the undo count and the command states.
 */
package com.solbera.swt.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * Drives the composer as the text paragraph's editor does: it loads a paragraph's HTML, inserts a
 * link and a table through the composer's document and transaction manager, and reads the HTML back.
 */
public class HyperComposerTest {
	private Display fDisplay;
	private Shell fShell;
	private HyperComposer fComposer;

	@Before
	public void setUp() {
		fDisplay = Display.getDefault();
		fShell = new Shell(fDisplay);
		fComposer = new HyperComposer(fShell, 0);
		// In this flavour, bold becomes a span with a font-weight style, as
		// togglesStylesOnTheSelection expects.
		fComposer.setFlavour(HyperComposer.FLAVOUR_CSS);
	}

	@After
	public void tearDown() {
		// Disposing the shell also disposes the composer inside it; the default Display stays and
		// is reused by the next test.
		fShell.dispose();
	}

	private void dispatch() {
		// readAndDispatch returns false once the queue is empty, so the loop runs every pending
		// event without blocking.
		while (fDisplay.readAndDispatch()) {
			// run what the composer posted
		}
	}

	private Node textNode(String text) {
		// Takes the first p of the composer's document and checks its first child's text, so a
		// test stops early if the content parsed differently; the content must hold at least one
		// p.
		Element paragraph = (Element) fComposer.getDocument().getElementsByTagName("p").item(0);
		Node node = paragraph.getFirstChild();
		assertEquals(text, node.getNodeValue());
		return node;
	}

	@Test
	public void setsContentAndTellsItsListeners() {
		// An array lets the anonymous listener set the flag from inside.
		final boolean[] created = new boolean[1];
		fComposer.addDocumentStateListener(new IDocumentStateListener() {
			public void documentCreated() {
				created[0] = true;
			}

			public void documentModified() {
			}
		});
		fComposer.setContent("<html><body><p>Hello world</p></body></html>");
		dispatch();
		assertTrue(created[0]);
		assertTrue(fComposer.getContent().contains("<body><p>Hello world</p></body>"));
		// Setting content alone leaves the composer clean.
		assertFalse(fComposer.isDirty());
	}

	@Test
	public void insertsLinkAroundTheSelectedText() {
		fComposer.setContent("<html><body><p>Hello world</p></body></html>");
		Node text = textNode("Hello world");
		ISelection selection = fComposer.getSelection();
		// The caret at offset 6 extended to 11 selects characters 6 to 10 of "Hello world", that
		// is "world".
		selection.collapse(text, 6);
		selection.extend(text, 11);
		assertEquals("world", selection.toString());

		Document document = fComposer.getDocument();
		HTMLAnchorElement anchor = (HTMLAnchorElement) document.createElement("a");
		anchor.setHref("42");
		anchor.appendChild(document.createTextNode(selection.toString()));
		// The anchor replaces the selected text; this one edit becomes exactly one undo item, and
		// undo(1) brings the plain paragraph back.
		fComposer.getTransactionManager().insertElementAtSelection(anchor, true);

		assertTrue(fComposer.getContent().contains("<p>Hello <a href=\"42\">world</a></p>"));
		assertTrue(fComposer.isDirty());
		assertEquals(1, fComposer.getTransactionManager().getUndoItemCount());
		fComposer.getTransactionManager().undo(1);
		assertTrue(fComposer.getContent().contains("<p>Hello world</p>"));
	}

	@Test
	public void insertsTableAndRunsTableCommands() {
		fComposer.setContent("<html><body><p>Before table</p></body></html>");
		Node text = textNode("Before table");
		// The caret sits between "Before" and " table", so inserting the table splits the
		// paragraph in two around it.
		fComposer.getSelection().collapse(text, 6);

		Document document = fComposer.getDocument();
		HTMLTableElement table = (HTMLTableElement) document.createElement("table");
		table.setCellPadding("3");
		Element body = document.createElement("tbody");
		table.appendChild(body);
		for (int r = 0; r < 2; r++) {
			HTMLTableRowElement row = (HTMLTableRowElement) document.createElement("tr");
			body.appendChild(row);
			for (int c = 0; c < 2; c++) {
				HTMLTableCellElement cell = (HTMLTableCellElement) document.createElement("td");
				// Each cell holds a br, which the serialized HTML keeps as <td><br></td>.
				cell.appendChild(document.createElement("br"));
				row.appendChild(cell);
			}
		}
		fComposer.getTransactionManager().insertElementAtSelection(table, false);

		String html = fComposer.getContent();
		assertTrue(html, html.contains("<p>Before</p><table cellpadding=\"3\"><tbody><tr><td><br></td><td><br></td></tr>"));
		assertTrue(html, html.contains("</table><p> table</p>"));

		HTMLTableElement inserted = (HTMLTableElement) fComposer.getDocument().getElementsByTagName("table").item(0);
		assertEquals(2, inserted.getRows().getLength());
		Element cell = (Element) inserted.getElementsByTagName("td").item(0);
		// The caret must be inside a cell for the row commands to apply; the row count is read
		// from the same live element, so the added row shows without a new lookup.
		fComposer.getSelection().collapse(cell, 0);
		assertEquals(EditorCommand.ENABLED, fComposer.queryCommandState(HyperComposer.CMD_INSERT_ROW_BELOW));
		fComposer.execCommand(HyperComposer.CMD_INSERT_ROW_BELOW);
		assertEquals(3, inserted.getRows().getLength());
		fComposer.execCommand(HyperComposer.CMD_DELETE_TABLE);
		assertFalse(fComposer.getContent().contains("<table"));
	}

	@Test
	public void togglesStylesOnTheSelection() {
		fComposer.setContent("<html><body><p>Hello world</p></body></html>");
		Node text = textNode("Hello world");
		// Selects offsets 0 to 5, that is "Hello".
		fComposer.getSelection().collapse(text, 0);
		fComposer.getSelection().extend(text, 5);
		fComposer.execCommand(HyperComposer.CMD_BOLD);
		assertTrue(fComposer.getContent().contains("<p><span style=\"font-weight: bold;\">Hello</span> world</p>"));
		assertEquals(EditorCommand.LATCHED, fComposer.queryCommandState(HyperComposer.CMD_BOLD));
		// Running bold again on the latched selection removes the span.
		fComposer.execCommand(HyperComposer.CMD_BOLD);
		assertTrue(fComposer.getContent().contains("<p>Hello world</p>"));
	}
}
