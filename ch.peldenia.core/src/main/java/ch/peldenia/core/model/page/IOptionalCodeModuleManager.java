/*
 * Reports and changes, within an update transaction, which optional code modules are on and
 * whether PHP or a session is needed, and writes head code into a PHP file.
 */
package ch.peldenia.core.model.page;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;

public interface IOptionalCodeModuleManager {

	boolean needsPHP();

	boolean isSessionEnabled();

	boolean isEnabled(OptionalCodeModules module);

	void changePHPModuleState(IUpdateTransaction transaction, OptionalCodeModules module, boolean enabled);
	
	void addCodeToHead(IPhpFileHeadBuilder phpFileHeadBuilder);
	
}
