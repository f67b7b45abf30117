/*
 * Shows a combo box of host entries in a properties form and reports the chosen HostInformation to
 * registered listeners. renderUi fills the combo from the array passed to the constructor and
 * preselects the entry whose FTP host matches the "FtpHost" value stored in the "ProjectSetting"
 * repository. It tells listeners about that preselection later on the UI thread, and about each
 * later selection as it happens. Listeners must be added before the deferred call runs, or they
 * miss the initial value.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.repository.projectsettings.IProjectSettingRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.porta.HostInformation;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class HostInformationSelecitonProperty extends PeldeniaCustomProperty implements IHostInformationSelector {

	/**
	 * Listeners receive the HostInformation at the combo's selected index, so combo indices and
	 * array indices must stay aligned.
	 */
	private final ListenerList<IHostInformationSelectorListener> fListeners = new ListenerList<IHostInformationSelectorListener>();
	private final HostInformation[] fInformations;

	public HostInformationSelecitonProperty(String id, HostInformation[] informations) {
		super(id);
		fInformations = informations;
	}

	/**
	 * Returns the handle that ListenerList.add gives back for this registration.
	 */
	public IDisposable add(IHostInformationSelectorListener listener) {
		return fListeners.add(listener);
	}

	public IApply renderUi(FormToolkit toolKit, final Composite parent, IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		final Combo combo = new Combo(parent, SWT.NONE);
		toolKit.adapt(combo);
		combo.setLayoutData(PropertiesDialog.createLayoutInfo());
		IProjectSettingRepo projectSettingRepo = (IProjectSettingRepo) InjectorProvider.getInstance(IRepoRegistry.class)
				.getRepo("ProjectSetting"); //$NON-NLS-1$
		String savedFtpHost = projectSettingRepo.getStringValue("FtpHost"); //$NON-NLS-1$
		// Stays -1 when nothing matches, which leaves the combo without a selection.
		int preIndex = -1;
		for (int i = 0; i < fInformations.length; i++) {
			HostInformation information = fInformations[i];
			combo.add(information.getLabel());
			// There is no break, so the last match wins; an empty saved host matches every entry,
			// so with three entries index 2 is chosen.
			if (information.getFtpHost().equals(savedFtpHost) || savedFtpHost.isEmpty()) {
				preIndex = i;
			}
		}
		if (preIndex == -1) {
			// With no selection the combo only shows this placeholder text, and no listener is
			// notified.
			combo.setText(Messages.p142);
		} else {
			combo.select(preIndex);
			// Deferred with asyncExec so listeners hear the preselected host after renderUi
			// returns, not while the form is still being built.
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					notifyListeners(combo.getSelectionIndex());
				}
			});
		}
		combo.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				notifyListeners(combo.getSelectionIndex());
			}
		});
		return new ApplyAdapterBridge();
	}

	/**
	 * Must be called with a valid index into fInformations; a negative index would throw.
	 */
	private void notifyListeners(int index) {
		for (IHostInformationSelectorListener listener : fListeners) {
			listener.hostInfoChanged(fInformations[index]);
		}
	}

}
