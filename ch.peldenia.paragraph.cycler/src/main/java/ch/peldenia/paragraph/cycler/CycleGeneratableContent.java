/*
 * Makes page content generatable for the cycler by overriding only how paragraphs are iterated;
 * the rest of generation comes from the base class constructed with the same content, context and
 * enabled flag.
 */
package ch.peldenia.paragraph.cycler;

import ch.peldenia.core.generator.html.internal.GeneratableContent;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphHandler;

public class CycleGeneratableContent extends GeneratableContent {

    public CycleGeneratableContent(IPageContent content, IGeneratorContext context, boolean isContentEnabled) {
        super(content, context, isContentEnabled);
    }

    @Override
    protected void iterateParagraphs(IPageContent content, IParagraphHandler handler) {
        // Passes the handler straight to the content, so which paragraphs are visited and in what
        // order is decided by the page content itself.
        content.foreachParagraph(handler);
    }
}
