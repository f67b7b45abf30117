/*
 * Model implementation of the web search paragraph. It reports its type id, declares that it needs
 * PHP, offers only the general and CSS/HTML property groups, and hands generation to
 * GeneratableWebSearchParagraph.
 */
package ch.peldenia.websearch.paragraph.core.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.websearch.paragraph.core.IWebSearchParagraph;

public class WebSearchParagraph extends AbstractParagraphImpl implements IWebSearchParagraph{
	@Override
	public IGeneratableParagraph asGenerateble() {
		// Builds a new wrapper on each call, and the wrapper's constructor takes this paragraph's
		// proxy.
		return new GeneratableWebSearchParagraph(this);
	}

	/**
	 * Copying is refused: every call throws PeldeniaException.
	 */
	@Override
	public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
		throw new PeldeniaException("This Paragraph can not be copied");
	}

	@Override
	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
		// Adds no paragraph-specific properties beyond the two shared groups built from baseDesc.
		return getPropertyDescForGeneralGroupAndCssHtmlGroup(baseDesc);
	}

	@Override
	public String getTypeId() {
		return IWebSearchParagraph.TYPE_ID;
	}

	@Override
	public boolean needsPhp() {
		return true;
	}

}
