/*
 * Stores a page-contents paragraph's settings: three display switches and a set of excluded
 * paragraph ids. getSourceList walks the center content of the page this paragraph belongs to. It
 * drops paragraphs of this same type, disabled paragraphs and, when titles-only is set, unnamed
 * ones. getSelectedParagraphList then removes the excluded ids, and
 * GeneratablePageContentsParagraph renders the result. The exclude set round-trips as a
 * ';'-separated string through getExcludeListString and setExcludeListString. Mutators that take a
 * transaction change the state and then call update on it.
 */
package ch.peldenia.paragraph.pagecontents.model.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphHandler;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;
import ch.peldenia.paragraph.pagecontents.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PageContentsParagraph extends AbstractParagraphImpl implements IPageContentsParagraph {
    /**
     * String.split also treats this as a regex, and ';' matches literally.
     */
    private static final String SEPERATOR = ";";
    private boolean fShowOnlyParagraphsWithoutTitles;
    private boolean fEnableIndentionOfTitles;
    private boolean fEnableTitleNumbering;
    /**
     * Ids of paragraphs left out of the generated list; starts empty.
     */
    private Set<Integer> fExcludeList = new HashSet<>();

    public static PageContentsParagraph create() {
        PageContentsParagraph result = new PageContentsParagraph();
        result.init();
        return result;
    }

    @Override
    public void addToExcludeList(IUpdateTransaction trx, int id) {
        // An id already present leaves the set unchanged, but update is still called.
        fExcludeList.add(id);
        trx.update(this);
    }

    @Override
    public void apply(IUpdateTransaction transaction, IPageContentsParagraph other) {
        // Pushes only the exclude set and the titles-only flag onto the other paragraph. Its
        // indention and numbering switches stay as they are.
        other.changeExcludeList(transaction, fExcludeList);
        other.changeShowOnlyParagraphsWithTitles(transaction, isShowOnlyParagraphsWithTitles());
    }

    public IGeneratableParagraph asGenerateble() {
        return new GeneratablePageContentsParagraph(this);
    }

    @Override
    public void changeEnableIndentionOfTitles(IUpdateTransaction transaction, boolean value) {
        setEnableIndentionOfTitles(value);
        transaction.notifyChange(this, PROPERTY_CHANGED, null);
        transaction.update(this);
    }

    @Override
    public void changeEnableTitleNumbering(IUpdateTransaction transaction, boolean value) {
        setEnableTitleNumbering(value);
        transaction.notifyChange(this, PROPERTY_CHANGED, null);
        transaction.update(this);
    }

    @Override
    public void changeExcludeList(IUpdateTransaction transaction, Set<Integer> excludeList) {
        // Copies the given set, so later changes to the caller's set don't reach this paragraph. A
        // null set throws NullPointerException. No change notification is sent here.
        fExcludeList = new HashSet<>(excludeList);
        transaction.update(this);
    }

    @Override
    public void changeShowOnlyParagraphsWithTitles(IUpdateTransaction transaction, boolean selection) {
        setShowOnlyParagraphsWithTitles(selection);
        notify(transaction, PROPERTY_CHANGED);
        transaction.update(this);
    }

    /**
     * Turns all three display switches on.
     */
    public void completeAggregate(IUpdateTransaction transaction) {
        setEnableIndentionOfTitles(true);
        setEnableTitleNumbering(true);
        setShowOnlyParagraphsWithTitles(true);
        transaction.update(this);
    }

    @Override
    public IParagraphImpl copy(IUpdateTransaction trx, IEntity newParent) {
        PageContentsParagraph target = PageContentsParagraph.create();
        // The new paragraph is saved first, then filled and updated in the same transaction.
        trx.save(target);
        target.setEnableIndentionOfTitles(isEnableIndentionOfTitles());
        target.setEnableTitleNumbering(isEnableTitleNumbering());
        // Carried over through its string form, so the copy gets its own set.
        target.setExcludeListString(getExcludeListString());
        target.setShowOnlyParagraphsWithTitles(isShowOnlyParagraphsWithTitles());
        trx.update(target);
        return target;
    }

    public String getAutoDesc() {
        return null;
    }

    @Override
    public Set<Integer> getExcludeList() {
        // Read-only view that follows add and remove calls. After changeExcludeList swaps in a new
        // set, an older view keeps showing the old one.
        return Collections.unmodifiableSet(fExcludeList);
    }

    public String getExcludeListString() {
        // Joins ids with ';' in the set's iteration order, for example {4, 17} to "4;17". An empty
        // set gives an empty string.
        StringBuilder builder = new StringBuilder();
        Iterator<Integer> iterator = fExcludeList.iterator();
        while(iterator.hasNext()) {
            builder.append(iterator.next());
            if(iterator.hasNext()) {
                builder.append(SEPERATOR);
            }
        }
        return builder.toString();
    }

    @Override
    public String getInfoAboutCompilations() {
        if(isShowOnlyParagraphsWithTitles()) {
            return Messages.pagecontents11;
        }
        return Messages.pagecontents12;
    }

    public IPropertyDescription getPropertyDesc(IPropertyDescription initObj) {
        return new PageContentsParagraphProperties(this).getPropertyDesc(initObj);
    }

    @Override
    public List<IParagraphProxy> getSelectedParagraphList() {
        ArrayList<IParagraphProxy> result = new ArrayList<>();

        for (IParagraphProxy proxy : getSourceList()) {
            if(!fExcludeList.contains(proxy.getId())) {
                result.add(proxy);
            }
        }

        return result;
    }

    @Override
    public List<IParagraphProxy> getSourceList() {
        return getSourceList(isShowOnlyParagraphsWithTitles());
    }

    @Override
    public List<IParagraphProxy> getSourceList(boolean showOnlyParagraphWithTitles) {
        IPage page = NavigationHelpers.getPage(this);
        IPageContent pageContent = page.getCenterContent();

        final ArrayList<IParagraphProxy> result = new ArrayList<>();
        pageContent.foreachParagraph(new IParagraphHandler() {
            public void handle(IParagraphProxy proxy, boolean isFirst) {
                // Skips paragraphs of this type, so no page-contents paragraph lists itself or
                // another one.
                if(PageContentsParagraph.this.getTypeId().equals(proxy.getInitializedImplTypeId())) { return; }
                if(!proxy.isEnabled()) { return; }
                // An empty name counts as having no title.
                if(showOnlyParagraphWithTitles && proxy.getName().isEmpty()) { return; }
                result.add(proxy);
            }
        });

        return result;
    }

    public String getTypeId() {
        return TYPE_ID;
    }

    @Override
    public boolean isEnableIndentionOfTitles() {
        return fEnableIndentionOfTitles;
    }

    @Override
    public boolean isEnableTitleNumbering() {
        return fEnableTitleNumbering;
    }

    @Override
    public boolean isIdentical(IPageContentsParagraph other) {
        if (!other.getExcludeList().equals(fExcludeList)) {
            return false;
        }

        // True when the two flags differ, since !a == b holds exactly when a != b.
        if (!(other.isShowOnlyParagraphsWithTitles()) == isShowOnlyParagraphsWithTitles()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isInExcludeList(int id) {
        return fExcludeList.contains(id);
    }

    @Override
    public boolean isShowOnlyParagraphsWithTitles() {
        return fShowOnlyParagraphsWithoutTitles;
    }

    @Override
    public void removeFromExcludeList(IUpdateTransaction trx, int id) {
        fExcludeList.remove(id);
        trx.update(this);
    }

    public void setExcludeListString(String value) {
        // Cleared first so the string replaces the set instead of merging into it. Empty pieces,
        // as in "" or "4;;17", are skipped. A non-numeric piece throws NumberFormatException and
        // leaves the set partly filled.
        fExcludeList.clear();
        for (String string : value.split(SEPERATOR)) {
            if (string.isEmpty()) {
                continue;
            }
            fExcludeList.add(Integer.parseInt(string));
        }
    }

    public void setShowOnlyParagraphsWithTitles(boolean selection) {
        fShowOnlyParagraphsWithoutTitles = selection;
    }

    private void setEnableIndentionOfTitles(boolean enable) {
        fEnableIndentionOfTitles = enable;
    }

    private void setEnableTitleNumbering(boolean enable) {
        fEnableTitleNumbering = enable;
    }
}
