/*
 * The problem severities, each returning an icon resource path from getImageID.
 */
package ch.peldenia.core.services.problem;

public enum ProblemType {

	error {
		@Override
		public String getImageID() {
			return "/icons/status_negativ.png";
		}
	},
	warning {
		@Override
		public String getImageID() {
			return "/icons/status_warning.png";
		}
	};

	public abstract String getImageID();
}
