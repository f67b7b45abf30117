/*
 * Finds project templates in a plugin bundle and turns each into a ProjectTemplate. Its properties
 * are read from the bundle entry, and its template directory comes from the entry's resolved file
 * location.
 */
package ch.peldenia.core.ui.dialog.project.nuew;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Every description.properties found under src in the ch.peldenia.templates bundle becomes one
 * template, rooted at that file's folder.
 */
final class ProjectTemplateManager {

	private static final String DESCRIPTION_PROPERTIES = "description.properties";
	private static final String CH_PELDENIA_TEMPLATES = "ch.peldenia.templates";

	public Object[] load() {
		Bundle bundle = Platform.getBundle(CH_PELDENIA_TEMPLATES);
		// The search is recursive, so templates may sit at any depth below src.
		Enumeration<?> propertyElements = bundle.findEntries("src", DESCRIPTION_PROPERTIES, true);
		List<ProjectTemplate> arrayList = new ArrayList<ProjectTemplate>(20);
		while (propertyElements.hasMoreElements()) {
			URL url = (URL) propertyElements.nextElement();
			try {
				// Resolving turns the bundle URL into a native URL whose file path gives the
				// parent folder used as the template root; the properties are still read from the
				// unresolved URL.
				final URL resolve = FileLocator.resolve(url);
				final Properties properties = loadProperties(url);
				final File templateDir = new File(resolve.getFile()).getParentFile();
				final ProjectTemplate template = new ProjectTemplate(properties, templateDir);
				arrayList.add(template);
			} catch (IOException e) {
				// An entry that fails to resolve or read is passed to Assert.failState with its
				// path, instead of being added.
				Assert.failState("could not resolve description-property: " + url.getPath());
			}
		}
		return arrayList.toArray();
	}

	private Properties loadProperties(final URL resource) throws IOException {
		Properties properties = new Properties();
		// The stream is closed in finally, even when load throws.
		InputStream stream = FileIO.bufferInputStream(resource.openStream());
		try {
			properties.load(stream);
		} finally {
			StreamUtil.close(stream);
		}
		return properties;
	}

}
