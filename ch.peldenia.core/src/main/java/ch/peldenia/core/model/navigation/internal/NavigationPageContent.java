/*
 * Holds the per-language settings of a navigation page: directory and file names, title and
 * visibility flags, enablement, protection and a persistent reference to the page whose content it
 * shows. Most change methods compare against the current value, store the new one through its
 * setter, register this entity with the update transaction and sometimes send a named
 * notification. On a main page a rename flows into the directory name and page title unless they
 * are manual, and on a detail page a title change flows into the file name. Protection and
 * publishing are resolved by walking up the navigation parents' current-language content, and the
 * generated file extension depends on that protection and on the page's code modules.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.access.role.internal.ProtectedPage;
import ch.peldenia.core.model.navigation.DirectoryNameModel;
import ch.peldenia.core.model.navigation.FileNameModel;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationPageContentProperties;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.navigation.NavigationTitleModel;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.data.expimp.IExportImportTransaction;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.io.FileIO;

public class NavigationPageContent extends DomainEntity implements INavigationPageContent {
    /**
     * Persistent reference to the shown page under the key "Page"; getPage resolves it, while
     * getPageId and setPageId work on the stored object id only, and copy looks the page up again
     * by type "Page" and that id.
     */
    private final IPersistentRef<IPage> fPageRef = new PersistentRef<IPage>(
            "Page");
    private String fDirectoryName;
    private boolean fManualDirName;
    private String fFileName;
    private boolean fManualPageTitle;
    private boolean fEnabled;
    private boolean fShowInNavigation;
    /**
     * When true, pageTitleChanged leaves the file name alone; read through isManualFileName like
     * the other flags.
     */
    public boolean fManualFileName;
    /**
     * Language identifier given to create or init; copy passes it unchanged to the new content.
     */
    private int fLanguage;
    private boolean fProtected;
    private boolean fInheritProtection;
    private boolean fContained;
    /**
     * Not persisted; the constructor binds a fresh ProtectedPage to this content, and copy
     * replaces the new content's one with a copy made for it.
     */
    private transient ProtectedPage fProtectedResource;
    private String fBrowserTitle;
    public static final String PAGE_TITLE_FIELD = "$(page.title)";
    public static final String BROWSER_TITLE_FIELD_NAME = "browserTitle";

    /**
     * Goes through init so the base entity is initialised before parent and language are set.
     */
    public static NavigationPageContent create(final INavigationPage page,
            final int language) {
        final NavigationPageContent result = new NavigationPageContent();
        result.init(page, language);
        return result;
    }

    public NavigationPageContent() {
        // The parent type is fixed here, and getNavigationPage throws a PeldeniaException for any
        // other parent type.
        setParentTypeId("NavigationPage");
        // Created after the parent type is fixed so every instance, including ones built without
        // create, has a protected resource bound to it.
        fProtectedResource = new ProtectedPage(this);
    }

    @Override
    public IName asName() {
        // A main page is named by this content itself, any other page by its page entity.
        return isMainPage() ? this : getPage();
    }

    @Override
    public ProtectedPage asProtectedResource() {
        return fProtectedResource;
    }

    @Override
    public void changeBrowserTitle(final IUpdateTransaction transaction,
            final String newValue) {
        // Null-aware equality, so an unchanged title, including null replaced by null, registers
        // no update.
        if (newValue == null ? getBrowserTitle() == null : newValue.equals(getBrowserTitle()))
            return;
        setBrowserTitle(newValue);
        transaction.update(this);
    }

    @Override
    public void changeContained(final IUpdateTransaction trx,
            final boolean value) {
        // No equality check here, so the update is registered even when the value does not change.
        setContained(value);
        trx.update(this);
    }

    @Override
    public void changeDirectoryName(final IUpdateTransaction trx,
            final String value) {
        // The input is normalized before comparing, so two inputs that normalize to the same
        // stored name make the second call a no-op with no notification.
        final String normalized = GeneratorUtil.normalizeFileName(value);
        if (normalized.equals(getDirectoryName()))
            return;
        setDirectoryName(normalized);
        trx.update(this);
        notify(trx, "FolderNameChanged");
    }

    @Override
    public void changeEnabled(final IUpdateTransaction transaction,
            final boolean value) {
        if (isEnabled() == value)
            return;
        setEnabled(value);
        transaction.update(this);
        notify(transaction, isEnabled() ? "pageContentEnabled"
                : "pageContentDisabled");
    }

    @Override
    public void changeFileName(final IUpdateTransaction transaction,
            final String filename) {
        // setFileName stores its argument as given, so this method is the path that normalizes a
        // file name before storing it.
        final String normalized = GeneratorUtil
                .normalizeFileNameWithExtension(filename);
        if (normalized.equals(getFileName()))
            return;
        setFileName(normalized);
        transaction.update(this);
		notify(transaction, "FileNameChanged");
    }

    @Override
    public void changeInheritProtection(final IUpdateTransaction transaction,
            final boolean value) {
        if (isInheritProtection() == value)
            return;
        setInheritProtection(value);
        transaction.update(this);
    }

    @Override
    public void changeManualDirName(final IUpdateTransaction transaction,
            final boolean value) {
        if (isManualDirName() == value)
            return;
		setManualDirName(value);
        transaction.update(this);
        notify(transaction, "AutomaticDirNameChange");
    }

    @Override
    public void changeManualFileName(final IUpdateTransaction transaction,
            final boolean value) {
        if (isManualFileName() == value)
            return;
        setManualFileName(value);
        transaction.update(this);
    }

    @Override
    public void changeManualPageTitle(final IUpdateTransaction transaction,
            final boolean value) {
        if (isManualPageTitle() == value)
            return;
        setManualPageTitle(value);
        transaction.update(this);
    }

    @Override
    public void changeName(final IUpdateTransaction transaction,
            final String name) {
        // The base rename always happens; the cascade below runs only for main pages.
        super.changeName(transaction, name);
        if (!isMainPage())
            return;
        if (!isManualDirName())
            changeDirectoryName(transaction, name.toLowerCase());
        if (!isManualPageTitle())
            getPage().changeName(transaction, name);
    }

    public void changeProtected(final IUpdateTransaction transaction,
            final boolean value) {
        if (isProtected() == value)
            return;
        setProtected(value);
        transaction.update(this);
    }

    @Override
    public void changeShowInNavigation(final IUpdateTransaction transaction,
            final boolean value) {
        if (isShowInNavigation() == value)
            return;
        setShowInNavigation(value);
        transaction.update(this);
        notify(transaction, "ShowInNavchanged");
    }

    @Override
    public INavigationPageContent copy(final IUpdateTransaction trx,
            final IEntity parent) {
        // The parent must be an INavigationPage, since it is cast for create.
        final NavigationPageContent result = NavigationPageContent.create(
                (INavigationPage) parent, fLanguage);
        result.setName(getName());
        result.setDirectoryName(getDirectoryName());
        result.setFileName(getFileName());
        result.setManualDirName(isManualDirName());
        result.setManualFileName(isManualFileName());
        result.setEnabled(isEnabled());
        result.setShowInNavigation(isShowInNavigation());
        result.setManualPageTitle(isManualPageTitle());
        result.setInheritProtection(isInheritProtection());
        result.setBrowserTitle(getBrowserTitle());
        // The result is saved first, and only then are the link target, protected resource and
        // page copied against it.
        trx.save(result);
        // Only export/import transactions carry link targets over to the copy.
        if (trx instanceof IExportImportTransaction)
            ((IExportImportTransaction) trx).copyLinkTarget(this, result);
        result.setProtectedResource(fProtectedResource.copy(trx, result));
        result.setPage((IPage) trx.getEntity("Page", getPageId())
                .copy(trx, result));
        // The duplicate check is handed to the transaction as a copy action; the update on the
        // next line registers the result regardless.
        avoidDuplicateFileNames(trx, parent, result);
        trx.update(result);
        return result;
    }

    @Override
    public String getAnchorCaption() {
        return Messages.a72;
    }

    @Override
    public String getAnchorName() {
        return "top";
    }

    @Override
    public String getBrowserTitle() {
        return fBrowserTitle;
    }

    @Override
    public String getDirectoryName() {
        return fDirectoryName;
    }

    @Override
    public DirectoryNameModel getDirectoryNameModel() {
        return new DirectoryNameModel(getDirectoryName(), isManualDirName());
    }

    @Override
    public FileNameModel getFileNameModel() {
        return new FileNameModel(getFileNameWithExtension(), isManualFileName());
    }

    @Override
    public String getFileNameWithExtension() {
        // Example: paragraph extension "html" on a page protected through inheritance becomes
        // "php"; "index.html" then yields "index.php", "contact" yields "contact.php", and
        // "data.xml" is returned unchanged. The php check ignores case, while the html/htm checks
        // below do not.
        String peldeniaExtension = getParagraphFileExtension();
        if (!peldeniaExtension.equalsIgnoreCase("php"))
            peldeniaExtension = needsPHPExtension() ? "php" : peldeniaExtension;
        // An empty result means the stored name has no extension, so the page extension is
        // appended.
        final String userExtension = FileIO.extractExtension(getFileName());
        if (userExtension.isEmpty())
            return getFileName() + "." + peldeniaExtension;
        else {
            // an html/htm extension chosen by the user is replaced when the page needs another one
            if (userExtension.equals("html") || userExtension.equals("htm")) {
                // With a required html extension the user's name stays as is, so "page.htm" keeps
                // its htm ending.
                if (peldeniaExtension.equals("html"))
                    return getFileName();
                else
                    return FileIO.extractFileNameWithoutExtension(getFileName()) + "." + peldeniaExtension;
            }
            // Any other user extension is kept even when the page would need php.
            return getFileName();
        }
    }

    @Override
    public String getKeywords() {
        return getPage().getKeywords();
    }

    @Override
    public String getLabel() {
        // Page content always supplies null as label.
        return null;
    }

    @Override
    public int getLanguage() {
        return fLanguage;
    }

    @Override
    public INavigationPage getNavigationPage() {
        // Guards the cast below; the constructor sets this parent type, so the check fails only
        // after the type id has been changed elsewhere.
        if (!getParentTypeId().equals("NavigationPage"))
            throw new PeldeniaException("unexpected parentTypeId:"
                    + getParentTypeId());
        return (INavigationPage) getParent();
    }

    @Override
    public String getNavigationTitle() {
        return getName();
    }

    @Override
    public NavigationTitleModel getNavigationTitleModel() {
        return new NavigationTitleModel(getNavigationTitle(),
                isShowInNavigation());
    }

    @Override
    public IPage getPage() {
        return fPageRef.get();
    }

    public int getPageId() {
        return fPageRef.getObjectId();
    }

    @Override
    public PageTitleModel getPageTitleModel() {
        // Title and title visibility come from the page found through NavigationHelpers, not from
        // the page reference directly.
        final IPage page = NavigationHelpers.getPage(this);
        return new PageTitleModel(page.getName(), isManualPageTitle(),
                page.isPageTitleVisible());
    }

    @Override
    public INavigationPageContentProperties getProperties() {
        final IPropertyDescription baseDesc = getPage()
                .getPropertyDescription();
        // Combines the page's property description with this content; each call builds a new
        // properties object.
        return new NavigationPageProperties(baseDesc, this);
    }

    public IPropertyDescription getPropertyDescription() {
        // Builds a fresh properties object just to return its description.
        return getProperties().getDesc();
    }

    @Override
    public String getTypeId() {
        return "NavigationPageContent";
    }

    public void init(final INavigationPage page, final int language) {
        super.init();
        setParent(page);
        setLanguage(language);
    }

    @Override
    public boolean isContained() {
        return fContained;
    }

    @Override
    public boolean isEnabled() {
        return fEnabled;
    }

    @Override
    public boolean isInheritProtection() {
        return fInheritProtection;
    }

    @Override
    public boolean isMainPage() {
        return getNavigationPage().isMainPage();
    }

    @Override
    public boolean isManualDirName() {
        return fManualDirName;
    }

    @Override
    public boolean isManualFileName() {
        return fManualFileName;
    }

    @Override
    public boolean isManualPageTitle() {
        return fManualPageTitle;
    }

    public boolean isProtected() {
        return fProtected;
    }

    @Override
    public boolean isProtectedConsideringInheritance() {
        // Example: a protected root, a child that inherits and a grandchild that inherits make the
        // grandchild protected; a child with inheritance off stops the walk and uses its own flag.
        // The parent's content is taken for the current language, not for fLanguage.
        if (isRoot())
            return isProtected();
        if (!isInheritProtection())
            return isProtected();
        return getParentContent().isProtectedConsideringInheritance();
    }

    @Override
    public boolean isPublished() {
        // Published only when this content and the current-language content of every navigation
        // ancestor are enabled; a page without navigation parent ends the walk.
        if (!fEnabled)
            return false;
        final INavigationPage navParent = getNavigationPage().getNavParent();
        if (navParent == null)
            return true;
        return navParent.getContentForCurrentLanguage().isPublished();
    }

    @Override
    public boolean isRoot() {
        return getNavigationPage().isRoot();
    }

    @Override
    public boolean isSearchPage() {
        return getNavigationPage().isSearchPage();
    }

    @Override
    public boolean isShowInNavigation() {
        return fShowInNavigation;
    }

    @Override
    public void pageTitleChanged(final IUpdateTransaction transaction,
            final String name) {
        // Only detail pages derive the file name from the title; changeFileName normalizes it and
        // sends FileNameChanged.
        if (!isDetailPage())
            return;
        if (!isManualFileName()) {
            changeFileName(transaction, name.toLowerCase());
        }
    }

    public void setBrowserTitle(final String title) {
        fBrowserTitle = title;
    }

    public void setDirectoryName(final String directory) {
        // Normalizes even direct sets, so copy and persistence loaders both store the normalized
        // form.
        fDirectoryName = GeneratorUtil.normalizeFileName(directory);
    }

    public void setEnabled(final boolean enabled) {
        fEnabled = enabled;
    }

    public void setFileName(final String fileName) {
        fFileName = fileName;
    }

    public void setInheritProtection(final boolean value) {
        fInheritProtection = value;
    }

    public void setManualDirName(final boolean manualDirName) {
        fManualDirName = manualDirName;
    }

    public void setManualFileName(final boolean manualFileName) {
        fManualFileName = manualFileName;
    }

    public void setPage(final IPage page) {
        fPageRef.set(page);
    }

    public void setProtected(final boolean value) {
        fProtected = value;
    }

    public void setShowInNavigation(final boolean showInNavigation) {
        fShowInNavigation = showInNavigation;
    }

    @Override
    public String toString() {
        return "NavigationPageContent: id: " + getId() + " name: " + getName();
    }

    private void avoidDuplicateFileNames(final IUpdateTransaction trx,
            final IEntity parent, final NavigationPageContent result) {
        // The check runs inside the transaction's copy action, at the moment the transaction
        // chooses to run it.
        trx.executeCopyAction(new Runnable() {
            @Override
            public void run() {
                final INavigationPage resultNavParent = ((INavigationPage) parent)
                        .getNavParent();
                // Pages that are neither main nor detail pages are not checked.
                if (result.isMainPage())
                    checkForDuplicateMainPages(resultNavParent, result);
                else if (result.isDetailPage())
                    checkForDuplicateDetailPages(resultNavParent, result);
            }
        });
    }

    private void checkForDuplicateDetailPages(
            final INavigationPage resultNavParent,
            final NavigationPageContent result) {
        // Scans the children of the copied page's navigation parent; the first detail page whose
        // current-language file name with extension matches renames the result to its navigation
        // page id, e.g. id 42 gives "42", shown as "42.html" under an html paragraph extension.
        // The new name is not checked again.
        for (final IAbstractNavigationElement element : resultNavParent
                .getChildren()) {
            if (!element.isDetailPage())
                continue;
            final INavigationPageContent content = ((INavigationPage) element)
                    .getContentForCurrentLanguage();
            if (content.getFileNameWithExtension().equals(
                    result.getFileNameWithExtension())) {
                result.setFileName(Integer.toString(result
                        .getNavigationPage().getId()));
                return;
            }
        }
    }

    private void checkForDuplicateMainPages(
            final INavigationPage resultNavParent,
            final NavigationPageContent result) {
        for (final IAbstractNavigationElement element : resultNavParent
                .getChildren()) {
            if (!element.isMainPage())
                continue;
            final INavigationPageContent content = ((INavigationPage) element)
                    .getContentForCurrentLanguage();
            // The comparison uses file names, but a match renames the directory, e.g. to "42" for
            // navigation page id 42.
            if (content.getFileNameWithExtension().equals(
                    result.getFileNameWithExtension())) {
                result.setDirectoryName(Integer.toString(result
                        .getNavigationPage().getId()));
                return;
            }
        }
    }

    private String getFileName() {
        // Raw stored name, without the extension getFileNameWithExtension may add.
        return fFileName;
    }

    private String getParagraphFileExtension() {
        // Uses the page found through NavigationHelpers, as getPageTitleModel does.
        final IPage page = NavigationHelpers.getPage(this);
        return page.getParagraphFileExtension();
    }

    private INavigationPageContent getParentContent() {
        // Reached only from isProtectedConsideringInheritance after isRoot is false, which is when
        // a navigation parent is expected.
        return getNavigationPage().getNavParent()
                .getContentForCurrentLanguage();
    }

    private boolean isDetailPage() {
        return getNavigationPage().isDetailPage();
    }

    private boolean needsPHPExtension() {
        // Protection, inherited or direct, forces php before the code modules are asked.
        if (isProtectedConsideringInheritance())
            return true;
        if (getPage().getOptionalCodeModuleManager().needsPHP())
            return true;
        else
            return false;
    }

    private void setContained(final boolean value) {
        fContained = value;
    }

    private void setLanguage(final int language) {
        fLanguage = language;
    }

    private void setManualPageTitle(final boolean manualTitle) {
        fManualPageTitle = manualTitle;
    }

    /**
     * Sets only the stored id; the page is resolved later when getPage is called.
     */
    private void setPageId(final int id) {
        fPageRef.setObjectId(id);
    }

    private void setProtectedResource(final ProtectedPage resource) {
        fProtectedResource = resource;
    }
}
