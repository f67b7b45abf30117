package ch.peldenia.util;

/**
 * A mutable count, starting at zero, that can be handed through recursive calls.
 */
public class Counter {

	private int fCount;

	/**
	 * Adds one.
	 * 
	 * @return this counter
	 */
	public Counter increment() {
		fCount++;
		return this;
	}

	public int get() {
		return fCount;
	}

}
