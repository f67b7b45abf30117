/*
 * Builds one FreeMarker Configuration per instance, with the beans object wrapper, UTF-8 encoding
 * and a plain number format. Its template loader reads through Eclipse path resolution when the
 * platform runs, and from the class path otherwise. Templates are loaded by name through that
 * configuration or compiled from in-memory text, and are returned as PeldeniaTemplate. Enum
 * constants can be exposed as a hash model, and raw template source can be read without parsing
 * it.
 */
package ch.peldenia.core.util.freemarker;

import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.ITemplate;
import ch.peldenia.core.util.freemarker.ITemplateLoader;
import ch.peldenia.core.util.freemarker.IWriteableStream;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.FileIO;

import freemarker.cache.TemplateLoader;
import freemarker.core.FreemarkerEnhancer;
import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.SimpleMapModel;
import freemarker.template.Configuration;
import freemarker.template.ObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

public class PeldeniaTemplateLoader implements ITemplateLoader {

	/**
	 * Shared by every load on this instance; the settings made in the constructors apply to every
	 * template.
	 */
	private final Configuration fConfiguration = new Configuration();

	static {
		// This enhances the freemarker available built ins for sake of additional functionality
		FreemarkerEnhancer.enhance();
	}

	public PeldeniaTemplateLoader() {
		// set the object wrapper to one of the available beans wrappers
		fConfiguration.setObjectWrapper(ObjectWrapper.BEANS_WRAPPER);
		// The loader is chosen once, at construction, so a later change in platform state does not
		// affect this instance.
		fConfiguration.setTemplateLoader(getTemplateLoader());
		fConfiguration.setDefaultEncoding("UTF-8");
		// Uses a DecimalFormat pattern with no grouping and up to fifteen fraction digits,
		// dropping trailing zeros: 1234.5 prints "1234.5" and 3.0 prints "3".
		fConfiguration.setNumberFormat("0.###############");
	}

	public PeldeniaTemplateLoader(final TemplateExceptionHandler pTemplateExceptionHandler) {
		// Runs the default setup first, so the handler is set on top of it.
		this();
		fConfiguration.setTemplateExceptionHandler(pTemplateExceptionHandler);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.peldenia.api.freemarker.ITemplateLoader#getEnumModel(java.lang.Class)
	 */
	public <T extends Enum<T>> Object getEnumModel(final Class<T> enumClass) {
		final Object[] val = enumClass.getEnumConstants();
		// getEnumConstants returns null when the class is not an enum type.
		if (val == null) {
			return null;
		}
		final Map<String, Object> modelMap = new HashMap<String, Object>();
		for (int i = 0; i < val.length; i++) {
			final Object o = val[i];
			// Keys are the constant names; an enum constant RED is stored under "RED" with the
			// constant itself as the value.
			modelMap.put(((Enum<?>) o).name(), o);
		}
		return new SimpleMapModel(modelMap, BeansWrapper.getDefaultInstance());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ch.peldenia.api.freemarker.ITemplateLoader#getRawTemplate(java.lang.String)
	 */
	public IWriteableStream getRawTemplate(final String pTemplatePath) {
		try {
			// Reads the unprocessed template source through the configured loader. Any failure,
			// including a path that is not found, is rethrown naming the path.
			final Object lTemplateSource = fConfiguration.getTemplateLoader().findTemplateSource(pTemplatePath);
			final Reader lReader = fConfiguration.getTemplateLoader().getReader(lTemplateSource, "UTF-8");
			return new WriteableStream(FileIO.getAsWriter(lReader));
		} catch (final Exception e) {
			throw new RuntimeException("Erronous templatepath: " + pTemplatePath, e);
		}
	}

	public ITemplate getTransientTemplate(final String pTemplateText) {
		final IReadeableStream lReadeableStream = new ReadeableStream(pTemplateText);
		// Compiled directly under the empty name, so it bypasses the configuration's template
		// cache.
		return new PeldeniaTemplate(getTemplate("", lReadeableStream));
	}

	public ITemplate loadTemplate(final String pFullQualifiedTemplateName) {
		final Template lTemplate = getTemplate(pFullQualifiedTemplateName);
		return new PeldeniaTemplate(lTemplate);
	}

	public ITemplate loadTemplate(final String pSimpleTemplateName, final IReadeableStream pStream) {
		final Template lTemplate = getTemplate(pSimpleTemplateName, pStream);
		return new PeldeniaTemplate(lTemplate);
	}

	private Template getTemplate(final String pFullQualifiedTemplateName) {
		try {
			// Goes through the configuration's cache and loader. An IOException becomes a
			// PeldeniaIOException.
			return fConfiguration.getTemplate(pFullQualifiedTemplateName);
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		}
	}

	private Template getTemplate(final String pSimpleTemplateName, final IReadeableStream pStream) {
		try {
			return new Template(pSimpleTemplateName, pStream.asReader(), fConfiguration);
		} catch (final IOException e) {
			throw new RuntimeException("Problem with template " + pSimpleTemplateName, e);
		}
	}

	private TemplateLoader getTemplateLoader() {
		if (Platform.isRunning()) {
			return new EclipseTemplateLoader();
		}
		return new TemplateClassLoader();
	}

}
