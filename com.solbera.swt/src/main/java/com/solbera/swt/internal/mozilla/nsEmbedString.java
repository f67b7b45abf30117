/*
 * Owns a native wide-string handle that is filled from a Java string's chars, read back by
 * toString and released by dispose.
 */
package com.solbera.swt.internal.mozilla;

public class nsEmbedString {
	int /*long*/ handle;

	public nsEmbedString() {
		handle = XPCOM.nsEmbedString_new();
	}

	public nsEmbedString(String s) {
		if (s != null) {
			// The array is one longer than the text, and its last element keeps the default zero
			// char, so "abc" becomes four chars ending in 0. A null string leaves handle at 0.
			char[] chars = new char[s.length() + 1];
			s.getChars(0, s.length(), chars, 0);
			handle = XPCOM.nsEmbedString_new(chars);
		}
	}
	
	public int /*long*/ getAddress() {
		return handle;
	}
	
	public String toString () {
		if (handle == 0) return null;
		int /*long*/ length = XPCOM.nsEmbedString_Length(handle);
		int /*long*/ ptr = XPCOM.nsEmbedString_get(handle);
		char[] chars = new char[(int)/*64*/length];
		// length counts chars and each Java char is two bytes, so a length of 3 copies 6 bytes.
		XPCOM.memmove(chars, ptr, length * 2);
		return new String(chars);
	}
	
	public void dispose() {
		// Resetting handle to 0 makes later dispose calls return at once and toString return null.
		if (handle == 0) return;
		XPCOM.nsEmbedString_delete(handle);
		handle = 0;
	}
}
