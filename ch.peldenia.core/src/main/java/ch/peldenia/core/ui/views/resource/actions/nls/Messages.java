/*
 * Holds the localized texts of the media library actions as public static fields, filled once by
 * CustomNLS from the bundle named in BUNDLE_NAME.
 */
package ch.peldenia.core.ui.views.resource.actions.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the actions of the media library. NLS fills each public static field from the I18n
 * bundle beside this class, by field name.
 */
public class Messages extends NLS {

	/**
	 * Each field name must match a key in the bundle, so renaming a field needs the same change to
	 * its key.
	 */
	public static String AddCategoryAction_newCategoryName;
	public static String AddCategoryAction_text;
	public static String AddCategoryAction_tooltip;
	public static String AddResourceAction_text;
	public static String AddResourceAction_tooltip;
	public static String AddToCategoryAction_operation;
	public static String CopyResourceFieldAction_text;
	public static String OpenResourceAction_failed;
	public static String OpenResourceAction_failedTitle;
	public static String OpenResourceInExternalProgramAction_dialogTitle;
	public static String OpenResourceInExternalProgramAction_text;
	public static String OpenResourceInExternalProgramAction_tooltip;
	public static String OpenResourceWithDefaultProgramAction_text;
	public static String OpenResourceWithDefaultProgramAction_tooltip;
	public static String OpenUsagesDialogAction_description;
	public static String OpenUsagesDialogAction_dialogTitle;
	public static String OpenUsagesDialogAction_sectionLabel;
	public static String OpenUsagesDialogAction_shellTitle;
	public static String OpenUsagesDialogAction_text;
	public static String OpenUsagesDialogAction_tooltip;
	public static String RemoveAction_operation;
	public static String RemoveAction_text;
	public static String RemoveFromCategoryAction_operation;
	public static String RemoveFromCategoryAction_text;

	/**
	 * Base name of the bundle. It points into this class's own package.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.core.ui.views.resource.actions.nls.I18n"; //$NON-NLS-1$

	static {
		// Reading any of the fields first triggers class initialization, so this block runs before
		// any text is used.
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, since the class is only a holder for static fields.
	 */
	private Messages() {
	}
}
