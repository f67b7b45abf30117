/*
 * Builds the FTP host properties page for a project. The constructor wraps each IProjectSettings
 * field (host, FTP host, user, password and port) in a value handler, and wraps the server path in
 * a ServerPathModel. getPropertyDesc creates a fresh FTPSItem and may add a host-information
 * selector section. It then assembles the host, FTP, server-path and host-check sections, wiring
 * the selector into the text and path properties so that a chosen entry fills them in. The host
 * check reads its inputs through an ICheckHostPropertyContext that pulls the handlers' dirty
 * values and the current FTPSItem, so getPropertyDesc must run before that context is queried.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ResponsiveEnablingProperty;
import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.porta.HostInformationFile;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.dsl.IPropertyGroupSetup;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.model.dispose.NullDisposable;

import java.net.IDN;

public class FTPSettings {
	
	/**
	 * Section and property IDs passed to the property DSL; they are identifiers, while the visible
	 * labels come from Messages.
	 */
	private static final String SERVER_PATH_SECTION = "serverPathSection"; //$NON-NLS-1$

	private static final String HOST_SECTION = "hostSection"; //$NON-NLS-1$

	private static final String FTP_SECTION = "ftpSection"; //$NON-NLS-1$

	private static final String SERVER_HOST_INFORMATION_SELECTION_PROPERTY = "serverHostInformationSelectionProperty"; //$NON-NLS-1$
	private static final String SERVER_CHECK_HOST_UI_LINK_PROPERTY = "serverCheckHostUILinkProperty"; //$NON-NLS-1$
	private static final String SERVER_CHECK_HOST_PROPERTY = "serverCheckHostProperty"; //$NON-NLS-1$
	private static final String SERVER_PATH_UI_LINK_PROPERTY = "serverPathUILinkProperty"; //$NON-NLS-1$
	private static final String SERVER_PATH_PROPERTY = "serverPathProperty"; //$NON-NLS-1$
	private static final String SERVER_HOST_UI_LINK_PROPERTY = "serverHostUILinkProperty"; //$NON-NLS-1$
	private static final String FTP_CHECK_SECTION_ID = "ftpCheck"; //$NON-NLS-1$
	private static final String FTP_PORT_PROPERTY = "ftpPortProperty"; //$NON-NLS-1$
	private static final String SERVER_FTP_SETTINGS_UI_LINK_PROPERTY = "ftpSettingsUILinkProperty"; //$NON-NLS-1$
	private final IProjectSettings fSettings;
	private final WLStringValueHandler fHostValueHandler;
	private final WLStringValueHandler fFtpHostValueHandler;
	private final WLStringValueHandler fUserValueHandler;
	private final WLStringValueHandler fPasswordValueHandler;
	private final ServerPathModel fServerPathModel;
	private final WLIntValueHandler fFtpPortValueHandler;
	/**
	 * Not final: it is replaced on every getPropertyDesc call, and the check-host context reads
	 * whichever item is current at the moment it is queried.
	 */
	private FTPSItem fFTPSItem;
	
	public FTPSettings(final IProjectSettings settings) {
		this.fSettings = settings;
		// Each handler below is an anonymous subclass that reads the matching IProjectSettings
		// getter and writes through the matching change method inside the caller's transaction.
		this.fHostValueHandler = new WLStringValueHandler() {
			@Override
			public String getValue() {
				return fSettings.getHost();
			}
			
			@Override
			public void setValue(final IUpdateTransaction transaction, final String value) {
				fSettings.changeHost(transaction, value);
			}
		};
		this.fFtpHostValueHandler = new WLStringValueHandler() {
			@Override
			public String getValue() {
				return fSettings.getFtpHost();
			}
			
			@Override
			public void setValue(final IUpdateTransaction transaction, final String value) {
				fSettings.changeFtpHost(transaction, value);
			}
		};
		this.fUserValueHandler = new WLStringValueHandler() {
			@Override
			public String getValue() {
				return fSettings.getFtpUser();
			}
			
			@Override
			public void setValue(final IUpdateTransaction transaction, final String value) {
				fSettings.changeFtpUser(transaction, value);
			}
		};
		this.fPasswordValueHandler = new WLStringValueHandler() {
			@Override
			public String getValue() {
				return fSettings.getFtpPassword();
			}
			
			@Override
			public void setValue(final IUpdateTransaction transaction, final String value) {
				fSettings.changeFtpPassword(transaction, value);
			}
		};
		
		// The port is handled as an Integer, unlike the four string handlers above.
		this.fFtpPortValueHandler = new WLIntValueHandler() {
			@Override
			public Integer getValue() {
				return fSettings.getFtpPort();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Integer newValue) {
				fSettings.changeFtpPort(transaction, newValue);
			}
		};
		
		// Starts from the path stored in the settings. The model then holds the edited path, and
		// apply writes getServerValue back through changeFtpServerPath.
		this.fServerPathModel = new ServerPathModel(fSettings.getServerPath()) {
			@Override
			public void apply(final IUpdateTransaction transaction) {
				fSettings.changeFtpServerPath(transaction, getServerValue());
			}
		};
	}
	
	public IPropertyDescription getPropertyDesc() {
		// Must come before the sections are built, because the FTP section hands fFTPSItem to
		// ResponsiveEnablingProperty and the check-host context reads it.
		createFTPSItem();
		final IPropertyDescriptionSetup setup = PeldeniaPropertyDescriptionFactory.setup();
		final IPropertyGroupSetup groupSetup = setup.defaultGroup();
		// Runs before the host section is added, so a selector section, when present, is added to
		// the group first. The same selector is then shared by the host, FTP host, user, password
		// and server path properties.
		final IHostInformationSelector selector = handleHostMode(groupSetup);
		// Text fields receive an edit buffer created from their handler, while the port property
		// is bound directly to its handler through valueHandler.
		return groupSetup
			.addSection(HOST_SECTION).label(Messages.p124).description(Messages.p125)
				.customProperty(PropertiesFactory.createHostProperty(fHostValueHandler.createEditBuffer(), selector))
				.customProperty(new UILinkProperty(SERVER_HOST_UI_LINK_PROPERTY, Messages.p162, Messages.p163))
			.addSection(FTP_SECTION).label(Messages.p91).description(Messages.p92)
				.customProperty(PropertiesFactory.createFtpHostProperty(fFtpHostValueHandler.createEditBuffer(), selector))
				.intProperty(FTP_PORT_PROPERTY).valueHandler(fFtpPortValueHandler).label(Messages.p238)
				.customProperty(PropertiesFactory.createUserProperty(fUserValueHandler.createEditBuffer(), selector))
				.customProperty(PropertiesFactory.createPasswordProperty(fPasswordValueHandler.createEditBuffer(), selector))
				.spacer()
				.customProperty(new ResponsiveEnablingProperty("FTPSEnablingProperty", fFTPSItem)) //$NON-NLS-1$
				.customProperty(new UILinkProperty(SERVER_FTP_SETTINGS_UI_LINK_PROPERTY, Messages.p164, Messages.p239))
			.addSection(SERVER_PATH_SECTION).label(Messages.p107).description(Messages.p108)
				.customProperty(new ServerPathProperty(SERVER_PATH_PROPERTY, fServerPathModel, selector))
				.customProperty(new UILinkProperty(SERVER_PATH_UI_LINK_PROPERTY, Messages.p166, Messages.p167))
				
			.addSection(FTP_CHECK_SECTION_ID).label(Messages.p158).description(Messages.p159)
				.customProperty(new CheckHostProperty(SERVER_CHECK_HOST_PROPERTY, getCheckHostPropertyContext()))
				.customProperty(new UILinkProperty(SERVER_CHECK_HOST_UI_LINK_PROPERTY, Messages.p164, Messages.p165))
		.asPropertyDescription();
	}

	private void createFTPSItem() {
		fFTPSItem = new FTPSItem(fSettings);
	}

	/**
	 * Every getter reads at call time, so a check sees the values currently held as dirty in the
	 * handlers and the FTPSItem, not those returned by fSettings.
	 */
	private ICheckHostPropertyContext getCheckHostPropertyContext() {
		return new ICheckHostPropertyContext() {

			@Override
			public String getFTPHost() {
				// The host is trimmed and then converted with IDN.toASCII, so ' bücher.example '
				// is passed on as 'xn--bcher-kva.example'; getWWWHost does the same for the web
				// host.
				return IDN.toASCII(trimmed(fFtpHostValueHandler.getDirtyValue()));
			}

			@Override
			public String getFTPPassword() {
				return trimmed(fPasswordValueHandler.getDirtyValue());
			}
			
			@Override
			public int getFTPPort() {
				return fFtpPortValueHandler.getDirtyValue();
			}
			
			@Override
			public String getFTPSCommonName() {
				return fFTPSItem.getCommonNameDirtyValue();
			}
			
			@Override
			public Integer getFTPSKeyChainLength() {
				return fFTPSItem.getFTPSKeyChainLengthDirtyValue();
			}
			
			@Override
			public String getFTPUser() {
				return trimmed(fUserValueHandler.getDirtyValue());
			}

			@Override
			public String getServerPath() {
				return trimmed(fServerPathModel.getServerValue());
			}

			@Override
			public String getWWWHost() {
				return IDN.toASCII(trimmed(fHostValueHandler.getDirtyValue()));
			}

			@Override
			public boolean isAlwaysAcceptCertificate() {
				return fFTPSItem.getAlwaysAcceptCertificateDirtyValue();				
			}
			
			@Override
			public boolean isFTPSForceDisconnect() {
				return fFTPSItem.getForceDisconnectDirtyValue();
			}
			
			@Override
			public boolean isUseFTPS() {
				return fFTPSItem.getValueHandler().getDirtyValue();
			}
			
			@Override
			public void setServerPath(final String value) {
				fServerPathModel.setServerDir(value);
			}

			// Expects a non-null value; trim strips leading and trailing whitespace, so ' admin '
			// becomes 'admin'.
			private String trimmed(final String value) {
				return value.trim();
			}
		};
	}

	/**
	 * Returns the selector that the other properties subscribe to. If HostInformationFile yields
	 * null, no section is added and a do-nothing selector is returned. Otherwise a
	 * HostInformationSelectionProperty is added in its own section and also serves as the
	 * selector.
	 */
	private IHostInformationSelector handleHostMode(final IPropertyGroupSetup setup) {
		final HostInformationFile file = new HostInformationFile();
		if (file.getHostInformations() == null) {
			return nullSelector();
		}
		final HostInformationSelectionProperty property = new HostInformationSelectionProperty(SERVER_HOST_INFORMATION_SELECTION_PROPERTY, file.getHostInformations());
		setup.addSection("hostInformationSelectorSection").label(Messages.p140).description(Messages.p141) //$NON-NLS-1$
			.customProperty(property);
		return property;
	}

	/**
	 * Listeners passed to add are dropped and a NullDisposable is returned, so the host fields
	 * only ever hold what the user types.
	 */
	private IHostInformationSelector nullSelector() {
		return new IHostInformationSelector() {
			@Override
			public IDisposable add(final IHostInformationSelectorListener listener) {
				return new NullDisposable();
			}
		};
	}

}
