/*
 * Builds and keeps current the UI of the page-contents editor. A titled section holds a
 * single-column MigLayout container with a description link, a read-only preview of the generated
 * table of contents and a compilation-info link. The preview is refilled on change notifications
 * from the paragraph or from its page's center content. The info text is refreshed on the
 * paragraph's notifications only. Both links open the paragraph's simple property dialog.
 */
package ch.peldenia.paragraph.pagecontents.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;
import ch.peldenia.paragraph.pagecontents.model.internal.GeneratablePageContentsParagraph;
import ch.peldenia.paragraph.pagecontents.ui.nls.Messages;

import java.util.Iterator;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class PageContentsView {

    private final IPageContentsParagraph fParagraph;
    private final FormToolkit fFormToolkit;

    private Section fSection;
    private Composite fParentComposite;
    private Composite fMigContainer;
    private Text fPreview;

    public PageContentsView (IPageContentsParagraph paragraph, FormToolkit toolkit) {
        fParagraph = paragraph;
        fFormToolkit = toolkit;
    }

    /**
     * The order is required: the container is created inside fSection and takes its display from
     * fParentComposite, and every content widget is parented to fMigContainer.
     */
    public void createComposite (Composite parent) {
        fParentComposite = parent;
        createSection();
        createMigContainer();
        createContent();
    }

    public boolean isDisposed () {
        // The container's state is reported, so calling this before createComposite throws a
        // NullPointerException.
        return fMigContainer.isDisposed();
    }

    private void createContent () {
        createPageContentsDescription();
        createPreview();
        createInfoAboutCompilations();
    }

    @SuppressWarnings("unchecked")
    private GeneratablePageContentsParagraph createGeneratableObject () {
        // The generatable form is fetched anew on each fillPreview call, and the preview relies on
        // it being a GeneratablePageContentsParagraph.
        return (GeneratablePageContentsParagraph) fParagraph.asGenerateble();
    }

    private void createInfoAboutCompilations () {
        final IFormAction info = PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, fMigContainer, true, ApplicationPlugin.getDefault(), getOpenPropertyDialogCommand());
        info.setLayoutData("gapbottom 5"); //$NON-NLS-1$
        // The pagecontents_ui2 message is paired with the current compilation info; later
        // refreshes replace only the description through updateDescription.
        info.setText(Messages.pagecontents_ui2, fParagraph.getInfoAboutCompilations());

        final INotificationService notificationService = InjectorProvider.getInstance(INotificationService.class);
        // The listener is keyed to this paragraph's type and id. Single ChangeEvent callbacks are
        // ignored; only event maps refresh the text.
        notificationService.add(fParagraph.getTypeId(), fParagraph.getId(), new IChangeListener() {

            public void changed (ChangeEvent event) {
            }

            public void changed (IEventMap events) {
                // Notifications can still arrive after the widgets are disposed.
                if (fMigContainer.isDisposed())
                    return;
                info.updateDescription(fParagraph.getInfoAboutCompilations());
            }
        });
    }

    private void createMigContainer () {
        fMigContainer = fFormToolkit.createComposite(fSection);
        fMigContainer.setBackground(fParentComposite.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        // "fillx, wrap1" gives one column spanning the width with each child on its own row, so
        // the description, preview and info stack in creation order.
        fMigContainer.setLayout(new MigLayout("fillx, wrap1", "", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        fFormToolkit.paintBordersFor(fMigContainer);
        // setClient makes the container the section's body, shown under its title bar.
        fSection.setClient(fMigContainer);
    }

    private void createPageContentsDescription () {
        final IFormAction paragraphlist = PeldeniaFormText.createFormActionWithEnabledLink(fFormToolkit, fMigContainer, true, ApplicationPlugin.getDefault(), getOpenPropertyDialogCommand());
        paragraphlist.setLayoutData("gapbottom 5"); //$NON-NLS-1$
        paragraphlist.setText(Messages.pagecontents_ui1);
    }

    private void createPreview () {
        fPreview = fFormToolkit.createText(fMigContainer, "", SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
        // "h 290!" fixes the preview at 290 pixels high, while growx together with wmin 10 lets
        // its width follow the container, down to 10 pixels.
        fPreview.setLayoutData("growx, wmin 10, h 290!, gapbottom 5, gapleft 9"); //$NON-NLS-1$
        final IChangeListener listener = new IChangeListener() {

            public void changed (ChangeEvent event) {
            }

            public void changed (IEventMap events) {
                if (fPreview.isDisposed())
                    return;
                fillPreview();
            }
        };
        final INotificationService service = InjectorProvider.getInstance(INotificationService.class);
        // The same listener is registered for the paragraph and for the center content of its
        // page, so a change in either refills the preview.
        final IPageContent content = NavigationHelpers.getPage(fParagraph).getCenterContent();
        service.add(fParagraph.getTypeId(), fParagraph.getId(), listener);
        service.add(content.getTypeId(), content.getId(), true, listener);
        // The listeners react only to later changes, so the preview is filled once here for its
        // initial text.
        fillPreview();
    }

    private void createSection () {
        fSection = fFormToolkit.createSection(fParentComposite, Section.TITLE_BAR | Section.SHORT_TITLE_BAR);
        fSection.setText(Messages.pagecontents_ui0);
        fSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    /**
     * Builds one line per chapter entry: optional indention with "&nbsp;" turned into spaces,
     * optional numbering, a space, then the anchor caption. Lines are joined by Text.DELIMITER
     * with no trailing delimiter. With numbering "2." and caption "Intro" the line is "2. Intro".
     * An empty chapter gives empty text.
     */
    private void fillPreview () {
        final StringBuilder builder = new StringBuilder();
        final GeneratablePageContentsParagraph gen = createGeneratableObject();
        final Iterator<IParagraphProxy> iterator = gen.getChapter().iterator();
        while (iterator.hasNext()) {
            final IParagraphProxy paragraphProxy = iterator.next();
            if (gen.isIndentionOfTitles())
                builder.append(gen.getIndentionSpace(paragraphProxy).replace("&nbsp;", " ")); //$NON-NLS-1$ //$NON-NLS-2$
            if (gen.isTitleNumbering())
                builder.append(gen.getNumbering(paragraphProxy));
            // The space is added even when numbering is off: with indention and numbering both
            // disabled, the caption "Intro" becomes the line " Intro".
            builder.append(" ").append(paragraphProxy.getAnchorCaption()); //$NON-NLS-1$
            if (iterator.hasNext())
                builder.append(Text.DELIMITER);
        }
        fPreview.setText(builder.toString());
    }

    private IPropertyDisplay getDisplay () {
        return ParagraphPropertyDisplayFactory.createSimple(fParagraph);
    }

    private Runnable getOpenPropertyDialogCommand () {
        return new Runnable() {

            public void run () {
                // Each click builds a fresh simple property display for the paragraph before the
                // dialog is shown.
                ShowPropertiesDialogAction.showDialog(getDisplay(), 0);
            }
        };
    }

}
