package ch.peldenia.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.assertion.PeldeniaIOException;

/**
 * Reading and writing of XML documents.
 */
public final class XmlHelper {

	private static final String MAP_TAG = "map"; //$NON-NLS-1$
	private static final String ENTRY_TAG = "entry"; //$NON-NLS-1$
	private static final String KEY_ATTR = "key"; //$NON-NLS-1$
	private static final String VALUE_ATTR = "value"; //$NON-NLS-1$

	private XmlHelper() {
	}

	/**
	 * @return a new, empty document
	 */
	public static Document getNewDocument() {
		return createBuilder().newDocument();
	}

	/**
	 * Parses the document at the URL.
	 */
	public static Document parseDocument(URL url) {
		try {
			return parseDocument(url.openStream());
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		}
	}

	/**
	 * Parses the stream and closes it.
	 */
	public static Document parseDocument(InputStream in) {
		try {
			try {
				return createBuilder().parse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		} catch (SAXException e) {
			throw new PeldeniaException(e);
		}
	}

	/**
	 * Parses a document given as text.
	 */
	public static Document parseDocument(String xml) {
		try {
			return createBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		} catch (SAXException e) {
			throw new PeldeniaException(e);
		}
	}

	/**
	 * Writes the document, indented, to the writer and flushes it. The writer stays open.
	 */
	public static void serializeDome(Document document, Writer writer) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			writer.flush();
		} catch (TransformerException e) {
			throw new PeldeniaException(e);
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		}
	}

	/**
	 * @return the first element of that name in the document, <code>null</code> if there is none
	 */
	public static Element readSingleTag(Document document, String tagName) {
		NodeList list = document.getElementsByTagName(tagName);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/**
	 * @return the attribute's value, <code>null</code> if the node does not have it
	 */
	public static String readStringAttribute(Node node, String name) {
		NamedNodeMap attributes = node.getAttributes();
		if (attributes == null) {
			return null;
		}
		Node attribute = attributes.getNamedItem(name);
		return attribute == null ? null : attribute.getNodeValue();
	}

	/**
	 * @return the attribute's value, the default if the node does not have it
	 */
	public static String readStringAttribute(Node node, String name, String defaultValue) {
		String value = readStringAttribute(node, name);
		return value == null ? defaultValue : value;
	}

	/**
	 * @return the attribute's value as a decimal int
	 */
	public static int readIntAttribute(Node node, String name) {
		return Integer.parseInt(readStringAttribute(node, name).trim());
	}

	/**
	 * @return the attribute's value as a decimal int, the default if the node does not have it
	 */
	public static int readIntAttribute(Node node, String name, int defaultValue) {
		String value = readStringAttribute(node, name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	/**
	 * @return <code>true</code> if the attribute's value is "true" (in any case)
	 */
	public static boolean readBooleanAttribute(Node node, String name) {
		return Boolean.parseBoolean(readStringAttribute(node, name));
	}

	/**
	 * @return the attribute's value as a boolean, the default if the node does not have it
	 */
	public static boolean readBooleanAttribute(Node node, String name, boolean defaultValue) {
		String value = readStringAttribute(node, name);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/**
	 * Writes a map as an XML text, e.g. <code>&lt;map&gt;&lt;entry key="width" value="120"/&gt;&lt;/map&gt;</code>.
	 */
	public static String mapToString(Map<String, String> map) {
		Document document = getNewDocument();
		Element root = document.createElement(MAP_TAG);
		document.appendChild(root);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Element element = document.createElement(ENTRY_TAG);
			element.setAttribute(KEY_ATTR, entry.getKey());
			element.setAttribute(VALUE_ATTR, entry.getValue());
			root.appendChild(element);
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			throw new PeldeniaException(e);
		}
	}

	/**
	 * Reads a map written by {@link #mapToString(Map)}.
	 * 
	 * @return the map, empty for an empty or <code>null</code> text
	 */
	public static Map<String, String> stringToMap(String xml) {
		Map<String, String> result = new HashMap<String, String>();
		if (xml == null || xml.trim().length() == 0) {
			return result;
		}
		NodeList entries = parseDocument(xml).getElementsByTagName(ENTRY_TAG);
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			result.put(entry.getAttribute(KEY_ATTR), entry.getAttribute(VALUE_ATTR));
		}
		return result;
	}

	private static DocumentBuilder createBuilder() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new PeldeniaException(e);
		}
	}

}
