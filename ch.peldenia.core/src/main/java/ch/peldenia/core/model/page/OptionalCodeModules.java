/*
 * Lists optional PHP code pieces a page can turn on; each knows what to deploy and what to write
 * into a PHP file head. Enabled modules are kept as one string of names, each preceded by a
 * semicolon, and managed by add, remove and containsModule.
 */
package ch.peldenia.core.model.page;

import ch.peldenia.core.generator.deploy.php.PHPFileBundleUtil;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;

import org.apache.commons.lang.NullArgumentException;

public enum OptionalCodeModules {

	phpSession(true) {
		@Override
		public void deploy() {
			PHPFileBundleUtil.deploySession();
		}

		@Override
		public void writeToHead(IPhpFileHeadBuilder phpFileHeadBuilder) {
			phpFileHeadBuilder.sessionStart().newLine();
		}
	},
	/**
	 * Has nothing to deploy; it only writes PHP lines that show all errors.
	 */
	phpErrorHandling(true) {
		@Override
		public void deploy() {
		}

		@Override
		public void writeToHead(IPhpFileHeadBuilder phpFileHeadBuilder) {
			phpFileHeadBuilder
				.code("ini_set('display_errors', 1);\n" + "error_reporting(E_ALL | E_STRICT);") //$NON-NLS-1$
				.newLine();
		}
	};

	/**
	 * Example: adding phpErrorHandling to ";phpSession" gives ";phpSession;phpErrorHandling";
	 * adding phpSession again returns the string unchanged.
	 */
	public static String add(OptionalCodeModules module, String modules) {
		if (containsModule(module, modules)) {
			return modules;
		}
		return modules + ";" + module.name(); //$NON-NLS-1$
	}

	public static boolean containsModule(OptionalCodeModules module, String enabledModules) {
		if (enabledModules == null) {
			throw new NullArgumentException("modules"); //$NON-NLS-1$
		}
		if (module == null) {
			throw new NullArgumentException("module"); //$NON-NLS-1$
		}
		// A plain substring test on the names, so the separators take no part in the check.
		return enabledModules.contains(module.name());
	}

	public static String remove(OptionalCodeModules module, String modules) {
		// Deletes the semicolon together with the name, so ";phpSession;phpErrorHandling" becomes
		// ";phpErrorHandling".
		return modules.replace(";" + module.name(), ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private final boolean fNeedsPHP;

	private OptionalCodeModules(boolean needsPHP) {
		fNeedsPHP = needsPHP;
	}

	public abstract void deploy();

	public boolean needsPHP() {
		return fNeedsPHP;
	}

	public abstract void writeToHead(IPhpFileHeadBuilder phpFileHeadBuilder);

}
