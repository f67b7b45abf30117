/*
 * Builds mail addresses as name@host, taking the host part from the generator's host address.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.util.net.HostUtil;

/**
 * Utility class for mail reference.
 */
public final class MailUtil {
	
	public static String createDefaultMailAddressAtHost(String name, final String defaultName) {
		// An empty name is replaced by defaultName, e.g. "" with "info" gives info@host.
		name = name.isEmpty() ? defaultName : name;
		return createMailAddressAtHost(name);
	}
	
	public static String createMailAddressAtHost(final String name) {
		return name + "@" + getHostName();
	}
	
	private static String getHostName() {
		String url = GeneratorUtil.getHostAddress().toString();
		url = url.equals("http://") ? "http://www.sitehost.example/" : url;
		return HostUtil.extractHost(url);
	}


	/** hide constructor in utility classes */
	private MailUtil() {
	}


}
