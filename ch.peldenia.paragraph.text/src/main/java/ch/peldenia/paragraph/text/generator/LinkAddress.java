/*
 * Immutable pair of a link address and its target. TextResolver writes them into an a tag's href
 * and target attributes.
 */
package ch.peldenia.paragraph.text.generator;

public class LinkAddress {

	private final String	fAddress;

	private final String	fTarget;

	/**
	 * Creates a new {@link LinkAddress}
	 */
	public LinkAddress(String address, String target) {
		fAddress = address;
		fTarget = target;
	}

	public String getAddress() {
		return fAddress;
	}

	public String getTarget() {
		return fTarget;
	}

}
