/*
 * Exposes a content area to the generator: its context, its paragraphs either from the first one
 * or by iteration, and the code strings placed before, between and after them.
 */
package ch.peldenia.core.model.page;

import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;

import java.util.Iterator;

public interface IGeneratableContent {

	IGeneratorContext getGeneratorContext();

	IGeneratableParagraph getFirstParagaph();

	Iterator<IGeneratableParagraph> getParagraphs();

	public String getBeforeFirstParagraphCode();

	public String getBeforeCode(IGeneratableParagraph previous);

	public String getAfterLastParagraphCode();

	public String getAfterCode(IGeneratableParagraph next);


}
