package ch.peldenia.core.ui.actions;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.properties.IPropertyDescription;

import org.eclipse.swt.SWT;

/**
 * Opens the properties dialog of the selection of the bound part. It is the handler of the global
 * show-properties action.
 */
public class ShowPropertiesDialogAction extends AbstractPeldeniaAction<IModifiablePeldeniaPart> {

	public static final String ID = "ShowPropertiesDialogAction"; //$NON-NLS-1$
	public static final String RETARGET_ID = "GlobalShowPropertiesDialog"; //$NON-NLS-1$

	/**
	 * Runs the show-properties action of the active part on the first tab, if it is enabled.
	 */
	public static void execute() {
		execute(0);
	}

	/**
	 * Runs the show-properties action of the active part, if it is enabled.
	 * 
	 * @param tab
	 *            index of the tab to select
	 */
	public static void execute(final int tab) {
		final IPeldeniaAction action = InteractionEnvironment.getGlobalActionContributor().getAction(ID);
		if (action == null) {
			return;
		}
		action.update();
		if (!action.isEnabled()) {
			return;
		}
		if (action instanceof ShowPropertiesDialogAction) {
			((ShowPropertiesDialogAction) action).run(tab);
			return;
		}
		action.run();
	}

	/**
	 * Opens the properties dialog for the display.
	 * 
	 * @param display
	 *            the description of the dialog and the provider of the properties
	 * @param tab
	 *            index of the tab to select
	 * @return the return code of the dialog, or -1 if there were no properties to show
	 */
	public static int showDialog(final IPropertyDisplay display, final int tab) {
		final IPropertyProvider provider = display.getPropertyProvider();
		if (provider == null) {
			return -1;
		}
		final IPropertyDescription sections = provider.getPropertyDescription();
		if (sections == null) {
			return -1;
		}
		final PropertyDialogDescription description = display.getDialogDescription();
		description.setSections(sections);
		final PropertiesDialog dialog = new PropertiesDialog(description);
		return dialog.show(tab);
	}

	public ShowPropertiesDialogAction() {
		setId(ID);
		setRetargetActionId(RETARGET_ID);
		setText(Messages.ShowPropertiesDialogAction_text);
		setToolTipText(Messages.ShowPropertiesDialogAction_tooltip);
		setAccelerator(SWT.ALT | SWT.CR);
		setPositionHint(PositionHint.BOTTOM);
	}

	@Override
	public void run() {
		run(0);
	}

	public void run(final int tab) {
		showDialog(getContext().getPropertyDialogDescription(), tab);
	}
}
