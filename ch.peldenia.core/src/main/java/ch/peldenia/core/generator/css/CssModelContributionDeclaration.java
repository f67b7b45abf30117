package ch.peldenia.core.generator.css;

import ch.peldenia.core.generator.Layout;
import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 *
 * Declaration to get an instance of the associated {@link ICssModelContribution}.
 *
 */
public class CssModelContributionDeclaration extends AbstractDeclaration implements ICssModelContribution {

    private static final String CLASS_ATTR = "class"; //$NON-NLS-1$

    /**
     * Instantiates a new contribution declaration.
     *
     * @param configuration
     *            the configuration
     */
    public CssModelContributionDeclaration(final IConfigurationElement configuration) {
        super(configuration);
    }

    @Override
    public void addTo(final ICssModelCollector collector, final Layout forLayout) {
        // Each call creates a new instance of the class named in the "class" attribute, using its
        // no-argument constructor.
        ICssModelContribution contribution = (ICssModelContribution) createInstance(CLASS_ATTR, new Class[0],
                new Object[0]);
        contribution.addTo(collector, forLayout);
    }
}
