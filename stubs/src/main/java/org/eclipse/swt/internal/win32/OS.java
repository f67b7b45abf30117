/*
 * Stand-in for SWT's Windows-only native bridge (org.eclipse.swt.internal.win32.OS), which the served
 * GTK fragment of SWT does not hold. It answers the combo box messages the text paragraph's font actions
 * send, through the public Combo API of the widget behind the handle.
 */
package org.eclipse.swt.internal.win32;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class OS {

	public static final int FALSE = 0;
	public static final int TRUE = 1;

	public static final int CB_SHOWDROPDOWN = 0x14f;
	public static final int CB_GETDROPPEDSTATE = 0x157;

	public static long SendMessage(long hWnd, int msg, long wParam, long lParam) {
		Widget widget = Display.getCurrent().findWidget(hWnd);
		if (!(widget instanceof Combo)) {
			return 0;
		}
		Combo combo = (Combo) widget;
		switch (msg) {
		case CB_GETDROPPEDSTATE:
			return combo.getListVisible() ? TRUE : FALSE;
		case CB_SHOWDROPDOWN:
			combo.setListVisible(wParam != FALSE);
			return TRUE;
		default:
			return 0;
		}
	}
}
