package ch.peldenia.guice;

import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the Guice injector of the application from the modules that plug-ins contribute.
 */
public final class GUICEFactory {

	/**
	 * Each extension names a {@link Module} in its "class" attribute.
	 */
	private static final String EXTENSION_POINT_ID = "ch.peldenia.guice.module";

	/**
	 * Creates one injector from all modules contributed to the extension point
	 * {@value #EXTENSION_POINT_ID}. The eager singletons of the modules are created here.
	 */
	public static Injector createByExtensionPoint() {
		final List<Module> modules = new ArrayList<Module>();
		ExtensionPointHelper.instantiateAll(EXTENSION_POINT_ID, modules, Module.class);
		return Guice.createInjector(modules);
	}

	private GUICEFactory() {
	}

}
