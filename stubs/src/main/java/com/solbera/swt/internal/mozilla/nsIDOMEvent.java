/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMEvent (Gecko engine behind the HTML composer): the
 * W3C DOM event of the in-memory document behind the handle.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.events.Event;

public class nsIDOMEvent extends nsISupports {
	public static final String NS_IDOMEVENT_IID_STRING = "a66b7b80-ff46-bd97-0080-5f8ae38add32";
	public static final nsID NS_IDOMEVENT_IID = new nsID(NS_IDOMEVENT_IID_STRING);

	public nsIDOMEvent(int /*long*/ address) {
		super(address);
	}

	public int GetType(int aType) {
		return XPCOM.run(() -> XPCOM.setString(aType, object(Event.class).getType()));
	}

	public int getTarget(int[] aTarget) {
		return XPCOM.run(() -> XPCOM.out(aTarget, object(Event.class).getTarget()));
	}

	public int PreventDefault() {
		return XPCOM.run(() -> {
			object(Event.class).preventDefault();
			return XPCOM.NS_OK;
		});
	}
}
