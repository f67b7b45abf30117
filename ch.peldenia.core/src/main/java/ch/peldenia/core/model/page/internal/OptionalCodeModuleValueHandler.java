/*
 * Adapts one optional code module of one page to a boolean property value. Reading asks the page's
 * module manager whether the module is enabled. Writing changes the module state inside the
 * supplied transaction. The static create method only calls the constructor and returns the result
 * under the base type.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.OptionalCodeModules;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;

public final class OptionalCodeModuleValueHandler extends WLBooleanValueHandler {

    private final IPage               fPage;
    private final OptionalCodeModules fModule;

    public static WLBooleanValueHandler create(IPage page, OptionalCodeModules option) {
        return new OptionalCodeModuleValueHandler(page, option);
    }

    public OptionalCodeModuleValueHandler(IPage page, OptionalCodeModules option) {
        fPage = page;
        fModule = option;
    }

    @Override
    public Boolean getValue() {
        return fPage.getOptionalCodeModuleManager().isEnabled(fModule);
    }

    @Override
    protected void setValue(IUpdateTransaction trx, Boolean value) {
        fPage.getOptionalCodeModuleManager().changePHPModuleState(trx, fModule, value);
    }

}
