/*
 * Holds the ids, target folders and, for some bundles, main file names of the JavaScript file
 * bundles; the private constructor keeps the class from being instantiated.
 */
package ch.peldenia.javascript;

public final class JSFileBundles {

	/**
	 * FileBundleDeployer deploys this id to PROTOTYPE_PATH for the admin panel.
	 */
	public static final String PROTOTYPE = "prototype";
	public static final String PROTOTYPE_PATH = "_js/prototype";
	
	public static final String JQUERY = "jquery";
	public static final String JQUERY_PATH = "_js/jquery";
	public static final String JQUERY_FILE = "jquery-1.7.2.min.js";	
	
	public static final String JQUERY_LIGHTBOX = "lightbox";
	public static final String JQUERY_LIGHTBOX_PATH = "_js/lightbox";
	public static final String JQUERY_LIGHTBOX_FILE = "jquery.lightbox-0.5.min.js";
	
	public static final String VALIDATION = "validation";
	public static final String VALIDATION_PATH = "_js/validation";
	
	public static final String GUESTBOOK = "gbook";
	public static final String GUESTBOOK_PATH = "_js/gbook";
	public static final String GUESTBOOK_FILE = "guestbook.js";	
	
	private JSFileBundles() {
		
	}
}
