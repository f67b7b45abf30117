package ch.peldenia.core.services.paragrapheditor;

public interface IParagraphEditorHistoryListener {

	public void nextAdded();

	public void nextCleared();

	public void previousAdded();

	public void previousCleared();

	/**
	 * Empty implementation, so a listener overrides only the notifications it needs.
	 */
	public static class Adapter implements IParagraphEditorHistoryListener {
		@Override
		public void nextAdded() {
			// nothing to do ...
		}

		@Override
		public void nextCleared() {
			// nothing to do ...
		}

		@Override
		public void previousAdded() {
			// nothing to do ...
		}

		@Override
		public void previousCleared() {
			// nothing to do ...
		}
	}

}
