package freemarker.core;

/**
 * This class enhances the Freemarker Library with useful stuff ;-)
 */
public final class FreemarkerEnhancer {

	public static void enhance() {
		addAdditionalBuiltIns();
	}

	private static void addAdditionalBuiltIns() {
		// Lets templates write ${value?php}; put replaces any built-in already named php.
		BuiltIn.builtins.put("php", new phpBuiltIn());
	}
}
