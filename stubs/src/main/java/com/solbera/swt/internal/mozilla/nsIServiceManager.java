/*
 * Stand-in for Mozilla's XPCOM interface nsIServiceManager (Gecko engine behind the HTML composer):
 * hands out the in-memory preference, print-settings and font services.
 */
package com.solbera.swt.internal.mozilla;

public class nsIServiceManager extends nsISupports {
	public static final String NS_ISERVICEMANAGER_IID_STRING = "8bb35ed9-e332-462d-9155-4a002ab5c958";
	public static final nsID NS_ISERVICEMANAGER_IID = new nsID(NS_ISERVICEMANAGER_IID_STRING);

	public nsIServiceManager(int /*long*/ address) {
		super(address);
	}

	public int GetService(nsID aClass, nsID aIID, int[] result) {
		return XPCOM.run(() -> {
			// Only the preference service is served here; any other class ID fails, where Mozilla
			// gives any registered service.
			if (!aClass.equals(XPCOM.NS_PREFSERVICE_CID)) return XPCOM.NS_ERROR_FAILURE;
			return XPCOM.GetService(object(XPCOM.Services.class).prefs, aIID, result);
		});
	}

	public int GetServiceByContractID(byte[] aContractID, nsID aIID, int[] result) {
		return XPCOM.run(() -> {
			String contract = XPCOM.cstring(aContractID);
			if (contract.equals("@mozilla.org/preferences-service;1")) {
				return XPCOM.GetService(object(XPCOM.Services.class).prefs, aIID, result);
			}
			if (contract.equals("@mozilla.org/gfx/printsettings-service;1") || contract.equals("@mozilla.org/gfx/fontenumerator;1")) {
				return XPCOM.GetService(object(XPCOM.Services.class), aIID, result);
			}
			return XPCOM.NS_ERROR_FAILURE;
		});
	}
}
