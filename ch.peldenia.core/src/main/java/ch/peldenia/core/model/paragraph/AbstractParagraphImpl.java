/*
 * Default behaviour for paragraphs that are not containers: they refuse drops, offer no auto
 * description, never force a title div and need no PHP. The constructor marks "ParagraphProxy" as
 * the parent type, and getParagraphProxy casts the parent to that type. Collapsing is left to what
 * the proxy's parent allows.
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.properties.IPropertyDescription;

import java.util.Set;

public abstract class AbstractParagraphImpl extends Entity implements IParagraphImpl {

    protected AbstractParagraphImpl() {
        setParentTypeId("ParagraphProxy");
    }

    @Override
    public boolean acceptDrop(Object source) {
        return false;
    }

    @Override
    public void addDependantPages(Set<INavigationPage> pages) {
        //no dependant pages for normal paragraphs.
    }

    @Override
    public IContainerParagraph asContainer() {
        // Callers should check isContainer first, because this default throws instead of returning
        // null.
        throw new UnsupportedOperationException("This paragraph is not a container");
    }

    @Override
    public boolean canHandleAutoDesc() {
        return false;
    }

    @Override
    public boolean disableBecauseOfError() {
        return false;
    }

    @Override
    public void drop(Object droppedElement) {

    }

    @Override
    public boolean forceTitleDiv() {
        return false;
    }

    @Override
    public String getAutoDesc() {
        return "";
    }

    public INavigationPage getNavigationPage() {
        return NavigationHelpers.getNavigationPage(this);
    }

    @Override
    public IParagraphProxy getParagraphProxy() {
        // This fails with a ClassCastException if the parent is not a paragraph proxy, and returns
        // null while no parent is set.
        return (IParagraphProxy) getParent();
    }

    @Override
    public boolean isAllowedRefTarget() {
        return true;
    }

    @Override
    public boolean isContainer() {
        return false;
    }

    @Override
    public boolean isGenerateTitle(boolean defaultValue) {
        // The caller's default is passed through, so plain paragraphs never override the title
        // setting.
        return defaultValue;
    }

    @Override
    public boolean needsPhp() {
        return false;
    }

    @Override
    public boolean supportsCollapsing() {
        // A paragraph can collapse only where its proxy's parent allows it, so this needs a parent
        // proxy to be set.
        if (!getParagraphProxy().isParentSupportingCollapsingParagraqphs()) {
            return false;
        }
        return true;
    }

    protected IPropertyDescription getPropertyDescForGeneralGroupAndCssHtmlGroup(IPropertyDescription description) {

        // Builds two groups: one titled by Messages.p6 with the "DefaultSection" base section,
        // then "CSS/HTML" with "cssSection".
        return PeldeniaPropertyDescriptionFactory.setup(description)
                                                .addGroup(Messages.p6).addBaseSection("DefaultSection")
                                                .addGroup("CSS/HTML").addBaseSection("cssSection")
                                                .asPropertyDescription();
    }
}
