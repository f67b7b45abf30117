/*
 * Renders the server path as a text field kept in two-way sync with a ServerPathModel, and
 * contributes a dialog operation that persists the model. Typing pushes the text into the model
 * through setServerDir. Model changes from a host-information selection or from the host check
 * reach the text field through the observer that renderUi installs. On apply, the operation calls
 * the model's apply within the dialog's transaction.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.porta.HostInformation;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ServerPathProperty extends PeldeniaCustomProperty {
	public static final String SERVER_PATH_TEXT = "serverPathText"; //$NON-NLS-1$
	private final ServerPathModel fServerPathModel;

	/**
	 * Delegates to ServerPathModel.apply. isNop answers false unconditionally, so the operation
	 * never reports itself as a no-op, even when the path is unchanged.
	 */
	private static final class Operation extends IDialogOperation.Adapter {
		private final ServerPathModel fServerPathModel;
		
		public Operation(final ServerPathModel serverPathModel) {
			fServerPathModel= serverPathModel;
		}
		
		@Override
		public void execute(final IUpdateTransaction transaction) {
			fServerPathModel.apply(transaction);
		}
	
		@Override
		public boolean isNop() {
			return false;
		}
	}
	
	public ServerPathProperty(final String id, final ServerPathModel serverPathModel, final IHostInformationSelector selector) {
		super(id);
		fServerPathModel = serverPathModel;
		// Subscribed at construction, before any UI exists; until renderUi installs the observer,
		// a selection only updates the model.
		selector.add(new IHostInformationSelectorListener() {
			@Override
			public void hostInfoChanged(final HostInformation newInformation) {
				ServerPathProperty.this.hostInfoChanged(newInformation);
			}
		});
	}

	@Override
	public IApply renderUi(final FormToolkit toolKit, final Composite parent, final IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		final Text serverPathText = toolKit.createText(parent, fServerPathModel.getServerValue());
		Tagger.tag(serverPathText, SERVER_PATH_TEXT);
		serverPathText.setLayoutData(PropertiesDialog.createLayoutInfo());
		final ModifyListener listener = new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				final Text text = (Text) e.widget;
				fServerPathModel.setServerDir(text.getText());
			}
		};
		serverPathText.addModifyListener(listener);
		// Replaces any previous observer. The equality guard ends the loop: setText fires the
		// ModifyListener, which calls setServerDir with the same text, and that call's observer
		// returns here without another setText.
		fServerPathModel.setObserver(new IHostSettingModelObserver() {
			@Override
			public void serverDirChanged(final String dir) {
				if (dir.equals(serverPathText.getText())) {
					return;
				}
				serverPathText.setText(dir);
			}
		});
		return new ApplyAdapterBridge() {
			@Override
			public IDialogOperation getOperation() {
				return createOperation();
			}
		};
	}

	/**
	 * A new Operation is built on each getOperation call; because the method is protected,
	 * subclasses can override it.
	 */
	protected IDialogOperation createOperation() {
		return new Operation(fServerPathModel);
	}

	protected void hostInfoChanged(final HostInformation newInformation) {
		fServerPathModel.setServerDir(newInformation.getServerPath());
	}
}
