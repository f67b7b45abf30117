/*
 * Callbacks around generation; the no-op Adapter lets implementers override only the callbacks
 * they need.
 */
package ch.peldenia.core.services.generator;

public interface IGeneratorServiceListener {

	void beginWebsiteGeneration();

	void endWebsiteGeneration();

	void preGenerateNotification();

	public static class Adapter implements IGeneratorServiceListener {

		@Override
		public void beginWebsiteGeneration() {
		}

		@Override
		public void endWebsiteGeneration() {
		}

		@Override
		public void preGenerateNotification() {
		}

	}

}
