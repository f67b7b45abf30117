/*
 * Property page entry that toggles the project's favicon setting and embeds a FaviconComposite for
 * choosing the icon. renderUi wraps the composite in a ResponsiveEnabling checkbox and seeds the
 * checkbox state from the project settings. It returns an apply bridge whose operation captures
 * the checkbox state at apply time. The Operation writes the flag to the settings through the
 * update transaction, but only when it differs from the stored value.
 */
package ch.peldenia.core.properties.favicon;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FaviconProperty extends PeldeniaCustomProperty {

	private FormToolkit fToolKit;

	private final IProject fProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();

	/**
	 * Current checkbox state, seeded in renderUi and updated by the enabled callback. It is read
	 * each time an operation is created.
	 */
	private boolean fEnabled;

	private IPropertyDialog fDialog;

	public FaviconProperty(final String id) {
		super(id);
	}

	@Override
	public IApply renderUi(final FormToolkit toolKit, final Composite parent, final IPropertyDialog dialog) {
		fToolKit = toolKit;
		fDialog = dialog;
		ResponsiveEnabling enabling = ResponsiveEnabling.create().build(toolKit, parent);
		enabling.setLayoutData("wrap");
		enabling.setItem(createItem());
		fEnabled = fProject.getSettings().isFaviconEnabled();
		enabling.setStateEnabled(fEnabled);
		// Every getOperation call builds a new Operation from the value fEnabled holds at that
		// moment.
		return new ApplyAdapterBridge() {

			@Override
			public IDialogOperation getOperation() {
				return createOperation();
			}
		};
	}

	private IEnablingItem createItem() {

		return new IEnablingItem() {

			private FaviconComposite fComposite;

			@Override
			public Control createControl(final Composite parent) {
				fComposite = new FaviconComposite(parent, fToolKit, fDialog);
				return fComposite;
			}

			@Override
			public void enabled(final boolean selection) {
				fEnabled = selection;
				// Turning the checkbox off deletes the generated favicon right away, before any
				// apply.
				if (!fEnabled) {
					InjectorProvider.getInstance(IResourceService.class).deleteGenFavicon();
				}
				// fComposite is only assigned in createControl, so enabled must not be called
				// before the control has been created.
				fComposite.redrawDisplay();
			}

			@Override
			public String getText() {
				return Messages.d121;
			}
		};
	}

	private IDialogOperation createOperation() {
		return new Operation(fEnabled, fProject);
	}

	/**
	 * An immutable snapshot of the desired flag and its project, so later checkbox changes do not
	 * alter a pending operation.
	 */
	private static final class Operation extends IDialogOperation.Adapter {

		private final boolean fEnabled;

		private final IProject fProject;

		public Operation(final boolean enabled, final IProject project) {
			fEnabled = enabled;
			fProject = project;
		}

		@Override
		public void execute(final IUpdateTransaction transaction) {
			// The stored setting already matches, so nothing is written to the transaction.
			if (fEnabled == fProject.getSettings().isFaviconEnabled()) {
				return;
			}
			fProject.getSettings().changeFaviconEnabled(transaction, fEnabled);
		}

		@Override
		public boolean isNop() {
			// Always reports work to do; the equality check in execute is what skips unchanged
			// state.
			return false;
		}
	}

}
