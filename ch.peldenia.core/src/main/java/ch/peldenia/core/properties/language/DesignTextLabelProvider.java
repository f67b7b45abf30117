/*
 * Supplies tree labels for DesignTextDisplay: each IDesignText element is shown as the text the
 * ChangeModel holds for it in the language last passed to setLanguage. The listener methods do
 * nothing and isLabelProperty returns false, so new labels only appear on a viewer refresh.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.services.language.IDesignText;
import ch.peldenia.core.services.language.Language;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class DesignTextLabelProvider implements ILabelProvider {

    private final ChangeModel fModel;

    private Language fLanguage;

    public DesignTextLabelProvider(ChangeModel model) {
        fModel = model;
    }

    public void addListener(ILabelProviderListener listener) {
        // nothing
    }

    public void dispose() {
        // nothing
    }

    public Image getImage(Object element) {
        return null;
    }

    public String getText(Object element) {
        // Every tree element must be an IDesignText; any other element fails here.
        if (!(element instanceof IDesignText)) {
            throw new IllegalArgumentException("wrong type: IDesignText expected");
        }

        final IDesignText designText = (IDesignText) element;
        return fModel.getText(fLanguage, designText);
    }

    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {
        // nothing
    }

    public void setLanguage(Language language) {
        this.fLanguage = language;
    }
}
