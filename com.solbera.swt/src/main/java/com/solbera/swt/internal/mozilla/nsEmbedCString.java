/*
 * Owns a native byte-string handle. A Java string goes in as default-charset bytes with an
 * explicit length, toString copies the native bytes back, and dispose releases the handle and
 * zeroes it.
 */
package com.solbera.swt.internal.mozilla;

public class nsEmbedCString {
	int /*long*/ handle;
	
	public nsEmbedCString() {
		handle = XPCOM.nsEmbedCString_new();
	}

	public nsEmbedCString(String s) {
		if (s != null) {
			// getBytes uses the platform default charset, and the byte count rather than the char
			// count is passed, so one non-ASCII char may count as several bytes. A null string
			// leaves handle at 0.
			byte[] bytes = s.getBytes();
			handle = XPCOM.nsEmbedCString_new(bytes, bytes.length);
		}
	}

	public int /*long*/ getAddress() {
		return handle;
	}
	
	public String toString () {
		// A handle of 0, from a null string or after dispose, yields null without any native call.
		if (handle == 0) return null;
		int /*long*/ length = XPCOM.nsEmbedCString_Length(handle);
		int /*long*/ ptr = XPCOM.nsEmbedCString_get(handle);
		byte[] bytes = new byte[(int)/*64*/length];
		XPCOM.memmove(bytes, ptr, length);
		return new String(bytes);
	}
	
	public void dispose() {
		// Zeroing the handle makes a second dispose return at once and makes toString return null
		// afterwards.
		if (handle == 0) return;
		XPCOM.nsEmbedCString_delete(handle);
		handle = 0;
	}
}
