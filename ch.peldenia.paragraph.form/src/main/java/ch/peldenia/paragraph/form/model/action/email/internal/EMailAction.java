/*
 * Implements the mail-address form action as a persistent entity that owns one navigation link.
 * completeAggregate creates that link through the object factory. getNavigationLink, getLinkPath,
 * addDependantPages and copy dereference it, so the link must have been created or restored by id
 * first. During site generation, getFormActionUrl returns the PHP script name used as the FORM
 * action. generateAdditionalOutput renders the Freemarker template with a GeneratorInfo and writes
 * that script into the current output directory. Both derive the name from uniquePostFix, so
 * callers must pass the same value to both.
 */
package ch.peldenia.paragraph.form.model.action.email.internal;

import ch.peldenia.core.application.EmergencyExitException;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.generator.deploy.php.PHPFileBundleUtil;
import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.core.util.freemarker.IReadeableStream;
import ch.peldenia.core.util.freemarker.PageFieldWriterContext;
import ch.peldenia.paragraph.form.model.action.IFormActionVisitor;
import ch.peldenia.paragraph.form.model.action.email.IEMailAction;
import ch.peldenia.paragraph.form.nls.Messages;

import java.util.Set;

public final class EMailAction extends Entity implements IEMailAction {

    /**
     * Base name of the generated script; GeneratorInfo appends the unique postfix and .php, so
     * postfix _2 gives action_2.php.
     */
    static final String PHP_FILENAME = "action";

    private static final String FREEMARKER_TEMPLATE_PATH = "@ch.peldenia.paragraph.form:/ch/peldenia/paragraph/form/generate/Action.php.ftl";
    /**
     * Name under which the GeneratorInfo is put into the Freemarker model; it is removed again
     * after processing.
     */
    private static final String GENERATOR_OBJECT_FREEMARKER_NAME = "action";

    private String fMail;
    /**
     * Reference to a NavigationLink entity; exchangeLinkObject uses the same type name when it
     * looks up a replacement link.
     */
    private final IPersistentRef<INavigationLink> fNavigationLink = new PersistentRef<INavigationLink>("NavigationLink");

    private String fSenderAddress;

    public static EMailAction create(IEntity parent) {
        EMailAction result = new EMailAction();
        result.init(parent);
        return result;
    }

    @Override
    public void accept(IFormActionVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void addDependantPages(Set<INavigationPage> result) {
        INavigationLink navigationLink = getNavigationLink();
        INavigationPage targetNavigationPage = navigationLink.getTargetNavigationPage();
        // Set.add returns false for a page already collected, which stops the recursion when pages
        // depend on each other in a cycle.
        if (result.add(targetNavigationPage)) {
            targetNavigationPage.addDependantPages(result);
        }
    }

    @Override
    @SuppressWarnings("hiding")
    public void changeMail(IUpdateTransaction transaction, String mail) {
        setMail(mail);
        transaction.update(this);
    }

    @Override
    public void changeNavigationLink(IUpdateTransaction trx, String objectType, int id) {
        INavigationLink navigationLink = getNavigationLink();
        navigationLink.changeTarget(trx, objectType, id);
    }

    @Override
    public void changeSenderAddress(IUpdateTransaction transaction, String senderAddress) {
        setSenderAddress(senderAddress);
        transaction.update(this);
    }

    @Override
    public void completeAggregate(IUpdateTransaction transaction) {
        super.completeAggregate(transaction);
        // Each new action gets its own fresh navigation link, with this action as its parent.
        IPeldeniaObjectFactory objectFactory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
        INavigationLink navigationLink = objectFactory.createNavigationLink(transaction, this);
        fNavigationLink.set(navigationLink);
    }

    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent) {
        EMailAction copy = create(parent);
        // 1. Save the new object
        trx.save(copy);
        // 2. Update values of copy, sub-objects...
        copy.setMail(getMail());
        copy.setSenderAddress(getSenderAddress());
        // The link is copied with the new action as its parent instead of being shared between the
        // two actions.
        INavigationLink oldNavigationLink = getNavigationLink();
        INavigationLink newNavigationLink = (INavigationLink) (oldNavigationLink).copy(trx, copy);
        copy.setNavigationLink(newNavigationLink);
        // 3. Update copy in transaction
        trx.update(copy);
        return copy;
    }

    @Override
    public void exchangeLinkObject(IUpdateTransaction transaction, int id) {
        INavigationLink navigationLink = getNavigationLink();
        // The current link is deleted before the replacement is looked up. If the id is unknown,
        // the exception is raised after that delete has already gone to the transaction.
        transaction.delete(navigationLink);
        navigationLink = (INavigationLink) transaction.getEntity("NavigationLink", id);
        if (navigationLink == null) {
            throw new EmergencyExitException("The given link objectId was not found: " + id);
        }
        // Reparenting makes the adopted link belong to this action before it is stored in the
        // reference and the action is updated.
        navigationLink.changeParent(transaction, this);

        setNavigationLink(navigationLink);
        transaction.update(this);
    }

    @Override
    public void generateAdditionalOutput(IFreemarkerContext freemarkerContext, IGeneratorContext generatorContext, String uniquePostFix) {
        GeneratorInfo info = new GeneratorInfo();
        // Must run first: it fills the script name, the script URL and the file path that the
        // write step below reads.
        info.calculateActionScriptURLAndName(generatorContext, uniquePostFix);
        String linkPath = getLinkPath();
        info.setTargetPageURL(linkPath);
        info.setFormPageURL(generatorContext);
        info.setMail(getMail());

        // The script requires ArrayUtil and HostUtil of the site's PHP classes.
        PHPFileBundleUtil.deployUtil();
        freemarkerContext.putInModel(GENERATOR_OBJECT_FREEMARKER_NAME, info);
        freemarkerContext.putConstantsInModel(Messages.class);
        IReadeableStream result;
        try {
            result = freemarkerContext.process(FREEMARKER_TEMPLATE_PATH);
            IFieldWriterContext context = PageFieldWriterContext.create(freemarkerContext, generatorContext);
            result.writeCharactersToFileAndReplaceFields(context, info.getActionScriptFileSystemPath().getPath());
        } finally {
            freemarkerContext.removeConstantsFromModel(Messages.class);
            freemarkerContext.removeFromModel(GENERATOR_OBJECT_FREEMARKER_NAME);
        }
    }

    @Override
    public String getFormActionUrl(IGeneratorContext generatorContext, String uniquePostFix) {
        // Only the bare file name is returned, so the form posts relative to its page.
        // generateAdditionalOutput writes the file into the generator context's current output
        // directory.
        return GeneratorInfo.createActionScriptName(uniquePostFix);
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getLinkPath() {
        INavigationLink navigationLink = getNavigationLink();
        INavigationPage targetNavigationPage = navigationLink.getTargetNavigationPage();
        String result = GeneratorUtil.getRelativeServerPath(targetNavigationPage);
        // Backslash separators, as produced on Windows file systems, become forward slashes so the
        // path can be used in a URL.
        result = result.replace("\\", "/");
        return result;
    }

    @Override
    public String getMail() {
        return fMail;
    }

    @Override
    public INavigationLink getNavigationLink() {
        return fNavigationLink.get();
    }

    public int getNavigationLinkId() {
        return fNavigationLink.getObjectId();
    }

    @Override
    public String getSenderAddress() {
        // setSenderAddress accepts null, so the getter maps null to an empty string.
        if (fSenderAddress == null) {
            return "";
        }
        return fSenderAddress;
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    /**
     * Mail and sender address start as empty strings; the navigation link is filled later by
     * completeAggregate or setNavigationLinkId.
     */
    public void init(IEntity parent) {
        super.init();
        setParent(parent);
        setMail("");
        setSenderAddress("");
    }

    public void setMail(String mail) {
        fMail = mail;
    }

    public void setNavigationLinkId(int id) {
        fNavigationLink.setObjectId(id);
    }

    public void setSenderAddress(String senderAddress) {
        fSenderAddress = senderAddress;
    }

    private void setNavigationLink(INavigationLink navigationLink) {
        fNavigationLink.set(navigationLink);
    }
}
