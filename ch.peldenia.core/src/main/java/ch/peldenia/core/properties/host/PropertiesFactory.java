/*
 * Creates the host, FTP host, user and password text properties. Each one is bound to an edit
 * buffer and subscribed to a host-information selector, so picking an entry overwrites the field
 * with the entry's matching value. The four methods differ only in property ID, label, the
 * HostInformation getter they copy from, and the boolean flag, which only the password property
 * sets to true.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.porta.HostInformation;
import ch.peldenia.properties.def.buffer.IStringEditBuffer;

public final class PropertiesFactory {
	/**
	 * IDs under which each text property is created.
	 */
	private static final String SERVER_USER_TEXT_PROPERTY = "serverUserTextProperty"; //$NON-NLS-1$
	private static final String SERVER_PASSWORD_TEXT_PROPERTY = "serverPasswordTextProperty"; //$NON-NLS-1$
	private static final String SERVER_HOST_TEXT_PROPERTY = "serverHostTextProperty"; //$NON-NLS-1$
	private static final String SERVER_FTP_HOST_TEXT_PROPERTY = "ServerFtpHostTextProperty"; //$NON-NLS-1$

	public static TextProperty createFtpHostProperty(final IStringEditBuffer buffer, final IHostInformationSelector selector) {
		final TextProperty property = new TextProperty(SERVER_FTP_HOST_TEXT_PROPERTY, buffer, Messages.p123, false);
		// The IDisposable returned by add is discarded, so this class never removes the listener;
		// with a do-nothing selector, the listener is never called.
		selector.add(new IHostInformationSelectorListener() {
			@Override
			public void hostInfoChanged(final HostInformation newInformation) {
				// Replaces whatever the user typed with the entry's FTP host.
				property.setText(newInformation.getFtpHost());
			}
		});
		return property;
	}

	public static TextProperty createHostProperty(final IStringEditBuffer buffer, final IHostInformationSelector selector) {
		final TextProperty property = new TextProperty(SERVER_HOST_TEXT_PROPERTY, buffer, Messages.p93, false);
		selector.add(new IHostInformationSelectorListener() {
			@Override
			public void hostInfoChanged(final HostInformation newInformation) {
				property.setText(newInformation.getHost());
			}
		});
		return property;
	}

	public static TextProperty createPasswordProperty(final IStringEditBuffer buffer, final IHostInformationSelector selector) {
		final TextProperty property = new TextProperty(SERVER_PASSWORD_TEXT_PROPERTY, buffer, Messages.p96, true);
		selector.add(new IHostInformationSelectorListener() {
			@Override
			public void hostInfoChanged(final HostInformation newInformation) {
				property.setText(newInformation.getPassword());
			}
		});
		return property;
	}

	public static TextProperty createUserProperty(final IStringEditBuffer buffer, final IHostInformationSelector selector) {
		final TextProperty property = new TextProperty(SERVER_USER_TEXT_PROPERTY, buffer, Messages.p95, false);
		selector.add(new IHostInformationSelectorListener() {
			@Override
			public void hostInfoChanged(final HostInformation newInformation) {
				property.setText(newInformation.getUser());
			}
		});
		return property;
	}


}
