package ch.peldenia.core.ui.porta;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.core.services.data.InjectorProvider;

/**
 * This class contains constants for license handling.
 * 
 */
public final class Util {
	/** Defines where the license file should be placed or created. */
	public static final IPath NEW_PATH = InjectorProvider.getInstance(IPathResolverService.class).resolve("@config:/peldenia.lic"); //$NON-NLS-1$

	/**
	 * Default constructor.
	 */
	private Util() {
		// Default constructor.
	}
}
