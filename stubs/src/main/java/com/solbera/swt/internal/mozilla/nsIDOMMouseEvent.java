/*
 * Stand-in for Mozilla's XPCOM interface nsIDOMMouseEvent (Gecko engine behind the HTML composer):
 * reads a W3C DOM mouse event.
 */
package com.solbera.swt.internal.mozilla;

import org.w3c.dom.events.MouseEvent;

public class nsIDOMMouseEvent extends nsIDOMEvent {
	public static final String NS_IDOMMOUSEEVENT_IID_STRING = "ff751edc-8b02-aae7-0010-8301838a3123";
	public static final nsID NS_IDOMMOUSEEVENT_IID = new nsID(NS_IDOMMOUSEEVENT_IID_STRING);

	public nsIDOMMouseEvent(int /*long*/ address) {
		super(address);
	}

	MouseEvent event() {
		return object(MouseEvent.class);
	}

	public int GetClientX(int[] aClientX) {
		return XPCOM.run(() -> {
			aClientX[0] = event().getClientX();
			return XPCOM.NS_OK;
		});
	}

	public int GetClientY(int[] aClientY) {
		return XPCOM.run(() -> {
			aClientY[0] = event().getClientY();
			return XPCOM.NS_OK;
		});
	}

	public int GetButton(short[] aButton) {
		return XPCOM.run(() -> {
			aButton[0] = event().getButton();
			return XPCOM.NS_OK;
		});
	}

	public int GetCtrlKey(boolean[] aCtrlKey) {
		return XPCOM.run(() -> {
			aCtrlKey[0] = event().getCtrlKey();
			return XPCOM.NS_OK;
		});
	}

	public int GetAltKey(boolean[] aAltKey) {
		return XPCOM.run(() -> {
			aAltKey[0] = event().getAltKey();
			return XPCOM.NS_OK;
		});
	}

	public int GetShiftKey(boolean[] aShiftKey) {
		return XPCOM.run(() -> {
			aShiftKey[0] = event().getShiftKey();
			return XPCOM.NS_OK;
		});
	}
}
