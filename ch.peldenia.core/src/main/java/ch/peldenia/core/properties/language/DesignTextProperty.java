/*
 * A custom property that embeds the design text editor in the properties dialog. renderUi builds a
 * fresh ChangeModel filled with every saved text from the design text manager. It then creates a
 * DesignTextDisplay on that model with the starting language and returns an apply hook. The dialog
 * operation is built only when the hook asks for it, so it holds every edit made in the display up
 * to then. changeLanguage forwards to the display and needs renderUi to have run first.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.DesignTextManager;
import ch.peldenia.core.services.language.IDesignTextService;
import ch.peldenia.core.services.language.ISavedTextHandler;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This property displays all design texts and the saved values to them for the current project.
 */
public class DesignTextProperty extends PeldeniaCustomProperty {

    private DesignTextDisplay fDisplay;
    private ChangeModel fModel;
    private final Language fCurrentLanguage;

    public DesignTextProperty(String key, Language currentLanguage) {
        super(key);
        fCurrentLanguage = currentLanguage;
    }

    public void changeLanguage(Language language) {
        fDisplay.changeLanguage(language);
    }

    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
        PropertiesDialog.createSpacer(parent);
        fModel = new ChangeModel();
        fillModel(fModel);

        fDisplay = new DesignTextDisplay(fModel, toolKit);
        // The language is set before createControl so the tree's labels use it from the start.
        fDisplay.changeLanguage(fCurrentLanguage);
        fDisplay.createControl(parent, "grow, wrap, pushy, hmax (100%-50px)");

        return new ApplyAdapterBridge() {
            @Override
            public IDialogOperation getOperation() {
                return createOperation();
            }
        };
    }

    private IDialogOperation createOperation() {
        return new DesignTextDialogOperation(fModel);
    }

    private void fillModel(ChangeModel model) {
        DesignTextManager designTextManager = InjectorProvider.getInstance(IDesignTextService.class)
                .getDesignTextManager();
        designTextManager.foreachSavedText(new ISavedTextHandler() {

            public void handle(Language language, String id, String savedText) {
                // Each saved text enters the model as an existing value for its language and
                // identifier.
                fModel.addExistingValue(language, id, savedText);
            }
        });
    }
}
