/*
 * An ordered, persistent list of paragraph proxies that forms one content area of a page. The
 * owning parent answers questions about drops, labels and collapsing. Every list change goes
 * through an update transaction, marks this entity as updated and sends a named notification.
 * Several queries find the owning page by walking up parents to the one with type id Page. They
 * then compare that page's left, right and center content by identity to learn which area this is.
 * Inherited traversal visits parent-page paragraphs before its own, and the file extension choice
 * depends on it.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IAnchorHandler;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.IPageContentParent;
import ch.peldenia.core.model.paragraph.IParagraphHandler;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.internal.ParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.util.assertion.Assert;

import java.util.List;

public class PageContent extends Entity implements IPageContent {

    /**
     * The constructor only builds the empty list and sets the parent type, so init must run to set
     * the parent and the sidebar flag before the object is used.
     */
    public static PageContent create(IPageContentParent parent, boolean inSidebar) {
        PageContent result = new PageContent();
        result.init(parent, inSidebar);
        return result;
    }

    private ICompositeList<IParagraphProxy> fParagraphs;
    /**
     * Set by init through setInSidebar and passed on by copy.
     */
    public boolean                          fInSidebar;

    protected PageContent() {
        // The list is named after the paragraph proxy class. Copy replaces it with a list created
        // through the transaction for the new owner.
        fParagraphs = createPersistentList(ParagraphProxy.class.getSimpleName());
        setParentTypeId("Page");
    }

    @Override
    public boolean acceptDrop(String typeID) {
        return getParent().acceptDrop(typeID);
    }

    /**
     * Appends through the list's own add. Both add variants record the update and send
     * ParagraphAdded.
     */
    public void add(IUpdateTransaction trx, IParagraphProxy paragraph) {
        fParagraphs.add(trx, paragraph);
        trx.update(this);
        notify(trx, "ParagraphAdded", paragraph);
    }

    @Override
    public void add(IUpdateTransaction trx, IParagraphProxy paragraph, int index) {
        fParagraphs.add(trx, index, paragraph);
        trx.update(this);
        notify(trx, "ParagraphAdded", paragraph);
    }

    @Override
    public void addAtEnd(IUpdateTransaction trx, IParagraphProxy paragraph) {
        // Inserting at the current size appends. It goes through the indexed add, so the same
        // update and notification happen.
        add(trx, paragraph, fParagraphs.size());
    }

    @Override
    public IPageContent copy(IUpdateTransaction trx, IEntity parent) {
        // The parent must be an IPageContentParent, or the cast fails. The new content is saved
        // before its list is created through the transaction. Each paragraph is then copied with
        // the new content as parent and appended in the original order.
        PageContent result = PageContent.create((IPageContentParent) parent, fInSidebar);
        trx.save(result);
        result.fParagraphs = trx.createCompositeList(ParagraphProxy.class.getSimpleName(), result);
        for (IParagraphProxy paragraph : fParagraphs) {
            result.add(trx, paragraph.copy(trx, result));
        }
        trx.update(result);
        return result;
    }

    @Override
    public void foreachAnchor(IAnchorHandler handler) {
        // The page's navigation content goes to the handler first, then each of this area's own
        // paragraphs. Inherited paragraphs are not included.
        handler.handleAnker(getPage().getNavigationPageContent());
        foreachParagraph(new IParagraphHandler() {
            public void handle(IParagraphProxy proxy, boolean first) {
                handler.handleAnker(proxy);
            }
        });
    }

    @Override
    public <T extends IParagraphHandler> T foreachParagraph(T handler) {
        boolean first = true;
        for (IParagraphProxy paragraph : getParagraphs()) {
            handler.handle(paragraph, first);
            first = false;
        }
        return handler;
    }

    @Override
    public <T extends IParagraphHandler> T foreachParagraphConsideringInheritance(T handler) {
        // Recurses up the parent pages first, so ancestor paragraphs come before this area's own.
        // For example, a left area that inherits from a parent which itself inherits visits the
        // grandparent's, then the parent's, then its own paragraphs. Center content never
        // inherits. Each inherit flag is read on the page at that level, and a page with the flag
        // set must have a parent page.
        IPage page = getPage();
        IPage pageParent = page.getParentPage();
        if (isLeftContent()) {
            if (page.isInheritLeftContentEnabled()) {
                pageParent.getLeftContent().foreachParagraphConsideringInheritance(handler);
            }
        } else if (isRightContent()) {
            if (page.isInheritRightContentEnabled()) {
                pageParent.getRightContent().foreachParagraphConsideringInheritance(handler);
            }
        }
        foreachParagraph(handler);
        return handler;
    }

    @Override
    public String getAutoDescription() {
        // Stays the empty string when no enabled paragraph can produce an auto description.
        String result = "";
        for (IParagraphProxy paragraph : getParagraphs()) {
            if (paragraph.isEnabled()) {
                IParagraphImpl paragraphImpl = paragraph.getImpl();
                if (paragraphImpl.canHandleAutoDesc()) {
                    result = paragraphImpl.getAutoDesc();
                    // Only the first enabled paragraph able to produce an
                    // auto description is used.
                    break;
                }
            }
        }
        return result;
    }

    public IParagraphProxy getFirstParagraph() {
        // An empty list fails this assertion instead of raising an index error.
        Assert.assertState(!fParagraphs.isEmpty(),
                "No paragraph available");
        return fParagraphs.get(0);
    }

    public String getLabel() {
        return getParent().getLabelFor(this);
    }

    public IPage getPage() {
        IEntity result = getParent();
        // A Page ancestor must exist up the chain. The direct parent may already be the page.
        while (!result.getTypeId().equals("Page")) {
            result = result.getParent();
        }
        return (IPage) result;
    }

    public IParagraphProxy getParagraph(int index) {
        return fParagraphs.get(index);
    }

    public int getParagraphCount() {
        return fParagraphs.size();
    }

    public String getParagraphFileExtension() {
        // Starts as html and switches to php once any paragraph needs PHP, inherited ones
        // included. It never switches back, so one PHP paragraph anywhere in the chain makes the
        // whole area php.
        class ParagraphExtensionCollector implements IParagraphHandler {
            String result = "html";

            public void handle(IParagraphProxy paragraph, boolean first) {
                if (paragraph.needsPhp()) {
                    this.result = "php";
                }
            }
        }
        return foreachParagraphConsideringInheritance(new ParagraphExtensionCollector()).result;
    }

    @Override
    public List<IParagraphProxy> getParagraphList() {
        return getParagraphs();
    }

    public List<IParagraphProxy> getParagraphs() {
        return fParagraphs;
    }

    @Override
    public IPageContentParent getParent() {
        return (IPageContentParent) super.getParent();
    }

    public String getTypeId() {
        return "PageContent";
    }

    public boolean hasParagraphs() {
        if (fParagraphs.size() > 0) {
            return true;
        }
        return false;
    }

    public int indexOf(Object paragraph) {
        return fParagraphs.indexOf(paragraph);
    }

    public void init(IPageContentParent parent, boolean inSidebar) {
        super.init();
        setParent(parent);
        setInSidebar(inSidebar);
    }

    public boolean isCenterContent() {
        // Identity comparison: true only if the page holds this very object as its center content.
        if (getPage().getCenterContent() == this) {
            return true;
        }
        return false;
    }

    public boolean isInSidebar() {
        return fInSidebar;
    }

    public boolean isLeftContent() {
        if (getPage().getLeftContent() == this) {
            return true;
        }
        return false;
    }

    public boolean isRightContent() {
        if (getPage().getRightContent() == this) {
            return true;
        }
        return false;
    }

    public int moveParagraph(IUpdateTransaction trx, IParagraphProxy paragraph, int newIndex) {
        // Removes and then reinserts, so newIndex counts positions in the list without the
        // paragraph. For example, moving the first of three paragraphs to index 2 puts it last. An
        // unknown paragraph throws before anything changes. Returns the previous index.
        int oldIndex = fParagraphs.indexOf(paragraph);
        if (oldIndex == -1) {
            throw new IllegalArgumentException("The given paragraph is not mine " + paragraph);
        }
        fParagraphs.remove(trx, oldIndex);
        fParagraphs.add(trx, newIndex, paragraph);
        trx.update(this);
        notify(trx, "ParagraphMoved", paragraph);
        return oldIndex;
    }

    public int removeParagraph(IUpdateTransaction trx, IParagraphProxy paragraph) {
        int index = fParagraphs.indexOf(paragraph);
        if (index == -1) {
            throw new IllegalArgumentException("The given paragraph is not mine " + paragraph);
        }
        fParagraphs.remove(trx, index);
        trx.update(this);
        // The notification carries the former index as an Integer, not the paragraph.
        notify(trx, "ParagraphRemoved", Integer.valueOf(index));
        return index;
    }

    @Override
    public boolean supportsCollapsingParagraphs() {
        return getParent().supportsCollapsingParagraphs();
    }

    public IParagraphProxy[] toArray() {
        // The array has exactly the list's size, so toArray fills and returns it instead of
        // allocating another.
        IParagraphProxy[] result = new IParagraphProxy[fParagraphs.size()];
        return fParagraphs.toArray(result);
    }

    private void setInSidebar(boolean inSidebar) {
        fInSidebar = inSidebar;
    }

}
