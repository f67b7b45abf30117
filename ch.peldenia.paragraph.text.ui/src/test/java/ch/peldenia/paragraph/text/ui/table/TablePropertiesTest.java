package ch.peldenia.paragraph.text.ui.table;

import static org.junit.Assert.assertEquals;

import ch.peldenia.util.ui.swt.PeldeniaRGB;

import org.apache.html.dom.HTMLDocumentImpl;
import org.junit.Test;
import org.w3c.dom.html.HTMLTableElement;

public class TablePropertiesTest {

	/** A table's background color written as hex or as a color keyword is read as that color. */
	@Test
	public void readsHexAndNamedBackgroundColors() {
		for (String color : new String[] { "#ff0000", "#f00", "red" }) {
			HTMLTableElement table = (HTMLTableElement) new HTMLDocumentImpl().createElement("TABLE");
			table.setAttribute("style", "background-color: " + color);
			assertEquals(color, new PeldeniaRGB(255, 0, 0), new TableProperties(table, null).getBgColor());
		}
	}
}
