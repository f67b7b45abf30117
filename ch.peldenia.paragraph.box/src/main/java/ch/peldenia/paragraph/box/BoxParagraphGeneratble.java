/*
 * Rendering adapter for a box paragraph. It feeds the box's child content through
 * BoxGeneratableContent, so the children are grouped into column rows, and wraps the result in the
 * surrounding divs. It also requests an extra div and, after setup, includes and deploys a
 * conditional stylesheet from the box file bundle.
 */
package ch.peldenia.paragraph.box;

import ch.peldenia.core.generator.html.GeneratableContentGenerator;
import ch.peldenia.core.generator.html.internal.GeneratableContent;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;

public class BoxParagraphGeneratble extends GeneratableParagraph<IBoxParagraph> {
    private static final String BOX_FILE_BUNDLE_ID = "box";
    private static final String BOX_CSS_DESTINATION = "";
    private static final String BOX_CSS_IE = "box_ie.css";

    public BoxParagraphGeneratble(BoxParagraph paragraph) {
        super(paragraph);
    }

    public String generateContent() {
        IPageContent content = getParagraph().getContent();
        ColumnCount columnCount = getParagraph().getColumnCount();
        // A new BoxGeneratableContent is made on every call, so its row counter and open-row flag
        // start fresh for each render.
        GeneratableContent gContent = new BoxGeneratableContent(content, getContext(), columnCount);
        return GeneratableContentGenerator.generateWithSurroundingDivs(getFreemarkerContext(), gContent);
    }

    @Override
    public String getFreemarkerIdentifier() {
        return "boxParagraph";
    }

    @Override
    public boolean isForceAdditionalDiv() {
        return true;
    }

    @Override
    protected void postSetUp() {
        // Superclass setup runs first, then the conditional stylesheet from the "box" bundle is
        // included and deployed.
        super.postSetUp();
        includeAndDeployConditionalCssFileForIeLt9(BOX_FILE_BUNDLE_ID, BOX_CSS_DESTINATION, BOX_CSS_IE);
    }

}
