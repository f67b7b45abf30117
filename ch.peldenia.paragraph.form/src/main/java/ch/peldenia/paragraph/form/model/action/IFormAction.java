package ch.peldenia.paragraph.form.model.action;

import ch.peldenia.core.generator.html.IFreemarkerContext;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.navigation.INavigationPage;

import java.util.Set;

/**
 * A form's submit behaviour, stored as a persistent entity. Callers tell the kinds apart through
 * IFormActionVisitor rather than by instanceof.
 */
public interface IFormAction extends IEntity {

    public void accept(IFormActionVisitor visitor);

    /**
     * Adds the target pages of this action to result. The shown implementations descend into a
     * page only when it was newly added, so cyclic links end.
     */
    public void addDependantPages(Set<INavigationPage> result);

    /**
     * If the action requires generators other than a simple HTML link, it can
     * use this method to generate additional output.
     * 
     * The location of the additional output is under the jurisdiction of the
     * form action, e.g. it might simply write it to the current output
     * directory.
     * 
     * @param generatorContext
     *            The context where the create output is located.
     */
    public void generateAdditionalOutput(IFreemarkerContext freemarkerContext, IGeneratorContext generatorContext, String uniquePostFix);

    /**
     * The link or link template which can be used in the FORM action="".
     */
    public String getFormActionUrl(IGeneratorContext generatorContext, String uniquePostFix);
}
