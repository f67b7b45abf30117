/*
 * Embedded browser preview with back and forward buttons and a read-only address bar. Each browser
 * location change refreshes the buttons, shows the new address and selects the matching navigation
 * element, while a PreviewGenerator also listens to locations. The preview is regenerated when the
 * preview editor becomes visible (only if sGenerate is set) or when project-setting or
 * navigation-page notifications arrive while the browser is visible. Notification subscriptions
 * live in fChangeListenerDisposables: they are dropped before a project closes and rebuilt after
 * one opens. Disposing the composite removes the part listener, the project listener and the
 * subscriptions.
 */
package ch.peldenia.core.ui.views.preview;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.paragraph.ParagraphEditorUtil;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.apache.IApacheService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.PartListenerAdapter2;
import ch.peldenia.core.ui.views.undo.UndoViewPart;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;

public class PreviewView extends AbstractPeldeniaPart implements
        IPreviewGeneratorContext {

    private static final String BACK_IMAGE = "/icons/preview/back.png";

    private static final String BACK_IMAGE_DISABLED = "/icons/preview/back_gray.png";

    private static final String FORWARD_IMAGE = "/icons/preview/forward.png";

    private static final String FORWARD_IMAGE_DISABLED = "/icons/preview/forward_gray.png";

    /**
     * Wenn <i>true</i> wird die aktuelle Web-Seite direkt generiert.
     */
    private static boolean sGenerate = true;

    private Browser fBrowser;

    private Text fAdressBar;

    /**
     * Editor site from the owning editor; it supplies the workbench page for the part listener and
     * the action bars.
     */
    private final IEditorSite fSite;

    private ToolItem fBackButton;

    private ToolItem fForwardButton;

    /**
     * The four button images are created against the toolbar in createPartControl and swapped by
     * setNavigatButtonEnablement.
     */
    private Image fBackImage;

    private Image fForwardImage;

    private Image fForwardImageDisbaled;

    private Image fBackImageDisabled;

    /**
     * Null whenever no notification subscriptions exist; addChangeListeners asserts this before
     * building a new set.
     */
    private Disposables fChangeListenerDisposables;

    /**
     * Serves both as a browser location listener and as the object that regenerates the preview.
     */
    private PreviewGenerator fPreviewGenerator;

    /**
     * Static, so it applies to every PreviewView, and only partVisible reads it;
     * notification-triggered regeneration ignores it.
     */
    public static void setGenerateOnOpen(final boolean generate) {
        sGenerate = generate;
    }

    /**
     * Only stores the site; no widgets exist until createPartControl runs, and every method
     * touching fBrowser needs that call first.
     */
    public PreviewView(final IEditorSite editorSite) {
        fSite = editorSite;
    }

    public void createPartControl(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);

        ParagraphEditorUtil.addActivationListener(composite, this);
        // Zero margins and spacing keep the title area and browser flush against the editor edges.
        final GridLayout layout = new GridLayout();
        layout.numColumns = 1;

        layout.marginTop = 0;
        layout.marginBottom = 0;
        layout.marginLeft = 0;
        layout.marginRight = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;

        layout.verticalSpacing = 0;
        composite.setLayout(layout);

        final Composite titleArea = new Composite(composite, SWT.NONE);
        // Three columns, though only the toolbar and the address bar are placed in it.
        titleArea.setLayout(new GridLayout(3, false));
        titleArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Toolbar - Start
        final ToolBar toolBar = new ToolBar(titleArea, SWT.FLAT);

        fBackImage = SWTHelper.getImage(toolBar, ApplicationPlugin
                .getImageDescriptor(BACK_IMAGE));
        fBackImageDisabled = SWTHelper.getImage(toolBar, ApplicationPlugin
                .getImageDescriptor(BACK_IMAGE_DISABLED));
        fForwardImage = SWTHelper.getImage(toolBar, ApplicationPlugin
                .getImageDescriptor(FORWARD_IMAGE));
        fForwardImageDisbaled = SWTHelper.getImage(toolBar, ApplicationPlugin
                .getImageDescriptor(FORWARD_IMAGE_DISABLED));

        fBackButton = new ToolItem(toolBar, SWT.PUSH);

        fForwardButton = new ToolItem(toolBar, SWT.PUSH);

        // Only attaches selection listeners; the buttons get their images and enablement on the
        // first location change.
        prepareNavigationButtons();
        // Toolbar - Ende
        fAdressBar = new Text(titleArea, SWT.BORDER | SWT.READ_ONLY);
        fAdressBar.addKeyListener(new KeyListener() {
            public void keyPressed(final KeyEvent e) {
            }

            public void keyReleased(final KeyEvent e) {
                // Key and modifiers are merged into one value so the MOD1 shortcuts (Command on
                // macOS, Ctrl elsewhere) can be matched directly.
                final int keyCode = e.keyCode | e.stateMask;
                if (keyCode == (SWT.MOD1 | 'c')) {
                    fAdressBar.copy();
                    return;
                }
                if (keyCode == (SWT.MOD1 | 'x')) {
                    fAdressBar.cut();
                    return;
                }
            }
        });
        fAdressBar.addListener(SWT.MouseUp, new Listener() {
            public void handleEvent(final Event event) {
                // A click selects the whole address so it can be copied in one go.
                fAdressBar.selectAll();
            }
        });
        fAdressBar.setBackground(fAdressBar.getDisplay().getSystemColor(
                SWT.COLOR_WHITE));
        fAdressBar.setLayoutData(new GridData(GridData.FILL_BOTH));

        fBrowser = new Browser(composite, SWT.NONE);
        fBrowser.setLayoutData(new GridData(GridData.FILL_BOTH));

        fPreviewGenerator = new PreviewGenerator(this);
        // The generator reacts to browser location events alongside the navigation-state adapter
        // below.
        fBrowser.addLocationListener(fPreviewGenerator);

        fBrowser.addLocationListener(new LocationAdapter() {
            @Override
            public void changed(final LocationEvent event) {
                // Runs after each completed navigation: the buttons follow the browser history,
                // the bar shows the new address, and the workbench selects the page the Apache
                // service maps that local-host address to.
                setNavigatButtonEnablement();
                fAdressBar.setText(event.location);
                PeldeniaWorkbench.selectNavigationElement(InjectorProvider
                        .getInstance(IApacheService.class)
                        .getNavigationPageFromLocalHostAddress(event.location));
            }
        });

        // Captured once so the same page can remove the listener on dispose.
        final IWorkbenchPage page = fSite.getWorkbenchWindow().getActivePage();
        final PartListenerAdapter2 partListener = new PartListenerAdapter2() {
                    @Override
                    public void partHidden(final IWorkbenchPartReference partRef) {
                        // Page listeners hear about every part, so events from parts other than
                        // the preview editor are ignored by id.
                        if (!partRef.getId().equals(PreviewEditor.ID)) {
                            return;
                        }
                        // The undo view is active while the preview is hidden and deactivated
                        // while it shows.
                        if (getUndoViewPart() != null) {
                            getUndoViewPart().activate();
                        }
                    }

                    @Override
                    public void partVisible(final IWorkbenchPartReference partRef) {
                        if (!partRef.getId().equals(PreviewEditor.ID)) {
                            return;
                        }
                        if (getUndoViewPart() != null) {
                            getUndoViewPart().deactivate();
                        }
                        if (!sGenerate) {
                            return;
                        }
                        fPreviewGenerator.generate();
                    }

                    private UndoViewPart getUndoViewPart() {
                        final IWorkbench workbench = PlatformUI.getWorkbench();
                        // While the workbench is closing no lookup happens, so partHidden and
                        // partVisible leave the undo view alone.
                        if (workbench.isClosing()) {
                            return null;
                        }
                        // findView yields null when the view is not open, which both callers
                        // check.
                        return (UndoViewPart) workbench
                                .getActiveWorkbenchWindow().getActivePage()
                                .findView("ch.peldenia.core.undoViewPartId");
                    }
                };
        page.addPartListener(partListener);
        // Subscribes for the project that is current now; the project listener below re-subscribes
        // on later opens.
        addChangeListeners();

        // Ties the subscriptions to the open project: dropped before it closes, rebuilt after the
        // next one opens.
        final IDisposable projectListener = InjectorProvider.getInstance(IProjectService.class).add(
                new IProjectServiceListener() {
                    public void postProjectOpened(final IProject project) {
                        addChangeListeners();
                    }

                    public void preProjectClosed() {
                        deregisterListener();
                    }
                });
        // Undoes all three registrations when the widget tree goes away.
        composite.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(final DisposeEvent e) {
                page.removePartListener(partListener);
                projectListener.dispose();
                deregisterListener();
            }
        });
    }

    public IActionBars getActionBars() {
        return fSite.getActionBars();
    }

    public boolean isBrowserDisposed() {
        return fBrowser.isDisposed();
    }

    @Override
    public void restoreFocus() {
        fBrowser.setFocus();
        super.restoreFocus();
    }

    /**
     * Navigating here raises location events that reach both the generator and the
     * navigation-state adapter.
     */
    public void setUrl(final String url) {
        fBrowser.setUrl(url);
    }

    private void addChangeListeners() {
        // Clearing any earlier set first makes repeated calls replace subscriptions instead of
        // adding duplicates, and keeps the null assertion below from failing.
        deregisterListener();
        final IChangeListener listener = new IChangeListener() {
            public void changed(final ChangeEvent event) {
            }

            public void changed(final IEventMap events) {
                // Notifications can arrive after disposal or while another editor covers the
                // preview; they are skipped then, leaving regeneration to partVisible.
                if (fBrowser.isDisposed()) {
                    return;
                }
                if (!fBrowser.isVisible()) {
                    return;
                }
                fPreviewGenerator.generate();
            }
        };
        Assert.assertStateNull(fChangeListenerDisposables,
                "Listeners not deregistered");
        fChangeListenerDisposables = new Disposables();

        fChangeListenerDisposables.add(InjectorProvider.getInstance(
                INotificationService.class).add("ProjectSetting",
                listener));

        // Requires an open project, as getCurrentProject() is dereferenced directly; the root page
        // and shortcuts are watched by their ids.
        fChangeListenerDisposables.add(InjectorProvider.getInstance(
                INotificationService.class).add(
                "NavigationPage",
                InjectorProvider.getInstance(IProjectService.class)
                        .getCurrentProject().getRootPage().getId(), true,
                listener));
        fChangeListenerDisposables.add(InjectorProvider.getInstance(
                INotificationService.class).add(
                "NavigationPage",
                InjectorProvider.getInstance(IProjectService.class)
                        .getCurrentProject().getShortcuts().getId(), true,
                listener));
    }

    private void deregisterListener() {
        // Returns quietly when nothing is registered, so project close, disposal and
        // addChangeListeners can all call it.
        if (fChangeListenerDisposables == null) {
            return;
        }
        fChangeListenerDisposables.dispose();
        // Reset so the null assertion in addChangeListeners passes next time.
        fChangeListenerDisposables = null;
    }

    private void prepareNavigationButtons() {
        final SelectionAdapter listener = new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // One listener serves both buttons, told apart by event source, and enablement is
                // refreshed right after navigating.
                if (e.getSource() == fBackButton) {
                    fBrowser.back();
                }
                if (e.getSource() == fForwardButton) {
                    fBrowser.forward();
                }
                setNavigatButtonEnablement();
            }
        };
        fBackButton.addSelectionListener(listener);
        fForwardButton.addSelectionListener(listener);
    }

    private void setNavigatButtonEnablement() {
        // Enablement follows the browser history, and each button's image is switched between its
        // normal and grey variant to match.
        fBackButton.setEnabled(fBrowser.isBackEnabled());
        fBackButton
                .setImage(fBackButton.isEnabled() ? fBackImage
                        : fBackImageDisabled);
        fForwardButton.setEnabled(fBrowser.isForwardEnabled());
        fForwardButton.setImage(fForwardButton.isEnabled() ? fForwardImage
                : fForwardImageDisbaled);
    }
}
