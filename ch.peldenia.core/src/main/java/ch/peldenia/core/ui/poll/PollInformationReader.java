/*
 * Turns a poll XML file into a PollInformation. The file is parsed once in the constructor.
 * createInformation copies root attributes into the header strings, then turns each child element
 * of the root, in document order, into an entry chosen by its tag name. A selection's child
 * elements become its options. An unknown tag fails an assertion that names the file. Each call
 * builds a fresh PollInformation from the same parsed document.
 */
package ch.peldenia.core.ui.poll;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.xml.XmlHelper;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PollInformationReader {

	private static final String TEXT_ATTR = "text"; //$NON-NLS-1$

	private static final String CANCEL_BUTTON_LABEL_ATTR = "cancelButtonLabel"; //$NON-NLS-1$
	private static final String ATTR_TYPE = "type"; //$NON-NLS-1$
	private static final String FREETEXT_TYPE_BIG = "big"; //$NON-NLS-1$
	private static final String DESCRIPTION_ATTR = "description"; //$NON-NLS-1$
	private static final String HEADER_ATTR = "dialogTitle"; //$NON-NLS-1$
	private static final String SHELL_TITLE_ATTR = "shellTitle"; //$NON-NLS-1$

	private static final String LABEL_ATTR = "label"; //$NON-NLS-1$
	private static final String FREE_OPTION_TAG = "freeOption"; //$NON-NLS-1$
	private static final String SELECTION_TAG = "selection"; //$NON-NLS-1$
	private static final String FREE_TEXT_TAG = "freeText"; //$NON-NLS-1$
	private static final String INFO_TEXT_TAG = "infoText"; //$NON-NLS-1$
	private static final String MAIL_TAG = "email"; //$NON-NLS-1$
	private static final String MAIL_ON_SUCCESS_ATTR = "mailOnSuccessLabel"; //$NON-NLS-1$
	private static final String MAIL_SUBJECT = "mailSubject"; //$NON-NLS-1$
	/**
	 * Parsed in the constructor and only read afterwards, so repeated createInformation calls see
	 * the same tree.
	 */
	private final Document fDocument;
	private final URL fUrlToFile;

	public PollInformationReader(final URL urlToFile) {
		super();
		this.fUrlToFile = urlToFile;
		this.fDocument = XmlHelper.parseDocument(urlToFile);
	}

	public PollInformation createInformation() {
		final PollInformation information = new PollInformation();
		// The poll element is the document's root element, whatever nodes precede it.
		final Node root = this.fDocument.getDocumentElement();
		setHeaderLabels(information, (Element) root);
		final NodeList childNodes = root.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			final Node node = childNodes.item(i);
			// Whitespace and comments between tags are skipped. Only elements become entries.
			if (node instanceof Element) {
				createEntry(information, (Element) node);
			}
		}
		return information;
	}

	private void createEntry(final PollInformation information, final Element node) {
		if (node.getNodeName().equals(FREE_TEXT_TAG)) {
			createFreeText(information, node);

		} else if (node.getNodeName().equals(SELECTION_TAG)) {
			createSelection(information, node);

		} else if (node.getNodeName().equals(INFO_TEXT_TAG)) {
			createInfoText(information, node);

		} else if (node.getNodeName().equals(MAIL_TAG)) {
			information.add(new Email());

		} else {
			Assert.fail(new StringBuilder().append("Unknown node in ") //$NON-NLS-1$
					.append(this.fUrlToFile.getPath()).append(" node: " + node.getNodeName()) //$NON-NLS-1$
					.toString());
		}

	}

	private void createFreeText(final PollInformation information, final Element node) {
		// DOM getAttribute gives an empty string for a missing attribute, so an absent label
		// yields an empty label rather than null.
		final String label = node.getAttribute(LABEL_ATTR);
		final FreeText text = new FreeText(label);
		final String type = node.getAttribute(ATTR_TYPE);
		// A missing or empty type, or type="big", gives a multi-line field; any other value, say
		// "small", gives a single line.
		text.setBig(type.isEmpty() || type.equals(FREETEXT_TYPE_BIG));
		information.add(text);
	}

	private void createInfoText(final PollInformation information, final Element node) {
		final InfoText text = new InfoText(node.getAttribute(TEXT_ATTR));
		information.add(text);

	}

	private void createOptionEntry(final Selection selection, final Element node) {
		// Every child element becomes an option, using its label attribute. Only the tag
		// freeOption marks it free; any other tag name makes an ordinary option.
		selection.add(new Option(node.getAttribute(LABEL_ATTR), node.getNodeName().equals(FREE_OPTION_TAG)));
	}

	private void createSelection(final PollInformation information, final Element node) {
		final NodeList children = node.getChildNodes();
		final Selection selection = new Selection(node.getAttribute(LABEL_ATTR));
		// Options are added in document order, which the form builder relies on when it maps a
		// radio index back to its option.
		for (int i = 0; i < children.getLength(); i++) {
			final Node child = children.item(i);
			if (child instanceof Element) {
				createOptionEntry(selection, (Element) child);
			}
		}
		// A second freeOption child fails Selection.add's assertion before the selection reaches
		// the information.
		information.add(selection);
	}

	/**
	 * Every header string is set, to an empty string when its root attribute is absent.
	 */
	private void setHeaderLabels(final PollInformation information, final Element root) {
		information.setShellTitle(root.getAttribute(SHELL_TITLE_ATTR));
		information.setDialogTitle(root.getAttribute(HEADER_ATTR));
		information.setDescription(root.getAttribute(DESCRIPTION_ATTR));
		information.setCancelButtonLabel(root.getAttribute(CANCEL_BUTTON_LABEL_ATTR));
		information.setMailOnSuccessLabel(root.getAttribute(MAIL_ON_SUCCESS_ATTR));
		information.setMailSubject(root.getAttribute(MAIL_SUBJECT));
	}

}
