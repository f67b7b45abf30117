/*
 * Wraps a native real-time spell-checking object by its address. Each call is forwarded to
 * XPCOM.VtblCall with a fixed slot number, the address and the caller's arguments. The int
 * returned is the native status, and values such as the spell checker come back through
 * one-element arrays like result[0].
 */
package com.solbera.swt.internal.mozilla;

public class mozIRealTimeSpell extends nsISupports {

	public static final String MOZ_IREALTIMESPELL_IID_STRING = "f5d1ec9e-4d30-11d8-8053-da0cc7df1f20"; //$NON-NLS-1$
	/**
	 * Built once when the class loads, by passing the string constant above to the nsID
	 * constructor.
	 */
	public static final nsID MOZ_IREALTIMESPELL_IID = new nsID(MOZ_IREALTIMESPELL_IID_STRING);	

	/**
	 * Equals the slot used by AddWordToDictionary, the highest slot called in this class.
	 */
	static final int LAST_METHOD_ID = 11;		

public mozIRealTimeSpell(int /*long*/ address) {
	super(address);
}
	
public int /*long*/ getSpellChecker(int[] result) {
	return XPCOM.VtblCall(3, getAddress(), result);
}

public int /*long*/ EnableRealTimeSpell(boolean value) {
	return XPCOM.VtblCall(6, getAddress(), value);
}

public int /*long*/ SpellCheckRange(int /*long*/ value) {
	return XPCOM.VtblCall(8, getAddress(), value);
}

public int /*long*/ GetMispelledWord(int /*long*/ arrayLength, int /*long*/ arg1, int[] arg2) {
	return XPCOM.VtblCall(9, getAddress(), arrayLength, arg1, arg2);
}

public int /*long*/ ReplaceWord(int /*long*/ orig, int /*long*/ newword, int /*long*/ index) {
	return XPCOM.VtblCall(10, getAddress(), orig, newword, index);
}

public int /*long*/ AddWordToDictionary(int /*long*/ word) {
	return XPCOM.VtblCall(11, getAddress(), word);
}


}
