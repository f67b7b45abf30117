/*
 * Builds the two form sections that summarise a teaser paragraph's presentation and RSS settings,
 * and keeps their descriptions current. The constructor registers one change listener for the
 * paragraph, its presentation style and its image size description. createPartControl then builds
 * both sections and calls refresh, which fills every action's description from the paragraph.
 * Clicking a linked action opens the paragraph's properties dialog at a tab chosen per action.
 * Because the listener touches the action fields, createPartControl must run before any
 * notification arrives.
 */
package ch.peldenia.paragraph.teaser.ui;

import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.TeaserTableGenerator;
import ch.peldenia.paragraph.teaser.ui.nls.Messages;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.SWTHelper;

import net.miginfocom.swt.MigLayout;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class TeaserPresentationProperties implements IDisposable {

    private final ScrolledForm fForm;
    private final FormToolkit fToolkit;
    private final ITeaserParagraph fParagraph;
    private final IImageProvider fImageProvider;
    /**
     * The action fields stay null until createPartControl builds the sections; refresh and the
     * change listener both dereference them.
     */
    private IFormAction fStyleAction;
    private IFormAction fColumnCountAction;
    private IFormAction fGenerateDateAction;
    private IFormAction fGenerateRssAction;
    private IFormAction fRssDescriptionAction;
    private IFormAction fRssTitleAction;
    private IFormAction fRssUrl;
    private IFormAction fEffectAction;
    private IFormAction fPageIllustrationAction;

    /**
     * Holds the three notification registrations from the constructor; dispose hands them all back
     * through this one collection.
     */
    private final Disposables fDisposables = new Disposables();

    public TeaserPresentationProperties(ScrolledForm form, FormToolkit toolkit, IImageProvider imageProvider, ITeaserParagraph paragraph) {
        fForm = form;
        fToolkit = toolkit;
        fImageProvider = imageProvider;
        fParagraph = paragraph;

        INotificationService notificationService = InjectorProvider.getInstance(INotificationService.class);

        IChangeListener listener = createPropertyChangeListener();
        // The paragraph is watched with the three-argument add, while the style and the image size
        // description use the overload with an extra true flag. All three share one listener.
        fDisposables.add(notificationService.add(fParagraph.getTypeId(), fParagraph.getId(), listener));
        fDisposables.add(notificationService.add(fParagraph.getPresentationStyle().getTypeId(), fParagraph.getPresentationStyle().getId(), true, listener));
        fDisposables.add(notificationService.add(fParagraph.getImageSizeDescription().getTypeId(), fParagraph.getImageSizeDescription().getId(), true, listener));
    }

    public void applyChanges() {
    }

    public void createPartControl() {
        Composite columnComposite = fToolkit.createComposite(fForm.getBody());
        columnComposite.setLayoutData(new TableWrapData(256));
        // "flowy" stacks the presentation and RSS sections vertically, and "fillx" together with
        // each section's "growx" lets them span the width.
        columnComposite.setLayout(new MigLayout("flowy, fillx, gap 0"));

        createPresentationSection(columnComposite);
        createRssPartSection(columnComposite);

        // refresh runs last because it reads every action field, and the two section builders
        // above create all of them.
        refresh();
    }

    @Override
    public void dispose() {
        fDisposables.dispose();
    }

    /**
     * Maps a flag to one of two localized messages; used for the date and RSS settings.
     */
    public String getYesNoString(boolean value) {
        return value ? Messages.teaser_ui44 : Messages.teaser_ui45;
    }

    public void refresh() {
        refreshPresentationStyle();
        // refreshPresentationStyle has already written the column count, so this line writes the
        // same text again.
        fColumnCountAction.updateDescription(Integer.toString(fParagraph.getColumnCount()));
        fGenerateDateAction.updateDescription(getYesNoString(fParagraph.getGenerateDate()));
        fGenerateRssAction.updateDescription(getYesNoString(fParagraph.getGenerateRss()));
        // The RSS title is shortened to 15 characters and the description to 30 through
        // shortenTextEnd; the feed location is shown in full.
        fRssTitleAction.updateDescription(SWTHelper.shortenTextEnd(fParagraph.getRssTitle(), 15));
        fRssDescriptionAction.updateDescription(SWTHelper.shortenTextEnd(fParagraph.getRssDescription(), 30));
        fRssUrl.updateDescription(TeaserTableGenerator.getAbsoluteFeedLocation(fParagraph));
    }

    private void createPresentationActions(Composite parent) {

        // The style, column count, date and page illustration actions all open the dialog at the
        // style tab; only the effect action uses its own tab.
        fStyleAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider, getStyleActionRunnable());
        // Layout data is cleared on each action, so the section's TableWrapLayout applies its
        // defaults.
        fStyleAction.setLayoutData(null);
        fStyleAction.setText(Messages.teaser_ui1);

        fColumnCountAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider, getStyleActionRunnable());
        fColumnCountAction.setLayoutData(null);
        fColumnCountAction.setText(Messages.teaser_ui2);

        fGenerateDateAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider, getStyleActionRunnable());
        fGenerateDateAction.setLayoutData(null);
        fGenerateDateAction.setText(Messages.teaser_ui11);

        fPageIllustrationAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider, getStyleActionRunnable());
        fPageIllustrationAction.setLayoutData(null);
        fPageIllustrationAction.setText("Seitenllustration");

        fEffectAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, parent, false, fImageProvider, getEffectActionRunnable());
        fEffectAction.setLayoutData(null);
        fEffectAction.setText(Messages.teaser_ui47);
    }

    private void createPresentationSection(Composite columnComposite) {
        // TITLE_BAR together with EXPANDED gives a titled section that starts open; "growx" is
        // MigLayout data for the parent column.
        Section section = fToolkit.createSection(columnComposite, Section.TITLE_BAR | Section.EXPANDED);
        section.setLayoutData("growx");
        section.setText(Messages.teaser_ui0);
        section.setLayout(new MigLayout("flowy"));

        Composite sectionComposite = fToolkit.createComposite(section);
        // A one-column TableWrapLayout puts each action on its own row, in creation order.
        TableWrapLayout layout = new TableWrapLayout();
        layout.numColumns = 1;
        sectionComposite.setLayout(layout);
        createPresentationActions(sectionComposite);
        section.setClient(sectionComposite);
    }

    private IChangeListener createPropertyChangeListener() {
        return new IChangeListener() {

            @Override
            public void changed(ChangeEvent event) {
            }

            @Override
            public void changed(IEventMap events) {
                refreshPresentationStyle();
            }

        };
    }

    private void createRssPartSection(Composite columnComposite) {
        Section section = fToolkit.createSection(columnComposite, Section.TITLE_BAR | Section.EXPANDED);
        section.setLayoutData("growx");
        section.setLayout(new MigLayout("flowy"));

        section.setText(Messages.teaser_ui40);
        Composite composite = fToolkit.createComposite(section);

        TableWrapLayout layout = new TableWrapLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);
        // The toolkit draws borders for the bordered children of this composite.
        fToolkit.paintBordersFor(composite);

        fGenerateRssAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, composite, false, fImageProvider, getRssActionRunnable());
        fGenerateRssAction.setLayoutData(null);
        fGenerateRssAction.setText(Messages.teaser_ui41);

        fRssTitleAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, composite, false, fImageProvider, getRssActionRunnable());
        fRssTitleAction.setLayoutData(null);
        fRssTitleAction.setText(Messages.teaser_ui42);

        fRssDescriptionAction = PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, composite, false, fImageProvider, getRssActionRunnable());
        fRssDescriptionAction.setLayoutData(null);
        fRssDescriptionAction.setText(Messages.teaser_ui43);

        // The feed URL is built without a runnable, unlike the other RSS actions. Its description
        // is set here from the absolute feed location and set again on each refresh.
        fRssUrl = PeldeniaFormText.createFormAction(fToolkit, composite, false, fImageProvider);
        fRssUrl.setText(Messages.teaser_ui46, TeaserTableGenerator.getAbsoluteFeedLocation(fParagraph));
        section.setClient(composite);
    }

    private Runnable getEffectActionRunnable() {
        // Each runnable getter wraps showProperties with its own tab index: effect 2, RSS 6, style
        // 1.
        return showProperties(2);
    }

    private Runnable getRssActionRunnable() {
        return showProperties(6);
    }

    private Runnable getStyleActionRunnable() {
        return showProperties(1);
    }

    private void refreshPresentationStyle() {
        // Concatenating with "" yields the same text as the Integer.toString call in refresh.
        fColumnCountAction.updateDescription(fParagraph.getColumnCount() + "");
        fStyleAction.updateDescription(fParagraph.getPresentationStyleLabel());
        // The image size description and its dimension must both be non-null to reach the label.
        fPageIllustrationAction.updateDescription(fParagraph.getImageSizeDescription().getDimension().getLabel());
        fEffectAction.updateDescription(fParagraph.getEffectLabel());
    }

    /**
     * The runnable does all its lookups when it runs, so each click fetches the undo service and
     * both undo contexts fresh.
     */
    private Runnable showProperties(final int tab) {
        return new Runnable() {
            @Override
            public void run() {
                IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
                // The display is built for the paragraph proxy and opened at the tab index
                // captured from showProperties.
                ShowPropertiesDialogAction.showDialog(
                        ParagraphPropertyDisplayFactory.createParagraphDisplay(
                                fParagraph.getParagraphProxy(),
                                new IUndoContext[] {
                                        undoService.getContextForAggregate(NavigationHelpers.getPageContent(fParagraph)), // page content plus paragraph proxy, for transaction
                                        undoService.getContextForAggregate(fParagraph.getParagraphProxy()) }),
                        tab);
            }
        };
    }

}
