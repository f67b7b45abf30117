/*
 * Wraps one contribution to the paragraph extension point, reading its attributes and creating,
 * from its class and repoClass attributes, the paragraph model object and a lazily built
 * repository. The repository is created on the first call to createParagraphInstance,
 * getParagraphClass or getRepository and kept until dispose drops it, after which the next such
 * call builds a new one.
 */
package ch.peldenia.core.services.paragraphs;

import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.core.runtime.IConfigurationElement;

public class ParagraphDeclaration extends AbstractDeclaration implements IDisposable {
    private static final String SRC = "src";
    private static final String CLASS_CONFIG_NAME = "class";
    private static final String TYPEID_NAME = "typeId";
    private static final String REPO_CLASS = "repoClass";
    private static final String PERSISTABLE = "persistable";
    private static final String TEMPLATE_PATH_NAME = "templatePath";

    /**
     * Null until createRepo runs, and null again after dispose.
     */
    private IParagraphImplRepo<IParagraphImpl> fRepo;

    public ParagraphDeclaration(final IConfigurationElement configuration) {
        super(configuration);
    }

    public AbstractParagraphImpl createParagraphInstance() {
        createRepo();
        // The declared class must extend AbstractParagraphImpl or the cast throws
        // ClassCastException; init runs before the instance is handed out.
        final AbstractParagraphImpl paragraph = (AbstractParagraphImpl) createInstance(CLASS_CONFIG_NAME);
        paragraph.init();
        return paragraph;
    }

    @Override
    public void dispose() {
        fRepo = null;
    }

    public <T> Class<T> getParagraphClass() {
        createRepo();
        return getDeclaredClass(CLASS_CONFIG_NAME);
    }

    public IParagraphImplRepo<IParagraphImpl> getRepository() {
        createRepo();
        return fRepo;
    }

    public String getTemplatePath() {
        String declaredTemplatePath = getConfiguration().getAttribute(TEMPLATE_PATH_NAME);
        // A leading "src" is cut off as three characters, so "src/tpl/a.html" becomes
        // "/tpl/a.html" and the result is "@" + bundle id + ":/tpl/a.html".
        if (declaredTemplatePath.startsWith(SRC)) {
            declaredTemplatePath = declaredTemplatePath.substring(3);
        }
        return "@" + getBundleId() + ':' + declaredTemplatePath;
    }

    public String getTypeId() {
        return getConfiguration().getAttribute(TYPEID_NAME);
    }

    public boolean isOfType(final String paragraphTypeId) {
        return getTypeId().equals(paragraphTypeId);
    }

    public boolean isPersistable() {
        // A missing attribute or anything but "true" in any letter case gives false.
        return Boolean.parseBoolean(getConfiguration().getAttribute(PERSISTABLE));
    }

    private void createRepo() {
        // Keeps one repository per declaration until dispose clears it.
        if (fRepo != null) {
            return;
        }

        @SuppressWarnings("unchecked")
        Class<? extends IParagraphImplRepo<IParagraphImpl>> declaredClass = getDeclaredClass(REPO_CLASS);
        fRepo = AbstractRepo.create(declaredClass);

    }

}
