/*
 * Keeps the design handles contributed to the designs extension point and returns themes from them
 * by design and theme id. Any access through getDesignsHandles first loads the handles when the
 * list is empty, and fails when none load. Each loaded handle is passed to every listener on the
 * designLoading extension point before it is kept. createDesign falls back to a fixed default
 * design and theme and tells the user through a dialog.
 */
package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignHandle;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.info.IDesignLoadListener;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;
import ch.peldenia.util.ui.swt.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Holds the design handles contributed to the ch.peldenia.core.designs extension point, loaded
 * lazily on first access.
 */
public class DesignExtensionService implements IDesignExtensionService {
    public static final String ID = "designExtensionService";
    private static final String CH_PELDENIA_DESIGNS_EXTENSION_ID = "ch.peldenia.core.designs";
    private static final String CH_PELDENIA_DESIGN_LODAING_ID = "ch.peldenia.core.designLoading";
    protected static final String CLASS_ATTRIBUTE = "class";

    private final List<DesignHandle> fDesignDeclarations = new ArrayList<DesignHandle>();

    @Override
    public IDesignTheme createDesign(final String designId, final String themeId) {
        // A null result covers both an unknown design id and a known design without that theme.
        IDesignTheme designTheme = getDesign(designId, themeId);
        if (designTheme == null) {
            designTheme = getDesign("ch.peldenia.design.platinum", "t4");
            informUser(designId, themeId, designTheme);
        }
        Assert.assertStateNotNull(designTheme, "Defaultdesign not found! ch.peldenia.design.platinum");
        return designTheme;
    }

    /**
     * Returning early when nothing is loaded keeps getDesignsHandles from loading, or throwing,
     * during dispose. After clear, the next access loads the designs again.
     */
    @Override
    public void dispose() {
        if (this.fDesignDeclarations.isEmpty()) {
            return;
        }
        getDesignsHandles().clear();
    }

    @Override
    public List<IDesignTheme> getAllDesigns() {
        final List<IDesignTheme> result = new ArrayList<IDesignTheme>();
        for (final IDesignHandle handle : getDesignsHandles()) {
            for (final IDesignTheme design : handle.getAllDesigns()) {
                result.add(design);
            }
        }
        return result;
    }

    /**
     * Each call appends to the list without clearing it, so a second call on a filled list adds
     * duplicate handles.
     */
    public void loadDesigns() {
        ExtensionPointHelper.foreachConfigurationElement(CH_PELDENIA_DESIGNS_EXTENSION_ID,
                        new IConfigurationElementHandler() {
                            @Override
                            public void handle(final IConfigurationElement element) {
                                // A failing element is only logged and skipped. That covers a
                                // missing design.xml thrown from the DesignHandle constructor and
                                // a listener CoreException rethrown by notifyLoadad, so such a
                                // handle is never added.
                                try {
                                    final DesignHandle handle = new DesignHandle(element);
                                    notifyLoadad(handle);
                                    DesignExtensionService.this.fDesignDeclarations.add(handle);
                                } catch (final Exception e) {
                                    Assert.log(e);

                                }
                            }
                        });
    }

    /**
     * Only the first handle with a matching id is checked; if it lacks the theme the result is
     * null and no later handle is tried.
     */
    private IDesignTheme getDesign(final String designId, final String themeId) {
        for (final IDesignHandle handle : getDesignsHandles()) {
            if (handle.getDesignId().equals(designId)) {
                return handle.getDesign(themeId);
            }
        }
        return null;
    }

    /**
     * Loads on demand when the list is empty. If loading adds nothing, the list stays empty and
     * IllegalStateException is thrown.
     */
    private List<DesignHandle> getDesignsHandles() {
        if (this.fDesignDeclarations.isEmpty()) {
            loadDesigns();
        }
        if (this.fDesignDeclarations.isEmpty()) {
            throw new IllegalStateException("No designs found");
        }
        return this.fDesignDeclarations;
    }

    private void informUser(final String designId, final String themeId, final IDesignTheme designTheme) {
        final String msg = String.format(Messages.d285, designId, designTheme.getDesignName(), designTheme.getThemeName());
        DialogUtil.showInformation(Messages.d286, msg);
    }

    /**
     * Every listener is created anew for each handle, so n designs and m listeners give n times m
     * listener instances.
     */
    private void notifyLoadad(final IDesignHandle handle) {
        ExtensionPointHelper.foreachConfigurationElement(CH_PELDENIA_DESIGN_LODAING_ID,
                        new IConfigurationElementHandler() {
                            @Override
                            public void handle(final IConfigurationElement element) {
                                try {
                                    final IDesignLoadListener listener = (IDesignLoadListener) element
                                                    .createExecutableExtension(CLASS_ATTRIBUTE);
                                    listener.loaded(handle);
                                } catch (final CoreException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
    }
}
