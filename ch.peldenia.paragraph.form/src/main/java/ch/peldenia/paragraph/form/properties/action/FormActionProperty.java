/*
 * Property page for choosing and configuring a form paragraph's action. It snapshots the paragraph
 * into a FormActionModel and makes a copy for editing. renderUi then shows one disclosure item per
 * action type, each bound to the matching sub-model of that copy, and records the selected item as
 * the current action. The returned apply bridge hands the untouched snapshot, the edited copy and
 * the paragraph to a DefaultOperation.
 */
package ch.peldenia.paragraph.form.properties.action;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.controls.IResponsiveDisclosureListener;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormActionProperty extends PeldeniaCustomProperty {

    private static final String ID = FormActionProperty.class.getName();
    private final IFormParagraph fParagraph;
    private final FormActionModel fOldModel;
    private final FormActionModel fNewModel;

    public FormActionProperty(final IFormParagraph paragraph) {
        super(ID);
        fParagraph = paragraph;
        // fOldModel is never passed to the UI, so it keeps the paragraph's state as it was when
        // the property was created.
        fOldModel = FormActionModel.create(fParagraph);
        // All edits land in this copy. Because it is a deep copy, fOldModel stays a valid
        // before-state.
        fNewModel = fOldModel.getCopy();
    }

    public IApply renderUi(final FormToolkit toolkit, final Composite parent, final IPropertyDialog dialog) {
        final ResponsiveDisclosure disclosure = new ResponsiveDisclosure(toolkit, parent);
        disclosure.setLayoutData("grow, wrap, push");
        disclosure.addItem(new EMailActionItem(toolkit, fNewModel.getEMailActionModel()));
        disclosure.addItem(new WebLinkActionItem(toolkit, fNewModel.getWebLinkActionModel()));
        disclosure.addItem(new NavigationLinkActionItem(toolkit, fNewModel.getNavigationLinkActionModel()));
        // Opens the item whose getTypeId equals the paragraph's current action type.
        disclosure.select(fParagraph.getFormAction().getTypeId());
        disclosure.addResponsiveDisclosureListener(new IResponsiveDisclosureListener() {

            public void itemSelected(final IDisclosureItem item) {
                // Keeps fCurrent in step with the open item, so apply stores the action the user
                // last selected.
                fNewModel.setCurrent(item.getTypeId());
            }

        });

        return new ApplyAdapterBridge() {

            public IDialogOperation getOperation() {
                // A new operation is built per call, each time from the same old and new model
                // instances.
                return new DefaultOperation(fOldModel, fNewModel, fParagraph);
            }

        };
    }
}
