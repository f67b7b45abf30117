/*
 * Turns a page-contents paragraph into the values a page template needs: the chapter list, the
 * link for each entry, its indentation and its running number. The constructor takes a snapshot of
 * the owner's selected paragraphs and gathers the title sizes they use into an EnumSet, which
 * iterates in ordinal order. A size's position in that set is its depth. The counters in
 * getNumbering persist across calls, so it has to be called once per entry, in list order.
 */
package ch.peldenia.paragraph.pagecontents.model.internal;

import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.TitleSize;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class GeneratablePageContentsParagraph extends GeneratableParagraph<IPageContentsParagraph> {

    private final EnumSet<TitleSize> fTitleSizes;
    private TitleSize fLastSize;
    private final int[] fSizesArray;
    private final List<IParagraphProxy> fSelectedParagraphs;

    public GeneratablePageContentsParagraph(IPageContentsParagraph owner) {
        super(owner);
        // Must be assigned before createSortedTitleSet runs, because that method reads this field.
        fSelectedParagraphs = owner.getSelectedParagraphList();
        fTitleSizes = createSortedTitleSet();
        Iterator<TitleSize> iterator = fTitleSizes.iterator();
        // Starts at the shallowest size in use. With no selected paragraphs it falls back to h1,
        // and the counter array is empty.
        fLastSize = iterator.hasNext() ? iterator.next() : TitleSize.h1;
        fSizesArray = new int[fTitleSizes.size()];
    }

    public List<IParagraphProxy> getChapter() {
        return fSelectedParagraphs;
    }

    /**
     * Adds three &nbsp; per shallower size, so a title at depth 2 gets six. Throws for a size that
     * none of the selected paragraphs uses.
     */
    public String getIndentionSpace(IParagraphProxy paragraphProxy) {
        StringBuilder sb = new StringBuilder();
        Iterator<TitleSize> iterator = fTitleSizes.iterator();
        while (iterator.hasNext()) {
            TitleSize size = iterator.next();
            if(size.equals(paragraphProxy.getTitleSizeValue())) {
                return sb.toString();
            }
            sb.append("&nbsp;&nbsp;&nbsp;");
        }
        throw new RuntimeException("Unknown TitleSize: "+paragraphProxy.getTitleSizeValue());
    }

    /**
     * Increments the counter at this depth and joins counters 0..depth with dots. If the previous
     * title was deeper, the deeper counters are zeroed after the text is built. With sizes A and
     * B, the sequence A,B,B,A,B yields 1, 1.1, 1.2, 2 (B reset), 2.1.
     */
    public String getNumbering(IParagraphProxy paragraphProxy) {
        StringBuilder builder = new StringBuilder();
        int arrayIndex = getArrayIndex(paragraphProxy.getTitleSizeValue());
        fSizesArray[arrayIndex]++;

        for(int i = 0; i <= arrayIndex; i++) {
            builder.append(fSizesArray[i]);
            if(i == arrayIndex) { break; }
            builder.append(".");
        }

        if(fLastSize.ordinal() > paragraphProxy.getTitleSizeValue().ordinal()) {
            for(int i = arrayIndex + 1; i < fSizesArray.length; i++) {
                fSizesArray[i] = 0;
            }
        }
        fLastSize = paragraphProxy.getTitleSizeValue();
        return builder.toString();
    }

    public String getTargetUrl(IParagraphProxy paragraphProxy) {
        return getContext().generateLink(paragraphProxy, NavigationHelpers.getNavigationPage(paragraphProxy));
    }

    public boolean isIndentionOfTitles() {
        return getParagraph().isEnableIndentionOfTitles();
    }

    public boolean isTitleNumbering() {
        return getParagraph().isEnableTitleNumbering();
    }

    private EnumSet<TitleSize> createSortedTitleSet() {
        EnumSet<TitleSize> result = EnumSet.noneOf(TitleSize.class);

        for (IParagraphProxy proxy : fSelectedParagraphs) {
            result.add(proxy.getTitleSizeValue());
        }

        return result;
    }

    private int getArrayIndex(TitleSize titleSize) {
        int counter = 0;
        Iterator<TitleSize> iterator = fTitleSizes.iterator();
        while (iterator.hasNext()) {
            TitleSize size = iterator.next();
            if(size.equals(titleSize)) { return counter; }
            counter++;
        }
        throw new RuntimeException("Implementation Error: Requested title is not in the TitleSize set " + titleSize);
    }
}
