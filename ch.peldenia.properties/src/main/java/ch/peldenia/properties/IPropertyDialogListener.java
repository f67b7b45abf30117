package ch.peldenia.properties;

/**
 * Told when an apply begins and ends, and when apply becomes possible or impossible.
 */
public interface IPropertyDialogListener {

	public static class Adapter implements IPropertyDialogListener {

		public void applyEnabled(boolean enabled) {
			// nothing
		}

		public void beginApply() {
			// nothing
		}

		public void endApply() {
			// nothing
		}
	}

	void applyEnabled(boolean enabled);

	void beginApply();

	void endApply();

}
