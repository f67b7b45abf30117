/*
 * Shows a page's content settings as one property item: a section whose enabled state follows the
 * model's content-enabled flag and holds a check box for the inherit-content flag. The constructor
 * keeps a copy of the model taken before any editing. UI events then write straight into the live
 * model. The returned apply object hands the copy and the live model to a DefaultOperation
 * together with the page.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ShowContentItem extends PeldeniaCustomProperty {

    private final String fShowText;
    private final String fInheritText;
    private final IPage fPage;

    /**
     * Live model that the widgets change directly.
     */
    private final IContentModel fNewModel;
    private final IContentModel fOldModel;

    public ShowContentItem(String id,
                           IContentModel contentModel,
                           String showText,
                           String inheritText,
                           IPage page) {
        super(id);
        fNewModel = contentModel;
        // The copy is taken once, before renderUi can change fNewModel, so the operation gets the
        // state as it was at construction; rendering again does not refresh it.
        fOldModel = fNewModel.getCopy();
        fShowText = showText;
        fInheritText = inheritText;
        fPage = page;
    }

    @Override
    public IApply renderUi(final FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        PropertiesDialog.createSpacer(parent);

        ResponsiveEnabling contentSection =
                ResponsiveEnabling.create().setInverse(false).
                        setOrientation(ResponsiveEnabling.Orientation.vertical).build(toolKit, parent);
        contentSection.setLayoutData("growx, wrap");

        IEnablingItem showContent = new IEnablingItem() {

            @Override
            public Control createControl(Composite parent) {
                final Button button = toolKit.createButton(parent, fInheritText, SWT.CHECK);
                Tagger.tag(button, ShowContentItem.this.getId());
                // The check box starts from the model's current inherit flag, so reopening the
                // dialog shows the stored value.
                button.setSelection(fNewModel.isInheritContent());
                button.addSelectionListener(new SelectionListener() {

                    @Override
                    public void widgetDefaultSelected(SelectionEvent e) {
                        // Default selection, such as pressing Enter on the button, is handled like
                        // a click, so both routes update the model.
                        widgetSelected(e);
                    }

                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        fNewModel.setInheritContent(button.getSelection());
                    }
                });
                return button;
            }

            @Override
            public void enabled(boolean enabled) {
                // Toggling the section writes the content-enabled flag straight into the live
                // model.
                fNewModel.setContentEnabled(enabled);
            }

            @Override
            public String getText() {
                return fShowText;
            }
        };
        contentSection.setItem(showContent);
        // This initial state comes from the model, so the section opens as the page was last saved
        // or edited.
        contentSection.setStateEnabled(fNewModel.isContentEnabled());

        return new ApplyAdapterBridge() {

            @Override
            public IDialogOperation getOperation() {
                // A new operation is built on each call, but every one gets the same old snapshot
                // and the same live model.
                return new DefaultOperation<>(fOldModel, fNewModel, fPage);
            }
        };
    }
}
