/*
 * Stand-in for nsID of Mozilla's XPCOM (the Gecko engine behind the HTML composer): an interface
 * or class id, compared by its textual form.
 */
package com.solbera.swt.internal.mozilla;

public class nsID {
	final String id;

	public nsID(String id) {
		this.id = id.toLowerCase();
	}

	public boolean equals(Object obj) {
		return obj instanceof nsID && id.equals(((nsID) obj).id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return id;
	}
}
