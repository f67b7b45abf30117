/*
 * Stand-in for com.enterprisedt.util.license.License of the commercial edition of edtFTPj, which no
 * registry serves: where a program names the licensee and key of that edition. This replacement of the
 * edition's FTPS classes is not that product and sells nothing: it keeps the details it is given and
 * checks no key.
 */
package com.enterprisedt.util.license;

public final class License {

	private static String sLicensee;
	private static String sKey;

	private License() {
	}

	public static synchronized void setLicenseDetails(String licensee, String key) {
		sLicensee = licensee;
		sKey = key;
	}
}
