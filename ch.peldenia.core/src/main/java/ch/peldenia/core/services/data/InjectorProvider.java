package ch.peldenia.core.services.data;

import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.services.Registry;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Injector;

import org.eclipse.core.runtime.Platform;

/**
 * Provides access to the global GUICE {@link Injector}.
 * 
 * 
 */
public class InjectorProvider {

	private static Injector sInjector;

	/**
	 * @return the global used {@link Injector}
	 */
	public static Injector getInjector() {
		// When no injector is set, only the field is returned after Registry.createInstance(), so
		// the result stays null unless that call stored one through set.
		if (sInjector == null) {
			// Outside a running platform nothing is created; fail here instead of handing back
			// null.
			if (!Platform.isRunning()) {
				throw new IllegalStateException("No GUICE-Injector set!");
			}
			Registry.createInstance();
		}
		return sInjector;
	}

	/**
	 * Get the instance from the global used GUICE {@link Injector}
	 * 
	 * @param <T>
	 * @param type
	 * @return
	 */
	public static <T> T getInstance(final Class<T> type) {
		// Repositories must come from the repo registry, never from GUICE.
		if (IRepository.class.isAssignableFrom(type)) {
			throw new IllegalArgumentException(
					"Repos can not be resolved by GUICE. Use RepoRegistry instead. "
							+ type);
		}
		return getInjector().getInstance(type);
	}

	/**
	 * Get the {@link IRepository} by the type-Id
	 * 
	 * @param <T>
	 * @param typeId
	 * @return
	 */
	public static <T extends IRepository<?>> T getRepo(final String typeId) {
		return getInstance(IRepoRegistry.class).getRepo(typeId);
	}

	/**
	 * Set a {@link Injector}
	 * 
	 * @param injector
	 * @return the former {@link Injector} is this is set
	 */
	public static Injector set(final Injector injector) {
		// Returning the previous injector lets the caller put it back later.
		final Injector oldOne = sInjector;
		sInjector = injector;
		return oldOne;
	}

}
