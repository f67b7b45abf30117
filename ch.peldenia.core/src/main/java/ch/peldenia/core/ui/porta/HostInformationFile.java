/*
 * Persists a list of HostInformation entries as XML in a file, by default under the install
 * location. Reading is lazy: the first getHostInformations call parses the file and caches the
 * array. setHostInformations replaces the cache and rewrites the whole file. The written layout is
 * a peldenia-host-information root holding one host-information element per entry, with a label
 * attribute and host, ftpHost, user, password and serverPath child elements.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.cil.KerkaFile;
import ch.peldenia.util.xml.XmlHelper;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.adaptor.LocationManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class HostInformationFile {
	private static final String LABEL_ATTRIBUTE = "label"; //$NON-NLS-1$
	private static final String SERVER_PATH_TAG = "serverPath"; //$NON-NLS-1$
	private static final String PASSWORD_TAG = "password"; //$NON-NLS-1$
	private static final String USER_TAG = "user"; //$NON-NLS-1$
	private static final String FTP_HOST_TAG = "ftpHost"; //$NON-NLS-1$
	private static final String HOST_TAG = "host"; //$NON-NLS-1$
	private static final String HOST_INFORMATION_TAG = "host-information"; //$NON-NLS-1$
	private static final String PELDENIA_HOST_INFORMATION_TAG = "peldenia-host-information"; //$NON-NLS-1$
	private static final String FILE_NAME = "hostinfo.whi"; //$NON-NLS-1$
	/**
	 * File on disk; reads use exists and getData, and writes use setData.
	 */
	private final KerkaFile fFile;
	/**
	 * Cached entries; stays null until a read finds the file or a set call supplies entries.
	 */
	private HostInformation[] fInformations;

	public HostInformationFile() {
		this(LocationManager.getInstallLocation().getURL().getPath()
				+ FILE_NAME);
	}

	public HostInformationFile(String fileName) {
		fFile = new KerkaFile(fileName);
	}

	public HostInformation[] getHostInformations() {
		// When the file does not exist the cache stays null, so this returns null and tries the
		// read again on the next call.
		if (fInformations == null) {
			readInformations();
		}
		return fInformations;
	}

	public void setHostInformations(HostInformation[] infos) {
		fInformations = infos;
		writeInformations();
	}

	/**
	 * Returns the text of the first child of the first element with the given tag anywhere under
	 * the entry; an element with no children, such as <user/>, yields an empty string.
	 */
	private String getInfo(Element hostInformation, String name) {
		Node node = hostInformation.getElementsByTagName(name).item(0);
		if (node.getFirstChild() == null) {
			return ""; //$NON-NLS-1$
		}
		return node.getFirstChild().getNodeValue();
	}

	private void handleInformationElement(Element hostInformation,
			HostInformation information) {
		information.setHost(getInfo(hostInformation, HOST_TAG));
		information.setFtpHost(getInfo(hostInformation, FTP_HOST_TAG));
		information.setUser(getInfo(hostInformation, USER_TAG));
		information.setPassword(getInfo(hostInformation, PASSWORD_TAG));
		information.setServerPath(getInfo(hostInformation, SERVER_PATH_TAG));
	}

	private void readInformations() {
		if (!fFile.exists()) {
			return;
		}
		List<HostInformation> result = new ArrayList<HostInformation>();
		readXmlFile(result);
		fInformations = result
				.toArray(new HostInformation[result.size()]);
	}

	private void readXmlFile(List<HostInformation> result) {
		Document document = XmlHelper.parseDocument(fFile.getData());
		final NodeList informationList = document
				.getElementsByTagName(HOST_INFORMATION_TAG);

		// Entries are added in document order, so the array keeps the file's order; DOM
		// getAttribute gives an empty label when the attribute is absent.
		for (int i = 0; i < informationList.getLength(); ++i) {
			Element hostInformation = (Element) informationList.item(i);
			HostInformation information = new HostInformation(
					hostInformation.getAttribute(LABEL_ATTRIBUTE));
			result.add(information);
			handleInformationElement(hostInformation, information);
		}
	}

	/**
	 * Builds an element named elementName that holds value as a single text node; the caller
	 * appends it to the entry.
	 */
	private Node setInfo(String value, String elementName, Document document) {
		Element element = document.createElement(elementName);
		Node textNode = document.createTextNode(value);
		element.appendChild(textNode);
		return element;
	}

	private void writeInformations() {
		final Document document = XmlHelper.getNewDocument();

		Element rootElement = document
				.createElement(PELDENIA_HOST_INFORMATION_TAG);
		document.appendChild(rootElement);

		for (HostInformation information : fInformations) {
			Element hostInformation = document
					.createElement(HOST_INFORMATION_TAG);
			hostInformation
					.setAttribute(LABEL_ATTRIBUTE, information.getLabel());
			rootElement.appendChild(hostInformation);

			hostInformation.appendChild(setInfo(information.getHost(),
					HOST_TAG, document));
			hostInformation.appendChild(setInfo(information.getFtpHost(),
					FTP_HOST_TAG, document));
			hostInformation.appendChild(setInfo(information.getUser(),
					USER_TAG, document));
			hostInformation.appendChild(setInfo(information.getPassword(),
					PASSWORD_TAG, document));
			hostInformation.appendChild(setInfo(information.getServerPath(),
					SERVER_PATH_TAG, document));

		}
		// The document is first serialized to a string and then handed to the file in one setData
		// call.
		final StringWriter writer = new StringWriter();
		XmlHelper.serializeDome(document, writer);
		fFile.setData(writer.toString());
	}
}
