/*
 * Exposes four FTPS settings (common name, key chain length, always-accept-certificate and
 * force-disconnect) as dialog properties. The private constructor builds one value handler per
 * setting. Each handler is an anonymous subclass whose getValue reads from the IFTPSSettings and
 * whose setValue writes through it inside an IUpdateTransaction. addTo registers the handlers with
 * a property setup under fixed IDs and labels. The getters let callers reach the handlers
 * afterwards, for example to read or set their dirty values, and the static addTo is the only
 * place an instance is constructed.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.model.project.IFTPSSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ICustomPropertyAddable;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

public class FTPSProperties implements ICustomPropertyAddable {

	/**
	 * Constructs and registers in one step, returning the instance so callers keep access to the
	 * handlers after the setup has been built.
	 */
	public static FTPSProperties addTo(IPropertyAddableSetup setup, IFTPSSettings ftpsSettings) {
		final FTPSProperties result = new FTPSProperties(ftpsSettings);
		result.addTo(setup);
		return result;
	}

	/**
	 * Shared by all four handlers; each one reads this field at call time instead of caching a
	 * value.
	 */
	private final IFTPSSettings fFTPSSettings;
	private final WLStringValueHandler fCommonNameHandler;
	private final WLIntValueHandler fKeyChainLengthHandler;
	private final WLBooleanValueHandler fForceDisconnectHandler;
	private final WLBooleanValueHandler fAlwaysAcceptCertificateHandler;
	
	/**
	 * The handlers are inner objects of this instance and reach fFTPSSettings through it, so the
	 * field is assigned before any handler is created.
	 */
	private FTPSProperties(final IFTPSSettings FTPSSettings) {
		fFTPSSettings = FTPSSettings;
		fCommonNameHandler = createCommonNameHandler();
		fKeyChainLengthHandler = createKeyChainLengthHandler();
		fAlwaysAcceptCertificateHandler = createAlwaysAcceptCertificateHandler();
		fForceDisconnectHandler = createForceDisconnetHandler();
	}
	
	@Override
	public void addTo(final IPropertyAddableSetup setup) {
		// Adds the four properties in this order, each bound to its handler and labelled from
		// Messages; the ID strings are registered exactly as written.
		setup
			.stringProperty("ftpsCommonName").valueHandler(fCommonNameHandler).label(Messages.p234)
			.intProperty("ftpsKeyChainLength").valueHandler(fKeyChainLengthHandler).label(Messages.p235)
			.booleanProperty("ftpsAlwaysAcceptCertficate").valueHandler(fAlwaysAcceptCertificateHandler).label(Messages.p236)
			.booleanProperty("ftpsForceDisconect").valueHandler(fForceDisconnectHandler).label(Messages.p237)
		;
	}
	
	public WLBooleanValueHandler getAlwaysAcceptCertificateHandler() {
		return fAlwaysAcceptCertificateHandler;
	}

	public WLStringValueHandler getCommonNameHandler() {
		return fCommonNameHandler;
	}

	public WLBooleanValueHandler getForceDisconnectHandler() {
		return fForceDisconnectHandler;
	}

	public WLIntValueHandler getKeyChainLengthHandler() {
		return fKeyChainLengthHandler;
	}

	/**
	 * Pushes a value into the handler's dirty state only; the settings object is not written here.
	 */
	public void setAlwaysAcceptCertificateDirtyValue(boolean value) {
		fAlwaysAcceptCertificateHandler.setDirtyValue(value);
	}
	
	/**
	 * getValue returns the current flag from fFTPSSettings, and setValue forwards the new value to
	 * changeFTPSAlwaysAcceptCertificate within the caller's transaction.
	 */
	private WLBooleanValueHandler createAlwaysAcceptCertificateHandler() {
		return new WLBooleanValueHandler() {
			
			@Override
			public Boolean getValue() {
				return fFTPSSettings.isFTPSAlwaysAcceptCertificate();
			}

			@Override
			protected void setValue(IUpdateTransaction transaction, Boolean value) {
				fFTPSSettings.changeFTPSAlwaysAcceptCertificate(transaction, value);
			}
		};
	}

	/**
	 * Same pattern as the other handlers: reads getFTPSCommonName and writes through
	 * changeFTPSCommonName.
	 */
	private WLStringValueHandler createCommonNameHandler() {
		return new WLStringValueHandler() {
			
			@Override
			public String getValue() {
				return fFTPSSettings.getFTPSCommonName();
			}
			
			@Override
			protected void setValue(IUpdateTransaction transaction, String newValue) {
				fFTPSSettings.changeFTPSCommonName(transaction, newValue);
			}
		};
	}

	/**
	 * Reads isFTPSForceDisconnect and writes through changeFTPSForceDisconnect in the given
	 * transaction.
	 */
	private WLBooleanValueHandler createForceDisconnetHandler() {
		return new WLBooleanValueHandler() {
			
			@Override
			public Boolean getValue() {
				return fFTPSSettings.isFTPSForceDisconnect();
			}
			
			@Override
			protected void setValue(IUpdateTransaction transaction, Boolean value) {
				fFTPSSettings.changeFTPSForceDisconnect(transaction, value);
			}
		};
	}
	/**
	 * Integer handler, so the value passes through as a boxed Integer in both directions.
	 */
	private WLIntValueHandler createKeyChainLengthHandler() {
		return new WLIntValueHandler() {

			@Override
			public Integer getValue() {
				return fFTPSSettings.getFTPSKeyChainLenght();
			}

			@Override
			protected void setValue(IUpdateTransaction transaction, Integer newValue) {
				fFTPSSettings.changeFTPSKeyChainLenght(transaction, newValue);
			}
		};
	}
}
