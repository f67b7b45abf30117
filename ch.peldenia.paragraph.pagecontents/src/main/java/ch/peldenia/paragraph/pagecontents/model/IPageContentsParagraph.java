/*
 * Contract for a page-contents paragraph, which lists other paragraphs of its page. The list is
 * filtered by a set of excluded paragraph ids and an optional titles-only rule, and it has
 * switches for indenting and numbering titles. Every change and exclude-list mutator takes an
 * update transaction so that the edit is recorded through it.
 */
package ch.peldenia.paragraph.pagecontents.model;

import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.List;
import java.util.Set;

public interface IPageContentsParagraph extends IParagraphImpl {
    String TYPE_ID = "ch.peldenia.paragraph.pagecontents";
    /**
     * Property name sent with change notifications for the display switches. Exclude-list changes
     * are not announced under it.
     */
    String PROPERTY_CHANGED = "ParagraphListParagraphPropertyChanged";

    void addToExcludeList(IUpdateTransaction trx, int id);
    void apply(IUpdateTransaction transaction, IPageContentsParagraph otherParagraph);

    void changeEnableIndentionOfTitles(IUpdateTransaction transaction, boolean value);
    void changeEnableTitleNumbering(IUpdateTransaction transaction, boolean value);
    void changeExcludeList(IUpdateTransaction transaction, Set<Integer> excludeList);
    void changeShowOnlyParagraphsWithTitles(IUpdateTransaction transaction, boolean selection);

    Set<Integer> getExcludeList();

    String getInfoAboutCompilations();
    List<IParagraphProxy> getSelectedParagraphList();
    List<IParagraphProxy> getSourceList();
    List<IParagraphProxy> getSourceList(boolean showOnlyParagraphWithTitles);

    boolean isEnableIndentionOfTitles();
    boolean isEnableTitleNumbering();
    boolean isIdentical(IPageContentsParagraph otherParagraph);
    boolean isInExcludeList(int id);
    boolean isShowOnlyParagraphsWithTitles();

    void removeFromExcludeList(IUpdateTransaction trx, int id);
}
