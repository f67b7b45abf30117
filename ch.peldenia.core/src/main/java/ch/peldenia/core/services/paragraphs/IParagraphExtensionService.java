package ch.peldenia.core.services.paragraphs;

import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.List;

/**
 * Registry of paragraph types keyed by type id. It creates instances and hands out the factories,
 * repositories and templates for each type. Methods that take a type id expect a registered one,
 * and hasParagraphImpl tells whether an id is registered.
 */
public interface IParagraphExtensionService extends IDisposable {

    /**
     * Creates the paragraph for string.
     *
     * @param paraTypeId
     *            string representative of paragraph
     * @return paragraph implementation
     */
    AbstractParagraphImpl createInstanceOf(final String paraTypeId);

    /**
     * @return list of all registered paragraph plugins that are visible
     */
    List<ParagraphPlugin> getAllParagraphPlugins();

    /**
     * @param paraTypeId
     *            string representative of paragraph
     * @return factory of paragraph implementation
     */
    IParagraphPresentationFactory getFactoryForInstance(final String paraTypeId);

    /**
     * @return an instance of the first registered paragraph implementation
     */
    AbstractParagraphImpl getFirstParagraph();

    /**
     * @return list of the classes of persistable paragraph implementations
     */
    List<Class<?>> getParagraphClasses();

    /**
     * @param paraTypeId
     *            string representative for paragraph
     * @return the repository of paragraph implementation
     */
    IParagraphImplRepo<IParagraphImpl> getParagraphImplRepo(String paraTypeId);

    /**
     * @param paraTypeId
     *            string representative for paragraph
     * @return the plugin for paragraph implementation
     */
    ParagraphPlugin getParagraphPlugin(final String paraTypeId);

    /**
     * @param paraTypeId
     *            string representative for paragraph
     * @return the path to used template definition for this paragraph
     */
    String getTemplateForParagraph(final String paraTypeId);

    /**
     * Checks if a paragraph implementation with the given string representation
     * is available.
     * 
     * @param paraTypeId
     *            string representative for paragraph
     * @return true if paragraph implementation exists else false
     */
    boolean hasParagraphImpl(final String paraTypeId);

}
