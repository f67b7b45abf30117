/*
 * Wraps a compiled FreeMarker Template. Processing runs it against a data model, writes into the
 * StringWriter behind an IWriteableStream, and returns a ReadeableStream snapshot of that writer.
 * Checked template and I/O exceptions are rethrown as RuntimeException.
 */
package ch.peldenia.core.util.freemarker;

import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.ITemplate;
import ch.peldenia.core.util.freemarker.IWriteableStream;

import freemarker.template.SimpleHash;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

public class PeldeniaTemplate implements ITemplate {

	private final Template fTemplate;

	public PeldeniaTemplate(final Template pTemplate) {
		fTemplate = pTemplate;
	}

	

	public IReadeableStream process(final Map<?, ?> pParamMap, final IWriteableStream pWriter) {
		executeTemplate(pParamMap, pWriter);
		// The snapshot holds everything in the writer, including text written to pWriter before
		// this call.
		return new ReadeableStream(pWriter.asWriter());
	}
	
	public IReadeableStream process(Object pData) {
		WriteableStream writer = new WriteableStream();
		// pData is typed Object, so this call resolves to the private overload, which passes the
		// object itself as the root model instead of wrapping a map.
		return process(pData, writer);
	}

	private void executeTemplate(final Map pParamMap, final IWriteableStream pWriter) {
		// The map is wrapped in a SimpleHash so that its entries become the template's top-level
		// variables.
		SimpleHash lRootMap = new SimpleHash(pParamMap);
		executeTemplate(lRootMap, pWriter);
	}

	private void executeTemplate(final Object pRootMap, final IWriteableStream pWriter) {
		try {
			fTemplate.process(pRootMap, pWriter.asWriter());
		} catch (final TemplateException e) {
			throw new RuntimeException(e);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	private IReadeableStream process(Object pRootMap, final IWriteableStream pWriter) {
		executeTemplate(pRootMap, pWriter);
		return new ReadeableStream(pWriter.asWriter());
	}

}
