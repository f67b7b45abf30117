/*
 * Serializes a DOM node and its subtree to a string through a default (identity) Transformer,
 * leaving out the XML declaration, and prints the result to standard out. Any TransformerException
 * is wrapped in a PeldeniaException, so callers need no throws clause.
 */
package ch.peldenia.util.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

import ch.peldenia.util.assertion.PeldeniaException;

/**
 * Prints DOM nodes, for tracing.
 */
public final class NodePrinter {

	/**
	 * Only the static method is used, so no instances are made.
	 */
	private NodePrinter() {
	}

	/**
	 * Prints the node with its children as markup to standard out.
	 */
	public static void print(Node node) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without this, each printout would start with an XML declaration before the node's
			// markup.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			System.out.println(writer);
		} catch (TransformerException e) {
			throw new PeldeniaException(e);
		}
	}

}
