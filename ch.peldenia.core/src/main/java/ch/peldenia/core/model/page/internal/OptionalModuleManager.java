/*
 * Answers module questions for one page by checking an OptionalCodeModules constant against the
 * page's stored module set. State changes are forwarded to the page within a transaction. Adding
 * code to a file head walks all constants in declaration order, and deploys each enabled module
 * before writing its code into the head builder.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.page.IOptionalCodeModuleManager;
import ch.peldenia.core.model.page.OptionalCodeModules;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;

public final class OptionalModuleManager implements IOptionalCodeModuleManager {

    private final Page fPage;

    OptionalModuleManager(Page page) {
        this.fPage = page;
    }

    public void addCodeToHead(IPhpFileHeadBuilder phpFileHeadBuilder) {
        for (OptionalCodeModules module : OptionalCodeModules.values()) {
            if (isEnabled(module)) {
                module.deploy();
                module.writeToHead(phpFileHeadBuilder);
            }
        }
    }

    public void changePHPModuleState(IUpdateTransaction trx, OptionalCodeModules module, boolean state) {
        fPage.changePHPModules(trx, module, state);
    }

    public boolean isEnabled(OptionalCodeModules module) {
        return OptionalCodeModules.containsModule(module, fPage.getOptionalCodeModules());
    }

    public boolean isSessionEnabled() {
        return isEnabled(OptionalCodeModules.phpSession);
    }

    /**
     * True as soon as one enabled module needs PHP. False when no enabled module needs it,
     * including when none is enabled.
     */
    public boolean needsPHP() {
        for (OptionalCodeModules module : OptionalCodeModules.values()) {
            if (module.needsPHP() && isEnabled(module)) {

                return true;
            }
        }
        return false;
    }

}
