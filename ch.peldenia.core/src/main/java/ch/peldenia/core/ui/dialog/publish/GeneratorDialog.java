/*
 * Runs page generation on the UI thread behind a modal progress dialog, then closes it. show
 * creates the dialog and posts the work with asyncExec, so the work starts once open has shown the
 * dialog. generate runs three stages in order: page generation, waiting for image and resource
 * deployment, and waiting for the search index. Each stage makes its row bold while active and
 * sets a positive icon when done. The shared fCanceled flag is set by the cancel button or by
 * disposal of the dialog area, and the stages check it to stop early. Subclasses add rows through
 * createControls and adjust the title or closing behavior through the protected hooks.
 */
package ch.peldenia.core.ui.dialog.publish;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.generator.IGeneratorRunnable;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.websearch.ISearchIndexService;
import ch.peldenia.util.ui.swt.FontUtil;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import java.util.concurrent.TimeUnit;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Shows a progress dialog while generating pages, waiting for deploying images,
 * and waiting for search index file.
 */
public class GeneratorDialog extends PeldeniaDialog {

    private CLabel fGeneratorLabel;

    private CLabel fGeneratorImage;

    private CLabel fWaitImageLabel;

    private CLabel fWaitImageImage;

    private Composite fContentParent;

    /**
     * Set by cancel and never cleared; read between stages, inside the wait loops and by the
     * generator's stop check.
     */
    private boolean fCanceled = false;

    /**
     * The font a label had before makeFontBold changed it; each stage overwrites it and restores
     * its own label to it when done.
     */
    private Font fNormalFont;

    private CLabel fWaitSearchIndexImage;

    private CLabel fWaitSearchIndexLabel;

    protected GeneratorDialog() {
    }

    /**
     * Both entry points run the same dialog and return the window return code from open.
     */
    public static int generateForExternalPreview() {
        return new GeneratorDialog().show();
    }

    public static int generateForExternalProjectViewer() {
        return new GeneratorDialog().show();
    }

    public final int show() {
        super.create();
        labelShell();
        setTitleImage(ApplicationPlugin.getImage("logoWithShadow"));
        // Deferred with asyncExec so the work runs after open below has shown the dialog and
        // entered its event loop; running it directly would block before the dialog appears.
        Display.getCurrent().asyncExec(new Runnable() {
            @Override
            public void run() {
                generate();
                if (finishAfterGeneration()) {
                    // A cancel may already have disposed the shell, so the cancel button is
                    // disabled only while the shell still exists.
                    if (getShell() != null && !getShell().isDisposed()) {
                        finish();
                    }
                    close();
                }
            }
        });
        return open();
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        // Only cancel is acted on: the flag is set before the inherited handling runs, and any
        // other button id is ignored.
        if (buttonId == IDialogConstants.CANCEL_ID) {
            cancelButtonPressed(buttonId);
        }
    }

    /**
     * Cancels the generation.
     */
    protected void cancel() {
        fCanceled = true;
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
    }

    /**
     * Create controls in the content Area. Override to this methode to contribute
     * to the generation controls.
     */
    protected void createControls(final Composite contentParent) {
        // Root page plus all of its descendants; a root with 4 descendant pages gives 5, and the
        // label starts formatted with 0 and 5.
        final int count = InjectorProvider.getInstance(IProjectService.class).getCurrentProject()
                .getRootPage().getDescendantPageCount() + 1;
        fGeneratorImage = createImageLabel(contentParent);
        fGeneratorLabel = createTextLabel(contentParent, String.format(Messages.d90, 0, count));
        fWaitImageImage = createImageLabel(contentParent);
        fWaitImageLabel = createTextLabel(contentParent, Messages.d83);
        // The search-index row is created only when search is enabled, and its fields stay null
        // otherwise; waitForSearchIndex checks the same condition before it touches them.
        if (!PeldeniaWorkbench.isSearchEnabled()) {
            return;
        }
        fWaitSearchIndexImage = createImageLabel(contentParent);
        fWaitSearchIndexLabel = createTextLabel(contentParent, Messages.d201);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt
     * .widgets.Composite)
     */
    @Override
    protected final Control createDialogArea(final Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);
        fContentParent = new Composite(composite, SWT.NONE);
        setFillGridData(fContentParent);
        // Each row pairs a status image with a text label: two columns that wrap after the second,
        // 5 pixels apart, with the text column growing.
        fContentParent.setLayout(new MigLayout("wrap 2", "[]5[grow]", ""));
        createControls(fContentParent);
        // cancel the generation when the dialog is disposed
        parent.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(final DisposeEvent e) {
                cancel();
            }
        });
        return composite;
    }

    protected final CLabel createImageLabel(final Composite parent) {
        final CLabel result = new CLabel(parent, SWT.NONE);
        result.setImage(ApplicationPlugin.getImage("/icons/status_unknown.png"));
        return result;
    }

    protected final CLabel createTextLabel(final Composite parent, final String text) {
        final CLabel result = new CLabel(parent, SWT.NONE);
        result.setText(text);
        result.setLayoutData("growx");
        return result;
    }

    /**
     * Disables the cancel button.
     */
    protected void finish() {
        // Guarded because getButton yields null when the button bar holds no cancel button.
        if (getButton(IDialogConstants.CANCEL_ID) != null) {
            getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
        }
    }

    /**
     * @return <code>true</code> if the dialog should finish and close after generation.
     *         This method returns <code>true</code> as default.
     */
    protected boolean finishAfterGeneration() {
        return true;
    }

    /**
     * Generates the project
     */
    protected void generate() {
        // The flag is checked before each stage, so a cancel during one stage skips all later
        // stages.
        if (fCanceled) {
            return;
        }
        generateAll();
        if (fCanceled) {
            return;
        }
        waitForImagesAndResources();
        if (fCanceled) {
            return;
        }
        waitForSearchIndex();
    }

    /**
     * @return the Font at the starttime.
     */
    protected final Font getNormalFont() {
        return fNormalFont;
    }

    protected final boolean isCanceled() {
        return fCanceled;
    }

    /**
     * Setup title.
     */
    protected void labelShell() {
        getShell().setText(Messages.d95);
        setMessage(Messages.d96, IMessageProvider.INFORMATION);
        setTitle(Messages.d97);
    }

    protected final void makeFontBold(final CLabel label) {
        // Saved before bolding so the stage can restore the font when it finishes; a stage that
        // returns on cancel leaves its label bold.
        fNormalFont = label.getFont();
        FontUtil.makeFontBold(label);
        update(label);
    }

    protected int shellHeight() {
        // Taller when search is enabled, the same condition under which createControls adds the
        // third row.
        return PeldeniaWorkbench.isSearchEnabled() ? 235 : 220;
    }

    /**
     * @return 400
     */
    protected int shellWidth() {
        return 400;
    }

    protected final void sleep() {
        try {
            // Waits 100 ms; an interrupt ends the wait early and the calling loop goes on.
            TimeUnit.MILLISECONDS.sleep(100);
        } catch (final InterruptedException e) {
            Thread.interrupted();
        }
    }

    protected final void update(final CLabel label) {
        // Redraws the label and lays out the content again so changed text or font width shows at
        // once.
        label.update();
        fContentParent.layout();
    }

    private void cancelButtonPressed(final int buttonId) {
        cancel();
        super.buttonPressed(buttonId);
    }

    private void generateAll() {
        makeFontBold(fGeneratorLabel);
        SWTHelper.waitForIdle();
        final IGeneratorRunnable generatorListener = getGeneratorListener();
        // Runs generation with a listener that reports each page and lets the service stop on
        // cancel; if the dialog was cancelled meanwhile, the row is not marked done.
        InjectorProvider.getInstance(IGeneratorService.class).cleanAndGenerate(generatorListener);
        if (isCanceled()) { return; }
        fGeneratorLabel.setFont(getNormalFont());
        fGeneratorImage.setImage(ApplicationPlugin.getImage("/icons/status_positiv.png"));
        update(fGeneratorLabel);
    }

    private IGeneratorRunnable getGeneratorListener() {
        return new IGeneratorRunnable() {

            int generatedCount = 0;
            // Counted once when the listener is created, as root plus descendants, matching the
            // initial label.
            int totalCount = InjectorProvider.getInstance(IProjectService.class).getCurrentProject()
                    .getRootPage().getDescendantPageCount() + 1;

            @Override
            public boolean isStoppped() {
                // Lets the generator poll the dialog's cancel flag.
                return isCanceled();
            }

            @Override
            public void pageGenerated(final INavigationPage page) {
                SWTHelper.waitForIdle();
                // The label no longer exists once the dialog is disposed, so progress updates stop
                // then.
                if (fGeneratorLabel.isDisposed()) { return; }
                // With 5 pages in total, the third call formats the label with 3 and 5.
                generatedCount++;
                fGeneratorLabel.setText(String.format(Messages.d90, generatedCount, totalCount));
                update(fGeneratorLabel);
                SWTHelper.waitForIdle();
            }

        };
    }

    private void waitForImagesAndResources() {
        makeFontBold(fWaitImageLabel);
        final IDeployService2 imageDeployService = InjectorProvider.getInstance(IDeployService2.class);
        // Job count at the start of the wait; completed jobs are derived from how far the count
        // has dropped since.
        final int imageCount = imageDeployService.getJobCount();
        InjectorProvider.getInstance(IGeneratorService.class)
                .waitForImagesAndResources(new IGeneratorService.IWaitCallback() {
            @Override
            public boolean isCancel() {
                // Returning true asks the service to stop waiting; otherwise the label shows done
                // and total, so 10 jobs at the start with 3 left gives 7 and 10.
                if (isCanceled()) { return true; }
                fWaitImageLabel.setText(String.format(Messages.d84,
                        imageCount - imageDeployService.getJobCount(), imageCount));
                update(fWaitImageLabel);
                return false;
            }
        });
        if (isCanceled()) { return; }
        fWaitImageImage.setImage(ApplicationPlugin.getImage("/icons/status_positiv.png"));
        // On completion the label shows the total twice, for example 10 and 10.
        fWaitImageLabel.setText(String.format(Messages.d84, imageCount, imageCount));
        fWaitImageLabel.setFont(getNormalFont());
        update(fWaitImageLabel);
    }

    private void waitForSearchIndex() {
        if (!PeldeniaWorkbench.isSearchEnabled()) { return; }
        makeFontBold(fWaitSearchIndexLabel);
        final ISearchIndexService service = InjectorProvider.getInstance(ISearchIndexService.class);
        // Calls SWTHelper.waitForIdle and checks the cancel flag, then sleeps 100 ms, repeating
        // until the index service reports it is finished; a cancel returns without marking the row
        // done.
        while (!service.isFinish()) {
            SWTHelper.waitForIdle();
            if (isCanceled()) { return; }
            sleep();
        }
        fWaitSearchIndexImage.setImage(ApplicationPlugin.getImage("/icons/status_positiv.png"));
        fWaitSearchIndexLabel.setText(Messages.d224);
        fWaitSearchIndexLabel.setFont(getNormalFont());
        update(fWaitSearchIndexLabel);
    }
}
