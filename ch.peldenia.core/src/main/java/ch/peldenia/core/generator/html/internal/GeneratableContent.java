/*
 * Collects, in visiting order, the paragraphs of a page that are enabled for generation, and hands
 * them to the generator. The constructor walks the page content, inherited paragraphs included,
 * with a handler that skips paragraphs whose enableGenerate is false and sets up each of the rest
 * with the generator context before adding it. With content disabled the list stays empty, so
 * getFirstParagaph returns null and getParagraphs yields nothing. Each of the four code hooks
 * returns an empty string.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.page.IGeneratableContent;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphHandler;
import ch.peldenia.core.model.paragraph.IParagraphProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeneratableContent implements IGeneratableContent {

	private final List<IGeneratableParagraph>fParagraphs;
	private final IGeneratorContext fContext;


	public GeneratableContent(IPageContent content, IGeneratorContext context, boolean isContentEnabled) {
		fParagraphs = new ArrayList<IGeneratableParagraph>();
		fContext = context;
		prepareParagraphs(content, isContentEnabled);
	}


	@Override
	public String getAfterCode(IGeneratableParagraph paragraph) {
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getAfterLastParagraphCode() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getBeforeCode(IGeneratableParagraph paragraph) {
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getBeforeFirstParagraphCode() {
		return ""; //$NON-NLS-1$
	}


	@Override
	public IGeneratableParagraph getFirstParagaph() {
		if (fParagraphs.isEmpty()) {
			return null;
		}
		return fParagraphs.get(0);
	}

	@Override
	public IGeneratorContext getGeneratorContext() {
		return fContext;
	}

	@Override
	public Iterator<IGeneratableParagraph> getParagraphs() {
		return fParagraphs.iterator();
	}

	/**
	 * Called from the constructor, so an override in a subclass runs before that subclass's own
	 * fields are initialised.
	 */
	protected void iterateParagraphs(IPageContent content, IParagraphHandler handler) {
		content.foreachParagraphConsideringInheritance(handler);
	}

	private IParagraphHandler createHandler() {
		return new IParagraphHandler() {
			@Override
			public void handle(IParagraphProxy paragraph, boolean isFirst) {
				// The isFirst flag is not used; order comes only from the order of visits.
				if (!paragraph.enableGenerate()) {
					return;
				}
				IGeneratableParagraph generatble = paragraph.asGenerateble();
				// Setup with the generator context happens before the paragraph is listed, so
				// every listed paragraph is already set up.
				generatble.setUp(fContext);
				fParagraphs.add(generatble);
			}
		};
	}

	private void prepareParagraphs(IPageContent content, boolean isContentEnabled) {
		if (!isContentEnabled) {
			return;
		}
		iterateParagraphs(content, createHandler());
	}
}
