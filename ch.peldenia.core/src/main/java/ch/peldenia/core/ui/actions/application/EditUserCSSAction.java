/*
 * Builds the property description with the factory's fluent builder: one section holding six
 * multi-line string properties. Each property is bound by a WLStringValueHandler to one getter and
 * one change method of the project settings. The dialog reads values through getValue and writes
 * edits through setValue with the IUpdateTransaction it supplies. Texts come from the overridden
 * getters, and the undo context is the base class default.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Opens the user CSS of the project: CSS that the generator adds to the style sheets of the
 * design, for the whole page, the content areas and print.
 */
public class EditUserCSSAction extends AbstractPropertiesDialogAction {

	/**
	 * Key of the single section that holds all six properties.
	 */
	private static final String USER_CSS_SECTION = "userCssSection"; //$NON-NLS-1$

	public EditUserCSSAction() {
		setText(Messages.EditUserCSSAction_text);
	}

	@Override
	protected String getDialogMessage() {
		return Messages.EditUserCSSAction_description;
	}

	@Override
	protected String getDialogTitle() {
		return Messages.EditUserCSSAction_dialogTitle;
	}

	@Override
	protected IPropertyDescription getPropertyDescription(final IProject project) {
		// Captured once, so every handler reads and writes the same settings object.
		final IProjectSettings settings = project.getSettings();
		// Each stringProperty call is followed by its valueHandler, isMultiLine and label calls;
		// asPropertyDescription at the end turns the chain into the result.
		return PeldeniaPropertyDescriptionFactory.setup().defaultGroup()
				.addSection(USER_CSS_SECTION).label(Messages.EditUserCSSAction_section)
				.description(Messages.EditUserCSSAction_sectionDescription)
				.stringProperty("userCssGlobal").valueHandler(new WLStringValueHandler() { //$NON-NLS-1$
					@Override
					public String getValue() {
						return settings.getUserCSSGlobal();
					}

					@Override
					public void setValue(final IUpdateTransaction transaction, final String value) {
						// Writes through the transaction the dialog passes rather than outside it.
						settings.changeUserCSSGlobal(transaction, value);
					}
				}).isMultiLine().label(Messages.EditUserCSSAction_global)
				.stringProperty("userCssFull").valueHandler(new WLStringValueHandler() { //$NON-NLS-1$
					@Override
					public String getValue() {
						return settings.getUserCSSFull();
					}

					@Override
					public void setValue(final IUpdateTransaction transaction, final String value) {
						settings.changeUserCSSFull(transaction, value);
					}
				}).isMultiLine().label(Messages.EditUserCSSAction_full)
				.stringProperty("userCssCenter").valueHandler(new WLStringValueHandler() { //$NON-NLS-1$
					@Override
					public String getValue() {
						return settings.getUserCSSCenter();
					}

					@Override
					public void setValue(final IUpdateTransaction transaction, final String value) {
						settings.changeUserCSSCenter(transaction, value);
					}
				}).isMultiLine().label(Messages.EditUserCSSAction_center)
				.stringProperty("userCssLCenter").valueHandler(new WLStringValueHandler() { //$NON-NLS-1$
					@Override
					public String getValue() {
						return settings.getUserCSSLCenter();
					}

					@Override
					public void setValue(final IUpdateTransaction transaction, final String value) {
						settings.changeUserCSSLCenter(transaction, value);
					}
				}).isMultiLine().label(Messages.EditUserCSSAction_leftCenter)
				.stringProperty("userCssRCenter").valueHandler(new WLStringValueHandler() { //$NON-NLS-1$
					@Override
					public String getValue() {
						return settings.getUserCSSRCenter();
					}

					@Override
					public void setValue(final IUpdateTransaction transaction, final String value) {
						settings.changeUserCSSRCenter(transaction, value);
					}
				}).isMultiLine().label(Messages.EditUserCSSAction_rightCenter)
				.stringProperty("userCssPrint").valueHandler(new WLStringValueHandler() { //$NON-NLS-1$
					@Override
					public String getValue() {
						return settings.getUserCSSPrint();
					}

					@Override
					public void setValue(final IUpdateTransaction transaction, final String value) {
						settings.changeUserCSSPrint(transaction, value);
					}
				}).isMultiLine().label(Messages.EditUserCSSAction_print)
				.asPropertyDescription();
	}

	@Override
	protected String getShellTitle() {
		return Messages.EditUserCSSAction_shellTitle;
	}
}
