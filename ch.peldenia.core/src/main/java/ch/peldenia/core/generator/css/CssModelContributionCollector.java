package ch.peldenia.core.generator.css;

import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.util.freemarker.TemplateModelComposite;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import freemarker.template.TemplateHashModel;

import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Collects the active models from the extension point {@value #EXTENSION_POINT_ID}<br>
 * <br>
 *
 */
public final class CssModelContributionCollector implements ICssModelCollector {

    /**
     * Contributions are read from this extension point.
     */
    private static final String EXTENSION_POINT_ID = "ch.peldenia.core.cssModelContribution";

    /**
     * Build a resulting template hash model.
     */
    private final TemplateModelComposite.IBuilder fBuilder;

    private final Layout fLayout;

    /**
     * Collects the models and return the result. <br>
     * <br>
     *
     * @param layout the layout to add models for
     *
     * @return the collected models for this build
     */
    public static TemplateModelComposite collectModelsFor(final Layout layout) {
        // A new collector is created on each call, and collection runs inside the constructor.
        return new CssModelContributionCollector(layout).getModels();
    }

    /**
     * Creates a collector instance and initializes it.
     */
    private CssModelContributionCollector(final Layout layout) {
        // fLayout and fBuilder must be set before collect(), because contributions read the layout
        // and add to the builder.
        fLayout = layout;
        fBuilder = TemplateModelComposite.builder();
        collect();
    }

    @Override
    public void add(final Map<String, Object> map) {
        fBuilder.addMap(map);
    }

    @Override
    public void add(final Object model) {
        // Only TemplateHashModel instances are accepted; anything else fails through
        // Assert.failArgument.
        if (model instanceof TemplateHashModel) {
            fBuilder.addModel((TemplateHashModel) model);
            return;
        }

        Assert.failArgument("model should be instanceof TemplateHashModel" + " but was " +
                model.getClass().getCanonicalName());
    }

    /**
     * Collect all activated model contributions. <br>
     * <br>
     */
    private void collect() {

        // One declaration is made per configuration element, and its models go to the builder in
        // the order the helper supplies them.
        ExtensionPointHelper.foreachConfigurationElement(EXTENSION_POINT_ID, new IConfigurationElementHandler() {

            @Override
            public void handle(final IConfigurationElement element) {
                final ICssModelContribution result = new CssModelContributionDeclaration(element);
                // Passes this collector so that contributions add straight into fBuilder.
                result.addTo(CssModelContributionCollector.this, fLayout);
            }
        });
    }

    /**
     * Retrieve the result of this collector.
     *
     * @return the collected models
     */
    private TemplateModelComposite getModels() {
        return fBuilder.build();
    }
}
