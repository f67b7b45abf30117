package ch.peldenia.core.generator.css;

import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.generator.DesignResourceProvider;
import ch.peldenia.core.generator.IDesignResourceProvider;
import ch.peldenia.core.generator.html.internal.methods.ConvertHexToRgba;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.services.project.IProjectService;

import java.util.HashMap;

/**
 * Adds application depended freemarker css variables.
 *
 */
public final class CoreCssModel implements ICssModelContribution {

    private static final String LAYOUT = "layout"; //$NON-NLS-1$

    private static final String HAS_SEARCH = "hasSearch"; //$NON-NLS-1$

    private static final String RGBA = "rgba"; //$NON-NLS-1$

    @Override
    public void addTo(final ICssModelCollector collector, final Layout forLayout) {
        // A new map is built on each call with the rgba method, the search flag and the layout.
        final HashMap<String, Object> map = new HashMap<String, Object>();

        map.put(RGBA, new ConvertHexToRgba());
        // The current project is looked up from the project service at call time.
        map.put(HAS_SEARCH, getCurrentProject().isSearchEnabled());
        map.put(LAYOUT, forLayout);

        final IDesignResourceProvider resourceProvider = createDesignResourceProvider();
        // Image and color entries are added to the same map after the fixed entries.
        resourceProvider.addImagesForCss(map);
        resourceProvider.addDesignColors(map);

        // All entries reach the collector as one map.
        collector.add(map);
    }

    /**
     * Creates a new resource provider instance for the project
     *
     * @return the created resource provider
     */
    private IDesignResourceProvider createDesignResourceProvider() {
        // A new provider is created on each call from the current project's design theme.
        return new DesignResourceProvider(getCurrentProject().getDesignTheme(), getDesignService());
    }

    /**
     * Provides the current project
     *
     * @return the current project
     */
    private IProject getCurrentProject() {
        return InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
    }

    /**
     * Provides the design service provided by injection
     *
     * @return the design service
     */
    private IDesignService getDesignService() {
        return InjectorProvider.getInstance(IDesignService.class);
    }
}
