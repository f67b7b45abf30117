/*
 * Describes the language page of the project settings: a choice of the project language and the
 * design text editor. The selection's value handler reads the language from the project settings
 * and writes a new choice through the given update transaction. On each value change it forwards
 * the language to the design text property, so the editor switches to that language.
 * getPropertyDesc must run before the first value change, because it creates that property.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Provide the settings regarding languages of the project and design texts.
 */
public class LanguageSettings {

    public static final String LANGUAGE_SELECTION_PROPERTY = "languageSelectionProperty";
    private static final String DESIGN_TEXT_PROPERTY = "designTextProperty";

    private final IProjectSettings fSettings;
    private final WLSelectionValueHandler fLangaugeSelectionValueHandler;
    private DesignTextProperty fDesignTextProperty;

    public LanguageSettings(IProjectSettings settings) {
        this.fSettings = settings;

        this.fLangaugeSelectionValueHandler = new WLSelectionValueHandler() {

            public ILabelEnum getValue() {
                return fSettings.getLanguage();
            }

            public void setValue(IUpdateTransaction transaction, ILabelEnum value) {
                fSettings.changeLanguage(transaction, (Language) value);
            }

            public void valueChanged(ILabelEnum value) {
                // The value is cast to Language, both here and in setValue.
                fDesignTextProperty.changeLanguage((Language) value);
            }
        };

    }

    /**
     * Get the described properties e.g. for the designer.
     * 
     * @return the described properties
     */
    public IPropertyDescription getPropertyDesc() {
        // Each call replaces the stored property with a new one that starts at the current project
        // language, and the value handler then talks to this newest one.
        fDesignTextProperty = new DesignTextProperty(DESIGN_TEXT_PROPERTY, fSettings.getLanguage());
        return PeldeniaPropertyDescriptionFactory.setup().defaultGroup()
                .addSection("languageSelection") // Language selection
                .label(Messages.d140).description(Messages.d141)
                .selectionProperty(LANGUAGE_SELECTION_PROPERTY).autoValues()
                .valueHandler(fLangaugeSelectionValueHandler).label(Messages.d142)
                .addSection("designTextSection") // Design text
                .label(Messages.d143).description(Messages.d144)
                .customProperty(fDesignTextProperty).asPropertyDescription();

    }
}
