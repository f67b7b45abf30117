/*
 * Creates a generatable page from a model object for a theme.
 */
package ch.peldenia.core.model;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.page.IGeneratablePage;

public interface IGenerate {

    IGeneratablePage createGeneretablePage(IDesignTheme theme);

}
