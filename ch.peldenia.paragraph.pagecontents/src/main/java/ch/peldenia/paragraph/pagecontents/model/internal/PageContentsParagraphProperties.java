/*
 * Builds the editor's property description for a page-contents paragraph. A selection group holds
 * a custom paragraph-selection control bound to the paragraph. A design group holds two boolean
 * toggles, and the time and css base sections follow. The toggles go through two value-handler
 * adapters created in the constructor. Each adapter reads the paragraph's getter and writes
 * through its change method, so an edit in the editor takes the same transaction, notification and
 * update path as a change made in code.
 */
package ch.peldenia.paragraph.pagecontents.model.internal;

import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;
import ch.peldenia.paragraph.pagecontents.model.properties.selection.ParagraphSelectionProperty;
import ch.peldenia.paragraph.pagecontents.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;

public class PageContentsParagraphProperties {
    private static final String ENABLE_PAGE_CONTENT_TITLE_NUMBERING_PROPERTY = "enablePageContentTitleNumberingProperty";
    private static final String ENABLE_PAGE_CONTENT_INDENTION_OF_TITLES_PROPERTY = "enablePageContentIndentionOfTitlesProperty";
    private static final String PAGE_CONTENT_PARAGRAPH_SELECTION_PROPERTY = "pageContentParagraphSelectionProperty";
    private static final String SELECTION_SECTION = "pagecontents.settingSection";
    private static final String DESIGN_SECTION = "pagecontents.optionSection";

    private final IPageContentsParagraph fParagraph;

    /**
     * Adapters shared with the description built by getPropertyDesc.
     */
    private final IBooleanValueHandler fEnableIndentionOfTitles;
    private final IBooleanValueHandler fEnableTitleNumbering;

    public PageContentsParagraphProperties(IPageContentsParagraph paragraph) {
        fParagraph = paragraph;

        fEnableIndentionOfTitles = new WLBooleanValueHandler() {
            public Boolean getValue() {
                return fParagraph.isEnableIndentionOfTitles();
            }

            public void setValue(IUpdateTransaction trx, Boolean value) {
                // A null Boolean fails when it is unboxed into the boolean parameter.
                fParagraph.changeEnableIndentionOfTitles(trx, value);
            }
        };

        fEnableTitleNumbering = new WLBooleanValueHandler() {
            public Boolean getValue() {
                return fParagraph.isEnableTitleNumbering();
            }

            public void setValue(IUpdateTransaction trx, Boolean value) {
                fParagraph.changeEnableTitleNumbering(trx, value);
            }
        };
    }

    public IPropertyDescription getPropertyDesc(IPropertyDescription initObject) {
        // Each addGroup opens a new group, and the calls after it fill that group, so moving a
        // call moves its control into another group. The boolean properties are identified by the
        // constant keys above.
        return PeldeniaPropertyDescriptionFactory.setup(initObject)
                .addGroup(Messages.pagecontents0)
                .addBaseSection("DefaultSection")
                .addSection(SELECTION_SECTION)
                    .label(Messages.pagecontents1)
                    .description(Messages.pagecontents2)

                    .customProperty(new ParagraphSelectionProperty(PAGE_CONTENT_PARAGRAPH_SELECTION_PROPERTY, fParagraph))
                .addGroup(Messages.pagecontents5)
                    .addSection(DESIGN_SECTION)
                        .label(Messages.pagecontents6)
                        .description(Messages.pagecontents7)

                    .booleanProperty(ENABLE_PAGE_CONTENT_INDENTION_OF_TITLES_PROPERTY)
                        .valueHandler(fEnableIndentionOfTitles)
                        .label(Messages.pagecontents8)
                    .booleanProperty(ENABLE_PAGE_CONTENT_TITLE_NUMBERING_PROPERTY)
                        .valueHandler(fEnableTitleNumbering)
                        .label(Messages.pagecontents9)
                .addGroup(Messages.pagecontents14)
                    .addBaseSection("timeSection")
                .addGroup(Messages.pagecontents13)
                    .addBaseSection("cssSection")

                .asPropertyDescription();
    }
}
