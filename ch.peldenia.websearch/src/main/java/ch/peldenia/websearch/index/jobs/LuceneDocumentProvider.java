/*
 * Turns a parsed HTML fragment into a Lucene Document with four fields. The title is the text of
 * the first title element. The content is all text outside ignored subtrees. The description is
 * the concatenated values of meta description tags. The url is the page's relative path. Text is
 * collected by recursive walks over the DOM. Two things are skipped: a div whose id, or first
 * class name when it has no id, is in a fixed set of navigation and footer names, and text whose
 * direct parent is named SCRIPT.
 */
package ch.peldenia.websearch.index.jobs;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.generator.html.IHtmlPageContent;

import java.util.HashSet;
import java.util.Set;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLDivElement;

public final class LuceneDocumentProvider
{
	/**
	 * Attribute and element names are compared without regard to case.
	 */
	private static final String NAME_META_ATTR = "name";
	private static final String META_HTML = "meta";
	/**
	 * These are the field names stored in each Lucene document.
	 */
	private static final String URL_DOCUMENT_FIELD = "url";
	private static final String DESCRIPTION_DOCUMENT_FIELD = "description";
	private static final String CONTENT_DOCUMENT_FIELD = "content";
	private static final String TITLE_DOCUMENT_FIELD = "title";

	//
	// private static methods
	//
	private static Set< String > createIgnoreSet()
	{
		// The set holds navigation, breadcrumb and footer identifiers, matched against a div's id
		// or first class name.
		HashSet< String > result = new HashSet< String >();

		result.add(ContentElement.mainNav.name());
		result.add(ContentElement.subNav.name());
		result.add(ContentElement.subSubNav.name());
		result.add(ContentElement.breadcrumb.name());
		result.add(ContentElement.footer.name());

		result.add("shortcuts");

		result.add("mainNavigation");
		result.add("minorNavigation");
		result.add("horizontalNav");
		result.add("verticalNav");
		result.add("bottomNav");

		return result;
	}

	//
	// static
	//

	private static final Set< String > sIgnoreSet = createIgnoreSet();

	//

	public Document getDocument(IHtmlPageContent page, DocumentFragment root)
	{
		final Document result = new Document();

		// (1) save title
		final String title = getTextFromTag(root, "title");
		{
			// The title is tokenized for searching and stored so it can be shown in results.
			Field field = new Field(TITLE_DOCUMENT_FIELD, title, Field.Store.YES, Field.Index.TOKENIZED);
			result.add(field);
		}

		// (2) save content
		final String content = getText(root);
		{
			Field field = new Field(CONTENT_DOCUMENT_FIELD, content, Field.Store.YES, Field.Index.TOKENIZED);
			result.add(field);
		}

		// (3) save description
		final String descirption = getTextFromMetaTags(root, "description");
		{
			Field field = new Field(DESCRIPTION_DOCUMENT_FIELD, descirption, Field.Store.YES, Field.Index.TOKENIZED);
			result.add(field);
		}

		// (4) save url
		{
			final String relativePath = page.getRelativPath();
			// Index.NO stores the URL for display only, so it cannot be searched.
			Field field = new Field(URL_DOCUMENT_FIELD, relativePath, Field.Store.YES, Field.Index.NO);
			result.add(field);
		}

		return result;
	}

	//
	// private & protected methods
	//

	private void appendText(StringBuilder builder, Node node)
	{
		// An ignored node cuts off its whole subtree, including any nested text.
		if (ignore(node))
		{
			return;
		}

		//
		// write text
		if (isTextNode(node))
		{
			// Text is appended with no separator, so <p>a</p><p>b</p> gives "ab".
			builder.append(node.getNodeValue());
		}

		// stop recursion if this node has no children
		if (node.hasChildNodes() == false)
		{
			return;
		}

		// recurse over all child nodes
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			appendText(builder, children.item(i));
		}
	}

	private boolean appendTextFromTag(StringBuilder builder, Node node, String tagName)
	{
		// Only the first match in document order counts: returning true stops the search, so a
		// second title is never read.
		if (isElementNode(node) && tagName.equalsIgnoreCase(node.getNodeName()))
		{
			// The matched element's text still goes through the ignore rules.
			appendText(builder, node);
			return true;
		}

		// stop recursion if this node has no children
		if (node.hasChildNodes() == false)
		{
			return false;
		}

		// recurse over all child nodes
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (appendTextFromTag(builder, children.item(i), tagName))
			{
				return true;
			}
		}

		return false;
	}

	private String getNodeIdentifier(Node item)
	{
		// Non-div nodes return an empty identifier.
		if (!(item instanceof HTMLDivElement))
		{
			return "";
		}

		final HTMLDivElement div = (HTMLDivElement) item;

		// (1) use id
		String result = div.getId();
		// An id takes precedence over the class, so id "content" with class "footer" gives
		// "content".
		if ((result.isEmpty() == false))
		{
			return result;
		}

		// (2) use className
		result = div.getClassName();
		if (result.contains(" ") == true)
		{
			// Only the first class counts, so "mainNav wide" becomes "mainNav".
			result = result.substring(0, result.indexOf(" "));
		}
		return result;
	}

	private String getText(DocumentFragment root)
	{
		StringBuilder builder = new StringBuilder();
		appendText(builder, root);
		return builder.toString();
	}

	private String getTextFromMetaTags(DocumentFragment root, String metaName)
	{
		StringBuilder builder = new StringBuilder();
		getTextFromMetaTags(builder, root, metaName);
		return builder.toString();
	}

	private void getTextFromMetaTags(StringBuilder builder, Node node, String metaName)
	{
		// process only DocumentFragment or Element nodes.
		if ((node.getNodeType() != Node.ELEMENT_NODE) && (node.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE))
		{
			return;
		}
		if (node.getNodeName().equalsIgnoreCase(META_HTML) && node.hasAttributes())
		{
			final NamedNodeMap attributes = node.getAttributes();
			final Node metaNameAttr = attributes.getNamedItem(NAME_META_ATTR);
			final Node metaValue = attributes.getNamedItem("content");

			// The name value matches without regard to case, and a tag without a content attribute
			// adds nothing.
			if ((metaNameAttr != null) && metaNameAttr.getNodeValue().equalsIgnoreCase(metaName) && (metaValue != null))
			{
				// we have a meta name="metaName" content="foo" statement
				builder.append(metaValue.getNodeValue());
			}
		}
		// The walk goes on past a match, so several description metas are joined with no
		// separator.
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			getTextFromMetaTags(builder, children.item(i), metaName);
		}
	}

	private String getTextFromTag(Node node, String tagName)
	{
		StringBuilder builder = new StringBuilder(50);
		appendTextFromTag(builder, node, tagName);
		return builder.toString();
	}

	//
	// private methods
	//

	private boolean ignore(Node node)
	{
		// exclude text inside script-tags
		if (isScriptNode(node.getParentNode()))
		{
			return true;
		}

		// A div identifier found in the set excludes that div and everything inside it.
		String nodeId = getNodeIdentifier(node);
		if (sIgnoreSet.contains(nodeId))
		{
			return true;
		}

		return false;
	}

	private boolean isElementNode(Node node)
	{
		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			return true;
		}
		return false;
	}

	private boolean isScriptNode(Node node)
	{
		if (node == null)
		{
			return false;
		}
		// The comparison is exact and uppercase, so a parent named "script" does not match.
		return node.getNodeName().equals("SCRIPT");
	}

	private boolean isTextNode(Node node)
	{
		if (node.getNodeType() == Node.TEXT_NODE)
		{
			return true;
		}
		return false;
	}

}
