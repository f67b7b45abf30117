/*
 * Indexes one generated page. run parses the page's HTML string into a DOM fragment with the
 * NekoHTML fragment parser. It then builds a Lucene document from the fragment with the shared
 * LuceneDocumentProvider and adds it to the writer it was given. Parse and write errors are
 * rethrown as RuntimeException.
 */
package ch.peldenia.websearch.index.jobs;

import ch.peldenia.core.generator.html.IHtmlPageContent;

import java.io.IOException;
import java.io.StringReader;

import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.cyberneko.html.parsers.DOMFragmentParser;
import org.w3c.dom.DocumentFragment;
import org.xml.sax.InputSource;

public class UpdateIndexJob implements Runnable
{
	public static final LuceneDocumentProvider sProvider = new LuceneDocumentProvider();
	/**
	 * One parser instance is shared by every job.
	 */
	private static final DOMFragmentParser sParser = new DOMFragmentParser();

	//

	private final IndexWriter fWriter;
	private final String fContent;
	private final IHtmlPageContent fPage;

	//

	public UpdateIndexJob(IndexWriter writer, String content, IHtmlPageContent page)
	{
		fWriter = writer;
		fContent = content;
		fPage = page;
	}

	//
	// public methods
	//

	public void run()
	{
		// Without a writer, the job does nothing.
		if (fWriter == null)
		{
			return;
		}

		// create DocumentFragment (from page-content)
		final HTMLDocumentImpl htmlRoot = new HTMLDocumentImpl();
		final DocumentFragment root = htmlRoot.createDocumentFragment();
		final StringReader reader = new StringReader(fContent);
		parseDOM(root, reader);

		// create document for lucene-index
		final Document document = sProvider.getDocument(fPage, root);

		// create index-fragmente for lucene-document
		try
		{
			// The document goes into the writer's buffer, and FlushWriterJob later commits it.
			fWriter.addDocument(document);
		} catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	//
	// private methods
	//

	private void parseDOM(DocumentFragment root, StringReader reader)
	{
		try
		{
			sParser.parse(new InputSource(reader), root);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
