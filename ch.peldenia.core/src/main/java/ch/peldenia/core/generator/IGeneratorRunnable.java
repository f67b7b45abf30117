/*
 * Callback for page generation: it receives each generated page and is polled for a stop request.
 * nullRunnable ignores pages and never stops.
 */
package ch.peldenia.core.generator;

import ch.peldenia.core.model.navigation.INavigationPage;

public interface IGeneratorRunnable {
	
	IGeneratorRunnable nullRunnable= new IGeneratorRunnable() {
		public void pageGenerated(INavigationPage page) {
			
		}
		
		public boolean isStoppped() {
			return false;
		}
	};
	
	public boolean isStoppped();

	public void pageGenerated(INavigationPage page);
}
