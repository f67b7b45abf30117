/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMMutationEvent (Gecko engine behind the HTML composer):
 * reads the W3C DOM mutation event the in-memory document fired.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.events.MutationEvent;

public class nsIDOMMutationEvent extends nsIDOMEvent {
	public static final String NS_IDOMMUTATIONEVENT_IID_STRING = "8e440d86-886a-4e76-9e59-c13b939c9a4b";
	public static final nsID NS_IDOMMUTATIONEVENT_IID = new nsID(NS_IDOMMUTATIONEVENT_IID_STRING);

	public nsIDOMMutationEvent(int /*long*/ address) {
		super(address);
	}

	MutationEvent event() {
		return object(MutationEvent.class);
	}

	public int getRelatedNode(int[] aRelatedNode) {
		return XPCOM.run(() -> XPCOM.out(aRelatedNode, event().getRelatedNode()));
	}

	public int getPrevValue(int aPrevValue) {
		return XPCOM.run(() -> XPCOM.setString(aPrevValue, event().getPrevValue()));
	}

	public int getNewValue(int aNewValue) {
		return XPCOM.run(() -> XPCOM.setString(aNewValue, event().getNewValue()));
	}

	public int getAttrName(int aAttrName) {
		return XPCOM.run(() -> XPCOM.setString(aAttrName, event().getAttrName()));
	}

	public int getAttrChange(short[] aAttrChange) {
		return XPCOM.run(() -> {
			aAttrChange[0] = event().getAttrChange();
			return XPCOM.NS_OK;
		});
	}
}
