package com.solbera.swt.internal.composer;

/**
 * String keys naming editor flavours. Each constant has a distinct value.
 */
public interface IFlavours {
	/**
	 * User mode with default editing behaviour
	 */
	public static final String FLAVOUR_STD = "use_std";
	public static final String FLAVOUR_CSS = "use_css";
	/**
	 * The editor automatically converts RETURN key to &lt;br&gt;
	 */
	public static final String FLAVOUR_BR_ON_RETURN = "br_on_return";
	public static final String FLAVOUR_READONLY = "read_only";
}
