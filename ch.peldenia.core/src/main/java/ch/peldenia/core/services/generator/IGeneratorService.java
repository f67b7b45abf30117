/*
 * Declares generation entry points, listener registration and a cancellable wait for image and
 * resource deployment.
 */
package ch.peldenia.core.services.generator;

import ch.peldenia.core.generator.IGeneratorRunnable;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Services that generates the static website.
 */
public interface IGeneratorService extends IDisposable {

	IDisposable addGeneratorListener(IGeneratorServiceListener listener);

	void cleanAndGenerate(IGeneratorRunnable task);

	void cleanGenerateWithImage(IGeneratorRunnable listener);

	void cleanProjectGeneratorPath(String path);

	void generate(INavigationPage page);

	void generateBlockingWithImage(INavigationPage page);

	boolean waitForImagesAndResources(IWaitCallback cancel);

	public interface IWaitCallback {
		boolean isCancel();
	}

	/**
	 * Callback that never cancels, so a wait using it runs until deployment finishes.
	 */
	public static class WaitCallbackAdapter implements IWaitCallback {

		@Override
		public boolean isCancel() {
			return false;
		}

	}

}
