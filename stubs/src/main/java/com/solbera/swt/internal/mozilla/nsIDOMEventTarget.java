/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMEventTarget (Gecko engine behind the HTML composer):
 * registers an XPCOMObject as listener on a W3C DOM event target; each event is handed to the
 * object's method 3 (HandleEvent) as a handle.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

public class nsIDOMEventTarget extends nsISupports {
	public static final String NS_IDOMEVENTTARGET_IID_STRING = "1c773b30-d1cf-11d2-bd95-00805f8ae3f4";
	public static final nsID NS_IDOMEVENTTARGET_IID = new nsID(NS_IDOMEVENTTARGET_IID_STRING);

	public nsIDOMEventTarget(int /*long*/ address) {
		super(address);
	}

	/** The DOM listener that hands events to the object; one per object, so it can be removed again. */
	private static EventListener listener(int handle) {
		final XPCOMObject object = XPCOM.objectOf(handle, XPCOMObject.class);
		if (object.eventListener == null) {
			object.eventListener = event -> {
				int[] args = new int[1];
				XPCOM.out(args, event);
				try {
					object.method(3, args);
				} finally {
					XPCOM.Release(args[0]);
				}
			};
		}
		return object.eventListener;
	}

	public int AddEventListener(int type, int listener, boolean useCapture) {
		return XPCOM.run(() -> {
			object(EventTarget.class).addEventListener(XPCOM.string(type), listener(listener), useCapture);
			return XPCOM.NS_OK;
		});
	}

	public int RemoveEventListener(int type, int listener, boolean useCapture) {
		return XPCOM.run(() -> {
			object(EventTarget.class).removeEventListener(XPCOM.string(type), listener(listener), useCapture);
			return XPCOM.NS_OK;
		});
	}
}
