/*
 * Loads all paragraph contributions from three extension points into a map keyed by paragraph type
 * id and answers lookups on it. The constructor runs initialize, which must go in this order:
 * paragraph declarations create one ParagraphPlugin each, editor declarations are then attached to
 * the plugin named by their paragraphId, and action declarations come last and find their plugin
 * by the paragraphId of its editor. Lookups by type id use plain map access, so an unknown id
 * gives null from getParagraphPlugin and a NullPointerException from the methods that call into
 * the plugin.
 */
package ch.peldenia.core.services.paragraphs;

import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

public final class ParagraphExtensionService implements IParagraphExtensionService {
    public static final String PARAGRAPH_POINT_ID = "ch.peldenia.core.paragraph";
    private static final String PARAGRAPH_EDITOR_POINT_ID = "ch.peldenia.core.paragraphEditor";
    private static final String PARAGRAPH_EDITOR_ACTION_ID = "ch.peldenia.core.paragraphEditorAction";

    /**
     * Keyed by typeId; a later contribution with the same typeId replaces the earlier one.
     */
    private final Map<String, ParagraphPlugin> fParagraphPlugins;

    public ParagraphExtensionService() {
        fParagraphPlugins = new HashMap<String, ParagraphPlugin>();
        initialize();
    }

    @Override
    public AbstractParagraphImpl createInstanceOf(final String paraTypeId) {
        final ParagraphPlugin paragraphPlugin = fParagraphPlugins.get(paraTypeId);
        // Delegates to the plugin's declaration, which creates the instance from its class
        // attribute and runs init before returning it.
        return paragraphPlugin.createInstance();

    }

    @Override
    public void dispose() {
        // Disposing each plugin drops its repository; clearing the map then makes hasParagraphImpl
        // false for every id.
        for (final ParagraphPlugin paragraphPlugin : fParagraphPlugins.values()) {
            paragraphPlugin.dispose();
        }
        fParagraphPlugins.clear();
    }

    @Override
    public List<ParagraphPlugin> getAllParagraphPlugins() {
        final List<ParagraphPlugin> result = new ArrayList<ParagraphPlugin>();
        // Order follows HashMap iteration and is not tied to declaration order or index.
        for (final ParagraphPlugin paragraphPlugin : fParagraphPlugins.values()) {
            if (!paragraphPlugin.isVisible()) {
                continue;
            }
            result.add(paragraphPlugin);
        }
        return result;
    }

    @Override
    public IParagraphPresentationFactory getFactoryForInstance(final String paraTypeId) {
        final ParagraphPlugin plugin = fParagraphPlugins.get(paraTypeId);
        // The factory comes from the editor declaration, so a type without one fails with a
        // NullPointerException.
        return plugin.createFactory();
    }

    @Override
    public AbstractParagraphImpl getFirstParagraph() {
        // "First" means the first key the HashMap iterator yields; with no registered paragraphs,
        // next throws NoSuchElementException.
        final Iterator<String> iterator = fParagraphPlugins.keySet().iterator();
        iterator.hasNext();
        final String next = iterator.next();
        return createInstanceOf(next);
    }

    @Override
    public List<Class<?>> getParagraphClasses() {
        final List<Class<?>> result = new ArrayList<Class<?>>(fParagraphPlugins.size());
        // The handler always returns true, so every plugin is visited and only persistable ones
        // contribute a class.
        foreachConfig(new IParagraphExtensionHandler() {
            @Override
            public boolean element(final ParagraphPlugin paragraphExtension) {
                if (paragraphExtension.isPersistable()) {
                    result.add(paragraphExtension.getParagraphClass());
                }
                return true;
            }
        });
        return result;
    }

    @Override
    public IParagraphImplRepo<IParagraphImpl> getParagraphImplRepo(final String paraTypeId) {
        // The repository is built on first request and shared by later calls until dispose.
        return fParagraphPlugins.get(paraTypeId).getReporitory();
    }

    @Override
    public ParagraphPlugin getParagraphPlugin(final String paraTypeId) {
        return fParagraphPlugins.get(paraTypeId);
    }

    @Override
    public String getTemplateForParagraph(final String paraTypeId) {
        return fParagraphPlugins.get(paraTypeId).getTemplatePath();
    }

    @Override
    public boolean hasParagraphImpl(final String paraTypeId) {
        return fParagraphPlugins.containsKey(paraTypeId);
    }

    public void initialize() {
        initializeParagraphPlugins();
        initializeEditorDeclarations();
        initializeEditorActionDeclaration();
    }

    private void foreachConfig(final IParagraphExtensionHandler handler) {
        final Collection<ParagraphPlugin> pluginCollection = fParagraphPlugins.values();
        for (final ParagraphPlugin extension : pluginCollection) {
            // A handler returning false stops the walk at that plugin.
            if (!handler.element(extension)) {
                break;
            }
        }
    }

    private ParagraphPlugin getPluginByEditor(final ParagraphEditorActionDeclaration declaration) {
        final Collection<ParagraphPlugin> plugins = fParagraphPlugins.values();
        for (final ParagraphPlugin plugin : plugins) {
            // The action must carry a paragraphId; every plugin visited before a match must
            // already have an editor declaration, since hasEditor asserts it.
            Assert.assertParamNotNull(declaration.getParagraphTypeId(),
                    "Paragraph Action has no ParagraphId: " + declaration.getActionEditorId());
            if (plugin.hasEditor(declaration.getParagraphTypeId())) {
                return plugin;
            }
        }
        // Reached when no plugin's editor declares the action's paragraphId.
        throw new IllegalArgumentException("Editor not found: " + declaration.getParagraphTypeId());
    }

    private void initializeEditorActionDeclaration() {
        ExtensionPointHelper.foreachConfigurationElement(PARAGRAPH_EDITOR_ACTION_ID, new IConfigurationElementHandler() {
            @Override
            public void handle(final IConfigurationElement element) {
                final ParagraphEditorActionDeclaration actionDeclaration =
                        new ParagraphEditorActionDeclaration(element);
                final ParagraphPlugin plugin = getPluginByEditor(actionDeclaration);
                // Needs setParagraphUiDeclaration to have run for this plugin, which the call
                // order in initialize provides.
                plugin.addParagraphEditorActionDeclaration(actionDeclaration);
            }
        });
    }

    private void initializeEditorDeclarations() {
        ExtensionPointHelper.foreachConfigurationElement(PARAGRAPH_EDITOR_POINT_ID, new IConfigurationElementHandler() {
            @Override
            public void handle(final IConfigurationElement element) {
                final ParagraphEditorDeclaration paragraphEditorDeclaration = new ParagraphEditorDeclaration(element);

                final ParagraphPlugin paragraphPlugin =
                        fParagraphPlugins.get(paragraphEditorDeclaration.getParagraphId());
                paragraphPlugin.setParagraphUiDeclaration(paragraphEditorDeclaration);
            }
        });

    }

    private void initializeParagraphPlugins() {
        ExtensionPointHelper.foreachConfigurationElement(PARAGRAPH_POINT_ID, new IConfigurationElementHandler() {
            @Override
            public void handle(final IConfigurationElement element) {
                final ParagraphDeclaration paragraphDeclaration = new ParagraphDeclaration(element);
                final ParagraphPlugin paragraphPlugin = new ParagraphPlugin(paragraphDeclaration);
                // The key comes from the declaration's typeId attribute.
                fParagraphPlugins.put(paragraphPlugin.getParagraphTypeId(), paragraphPlugin);
            }
        });
    }

    public interface IParagraphExtensionHandler {
        /**
         * Return false to stop the iteration in foreachConfig.
         */
        public boolean element(ParagraphPlugin paragraphExtension);
    }

}
