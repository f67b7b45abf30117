/*
 * Shows a combo of predefined host informations in the properties dialog and sends the chosen
 * entry to subscribed listeners, which fill in the host, FTP and server path fields. Listeners can
 * register through add at any time. renderUi builds the combo and preselects the entry matching
 * the FTP host stored in the ProjectSetting repository. It notifies listeners about that entry
 * asynchronously, and again on each user selection.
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

public class HostInformationSelectionProperty extends PeldeniaCustomProperty implements IHostInformationSelector {
	private final ListenerList<IHostInformationSelectorListener> fListeners = new ListenerList<IHostInformationSelectorListener>();
	/**
	 * Combo item indices match array indices because items are added in array order, and
	 * notifyListeners relies on this.
	 */
	private final HostInformation[] fInformations;
	
	public HostInformationSelectionProperty(final String id, final HostInformation[] informations) {
		super(id);
		fInformations = informations;
	}
	
	@Override
	public IDisposable add(final IHostInformationSelectorListener listener) {
		return fListeners.add(listener);
	}
	
	@Override
	public IApply renderUi(final FormToolkit toolKit, final Composite parent, final IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		final Combo combo = new Combo(parent, SWT.NONE);
		toolKit.adapt(combo);
		combo.setLayoutData(PropertiesDialog.createLayoutInfo());
		IProjectSettingRepo projectSettingRepo = (IProjectSettingRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("ProjectSetting"); //$NON-NLS-1$
		final String savedFtpHost = projectSettingRepo.getStringValue("FtpHost"); //$NON-NLS-1$
		// Keeps the last index whose FTP host equals the saved one. An empty saved host matches
		// every entry, so with three entries preIndex ends at 2. It stays -1 only when nothing
		// matches, including an empty array.
		int preIndex = -1;
		for (int i = 0; i < fInformations.length; i++) {
			final HostInformation information = fInformations[i];
			combo.add(information.getLabel());
			if (information.getFtpHost().equals(savedFtpHost) || savedFtpHost.isEmpty()) {
				preIndex = i;
			}
		}
		// With no match, the combo shows Messages.p142 as its text and no listener is notified, so
		// the fields keep their current values.
		if (preIndex == -1) {
			combo.setText(Messages.p142);
		} else {
			combo.select(preIndex);
			// The first notification is posted through asyncExec instead of being sent during
			// renderUi, so it runs on the UI thread after this rendering pass has returned.
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					notifyListeners(combo.getSelectionIndex());
					
				}
				
			});
		}
		
		combo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// Nothing to do
			}
			
			@Override
			public void widgetSelected(final SelectionEvent e) {
				notifyListeners(combo.getSelectionIndex());
			}
		});
		return new ApplyAdapterBridge();
	}
	
	
	
	/**
	 * Hands the entry at the given combo index to every registered listener.
	 */
	private void notifyListeners(final int index) {
		for (final IHostInformationSelectorListener listener : fListeners) {
			listener.hostInfoChanged(fInformations[index]);
		}
	}
}
