/*
 * Holds the display texts of the actions as public static String fields, one per bundle key, and
 * the static initializer passes the bundle name and this class to CustomNLS.initializeMessages.
 * Each key is a class name, an underscore and the role of the text, and the fields are kept in
 * alphabetical order.
 */
package ch.peldenia.core.ui.actions.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the actions of the application. NLS fills each public static field from the I18n
 * bundle beside this class, by field name.
 */
public class Messages extends NLS {

	public static String ActivateActions_help;
	public static String ActivateActions_navigation;
	public static String ActivateActions_pageEditor;
	/**
	 * Keys ending in _text become the label, through setText or a base constructor, and keys
	 * ending in _tooltip go to setToolTipText, as in the AddParagraphAction constructor.
	 */
	public static String AddDetailPageAction_text;
	public static String AddDetailPageAction_tooltip;
	public static String AddNavigationPageAction_text;
	public static String AddNavigationPageAction_tooltip;
	public static String AddNavigationPointAction_text;
	public static String AddNavigationPointAction_tooltip;
	public static String AddParagraphAction_text;
	public static String AddParagraphAction_tooltip;
	/**
	 * Among the Change* keys, only the two layout actions and ChangePageTypeAction have a
	 * _tooltip, and the others have just _text.
	 */
	public static String ChangeLeftLayoutSettingsAction_text;
	public static String ChangeLeftLayoutSettingsAction_tooltip;
	public static String ChangePageIsEnabledAction_text;
	public static String ChangePageIsFooterEnabledAction_text;
	public static String ChangePageIsSearchIndexAction_text;
	public static String ChangePageTitleVisibilityAction_text;
	public static String ChangePageTypeAction_text;
	public static String ChangePageTypeAction_toMainPage;
	public static String ChangePageTypeAction_tooltip;
	/**
	 * Each ChangeParagraph*Action_text is the label given to the base constructor and, read back
	 * through getText, also names the compound operation that the action builds.
	 */
	public static String ChangeParagraphCollapsedAction_text;
	public static String ChangeParagraphCollapsibleAction_text;
	public static String ChangeParagraphTitleSizeAction_text;
	public static String ChangeParagraphTitleVisibleAction_text;
	public static String ChangeParagraphVisibleAction_text;
	public static String ChangeRightLayoutSettingsAction_text;
	public static String ChangeRightLayoutSettingsAction_tooltip;
	public static String ChangeShowInTeaserAction_text;
	public static String CopyParagraphAction_text;
	public static String CopyParagraphAction_tooltip;
	/**
	 * A _description, _dialogTitle and _shellTitle triple exists for CustomizeDesignAction,
	 * EditFtpSettingsAction, EditUserCSSAction, LanguageAction and ShowSearchProperties.
	 */
	public static String CustomizeDesignAction_description;
	public static String CustomizeDesignAction_dialogTitle;
	public static String CustomizeDesignAction_shellTitle;
	public static String CustomizeDesignAction_text;
	public static String CustomizeDesignAction_tooltip;
	public static String CutParagraphAction_text;
	public static String CutParagraphAction_tooltip;
	/**
	 * DomainEntitiesDialog_* keys follow the same naming, with a dialog class in place of an
	 * action.
	 */
	public static String DomainEntitiesDialog_add;
	public static String DomainEntitiesDialog_delete;
	public static String DomainEntitiesDialog_name;
	public static String DomainEntitiesDialog_nameUsed;
	public static String DomainEntitiesDialog_rename;
	public static String EditFtpSettingsAction_description;
	public static String EditFtpSettingsAction_dialogTitle;
	public static String EditFtpSettingsAction_shellTitle;
	public static String EditFtpSettingsAction_text;
	/**
	 * EditRoleAction, EditSpellWordsAction and EditTagsAction each have the same three keys:
	 * _message, _text and _title.
	 */
	public static String EditRoleAction_message;
	public static String EditRoleAction_text;
	public static String EditRoleAction_title;
	public static String EditSpellWordsAction_message;
	public static String EditSpellWordsAction_text;
	public static String EditSpellWordsAction_title;
	public static String EditTagsAction_message;
	public static String EditTagsAction_text;
	public static String EditTagsAction_title;
	/**
	 * Besides its dialog triple and _text, EditUserCSSAction has eight further keys.
	 */
	public static String EditUserCSSAction_center;
	public static String EditUserCSSAction_description;
	public static String EditUserCSSAction_dialogTitle;
	public static String EditUserCSSAction_full;
	public static String EditUserCSSAction_global;
	public static String EditUserCSSAction_leftCenter;
	public static String EditUserCSSAction_print;
	public static String EditUserCSSAction_rightCenter;
	public static String EditUserCSSAction_section;
	public static String EditUserCSSAction_sectionDescription;
	public static String EditUserCSSAction_shellTitle;
	public static String EditUserCSSAction_text;
	public static String ExportAction_text;
	public static String ExportAction_tooltip;
	public static String ImportAction_chooseFolder;
	public static String ImportAction_text;
	public static String ImportAction_tooltip;
	public static String LanguageAction_description;
	public static String LanguageAction_dialogTitle;
	public static String LanguageAction_shellTitle;
	public static String LanguageAction_text;
	public static String LicenceAction_text;
	/**
	 * MoveParagraphDownAction_tooltip also labels the compound operation that moves paragraphs
	 * down.
	 */
	public static String MoveParagraphDownAction_text;
	public static String MoveParagraphDownAction_tooltip;
	public static String NewProjectAction_text;
	public static String NewsAction_noNews;
	public static String NewsAction_text;
	public static String NewsAction_tooltip;
	public static String OpenDesignDialogAction_text;
	public static String OpenDesignDialogAction_tooltip;
	public static String OpenExternalPreviewAction_text;
	public static String OpenExternalPreviewAction_tooltip;
	/**
	 * OpenLearningCenterAction_URL and OpenPollAction_URL break the _text and _tooltip pattern,
	 * but they are String fields of this class like the rest.
	 */
	public static String OpenLearningCenterAction_URL;
	public static String OpenLearningCenterAction_text;
	public static String OpenManualAction_text;
	public static String OpenNextParagraphEditorAction_text;
	public static String OpenNextParagraphEditorAction_tooltip;
	public static String OpenPollAction_URL;
	public static String OpenPollAction_text;
	public static String OpenPreviousParagraphEditorAction_text;
	public static String OpenPreviousParagraphEditorAction_tooltip;
	public static String OpenSupportCenterAction_text;
	public static String PreviewAction_text;
	public static String PreviewAction_tooltip;
	/**
	 * PublishAction has five keys besides _text and _tooltip: connected, done, failed, prepare and
	 * publishing.
	 */
	public static String PublishAction_connected;
	public static String PublishAction_done;
	public static String PublishAction_failed;
	public static String PublishAction_prepare;
	public static String PublishAction_publishing;
	public static String PublishAction_text;
	public static String PublishAction_tooltip;
	public static String RenameAction_text;
	public static String ShowProjectDialogAction_opening;
	public static String ShowProjectDialogAction_text;
	public static String ShowPropertiesDialogAction_text;
	public static String ShowPropertiesDialogAction_tooltip;
	public static String ShowSearchProperties_description;
	public static String ShowSearchProperties_dialogTitle;
	public static String ShowSearchProperties_shellTitle;
	public static String ShowSearchProperties_text;
	public static String TagAction_text;
	public static String TagAction_tooltip;

	/**
	 * Qualified base name of the bundle, whose package part equals the package of this class.
	 */
	private static final String BUNDLE_NAME = "ch.peldenia.core.ui.actions.nls.I18n"; //$NON-NLS-1$

	static {
		// Runs once, at class initialization, which Java performs on the first read of any static
		// field, so no field is read from outside before this call.
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, because the class is used only through its static fields.
	 */
	private Messages() {
	}
}
