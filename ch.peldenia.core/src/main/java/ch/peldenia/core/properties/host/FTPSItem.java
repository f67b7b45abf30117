/*
 * Checkbox item that switches FTPS on or off and embeds the detailed FTPS property editors for
 * IFTPSSettings. The enable flag is held in a boolean edit buffer created at construction, and the
 * checkbox state is written into it. createControl builds the inline property form through
 * FTPSProperties and keeps its ApplyComposite. ok passes the enable buffer and then the form's
 * applies to the change collector, so nothing reaches the settings before ok. The dirty-value
 * accessors expose unapplied editor values, for example to a connection test.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.model.access.role.internal.AbstractItem;
import ch.peldenia.core.model.project.IFTPSSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.inline.ApplyComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FTPSItem extends AbstractItem {

	private ApplyComposite fApply;

	/**
	 * Holds the unapplied FTPS-enabled value; it is filled by enabled and committed in ok.
	 */
	private final IBooleanEditBuffer fEnableFTPSHandler;

	private final IFTPSSettings fFtpsSettings;

	/**
	 * Assigned as a side effect of createEnableFTPSHandler, so it is set once the constructor has
	 * run.
	 */
	private WLBooleanValueHandler fBooleanValueHandler;

	private FTPSProperties fFTPSProperties;

	public FTPSItem(final IFTPSSettings ftpsSettings) {
		fFtpsSettings = ftpsSettings;
		fEnableFTPSHandler = createEnableFTPSHandler();
	}

	@Override
	public void canceled() {
		// Edits live only in buffers until ok, so cancelling needs no cleanup.
		return;
	}

	@Override
	public Control createControl(final Composite parent) {
		// fFTPSProperties and fApply are only assigned here, so the dirty-value accessors and ok
		// require createControl to have run.
		SWTInlineBuilder inlineBuilder = createBuilder(parent);
		IPropertyAddableSetup propertyAddeable = inlineBuilder.addProperties();
		fFTPSProperties = FTPSProperties.addTo(propertyAddeable, fFtpsSettings);
		SWTBuildResult build = inlineBuilder.build();
		fApply = build.getApplies();
		return build.getControl();
	}

	@Override
	public void enabled(final boolean selection) {
		fEnableFTPSHandler.setValue(selection);
	}

	public boolean getAlwaysAcceptCertificateDirtyValue() {
		return fFTPSProperties.getAlwaysAcceptCertificateHandler().getDirtyValue();
	}

	public String getCommonNameDirtyValue() {
		return fFTPSProperties.getCommonNameHandler().getDirtyValue();
	}

	public boolean getForceDisconnectDirtyValue() {
		return fFTPSProperties.getForceDisconnectHandler().getDirtyValue();
	}

	/**
	 * Returns the boxed value, which may be null; getKeyChainLengthDirtyValue unboxes the same
	 * value and would throw on null.
	 */
	public Integer getFTPSKeyChainLengthDirtyValue() {
		return fFTPSProperties.getKeyChainLengthHandler().getDirtyValue();
	}

	@Override
	public boolean getInitialState() {
		// The checkbox starts from the stored FTPS-enabled flag, not from the buffer.
		return fFtpsSettings.isFTPSEnabled();
	}

	public int getKeyChainLengthDirtyValue() {
		return fFTPSProperties.getKeyChainLengthHandler().getDirtyValue();
	}

	@Override
	public String getText() {
		return Messages.p233;
	}

	public WLBooleanValueHandler getValueHandler() {
		return fBooleanValueHandler;
	}

	@Override
	public boolean isInverse() {
		return false;
	}

	@Override
	public void ok(final IChangeCollector collector) {
		// The enable flag is collected before the detailed settings.
		fEnableFTPSHandler.ok(collector);
		fApply.ok(collector);
	}

	public void setAlwaysAcceptCertificateDirtyValue(final boolean value) {
		fFTPSProperties.setAlwaysAcceptCertificateDirtyValue(value);
	}

	private IBooleanEditBuffer createEnableFTPSHandler() {
		fBooleanValueHandler = new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return fFtpsSettings.isFTPSEnabled();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Boolean value) {
				// Writes go through the update transaction handed in when the collected changes
				// are applied.
				fFtpsSettings.changeFTPSEnabled(transaction, value);
			}
		};

		return fBooleanValueHandler.createEditBuffer();
	}

}
