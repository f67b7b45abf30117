/*
 * Editor for the access paragraph. It has no property dialog and nothing to save. Its control is a
 * form from the shared toolkit that hosts an AccessView with the explanatory text and links.
 */
package ch.peldenia.access.paragraph.ui;

import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AccessParagraphEditor extends AbstractParagraphEditor<IAccessParagraph> implements IParagraphEditor {

    /**
     * Creates a new <code>AccessParagraphEditor</code>.
     */
    public AccessParagraphEditor(IAccessParagraph paragraph) {
        super(paragraph);
    }

    public IPropertyDisplay getPropertyDialogDescription() {
        // Returns null because this editor provides no property display.
        return null;
    }

    public void saveNotification() {
    }

    public void setFocus() {
    }
    
    protected Control init() {
    	// The form is created on getContext() and given a GridLayout so that AccessView's section,
    	// with horizontal-fill grid data, stretches across the width.
    	FormToolkit toolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
		Form toolKitForm = toolkit.createForm(getContext());
		GridLayout layout = new GridLayout();
		toolKitForm.getBody().setLayout(layout);
		AccessView accessView = new AccessView(getParagraph(), toolkit);
		accessView.createComposite(toolKitForm.getBody());
		// The form, not the view's section, is returned as the editor's control.
		return toolKitForm;
	}

}
