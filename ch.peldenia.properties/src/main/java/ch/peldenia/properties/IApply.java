package ch.peldenia.properties;

import ch.peldenia.properties.dsl.IChangeCollector;

/**
 * What a rendered property hands back to the dialog: on ok it adds its pending changes to the
 * collector, on cancel it drops them.
 */
public interface IApply {

	/**
	 * Does nothing on ok and on cancel; subclasses override what they need.
	 */
	public static class Adapter implements IApply {

		public void canceled() {
			// nothing to drop
		}

		public void ok(IChangeCollector collector) {
			// nothing to add
		}
	}

	void canceled();

	void ok(IChangeCollector collector);

}
