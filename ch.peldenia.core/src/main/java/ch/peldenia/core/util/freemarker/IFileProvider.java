/*
 * Declares how a resource path is resolved to a URL, plus a constant ID string.
 */
package ch.peldenia.core.util.freemarker;

import java.net.URL;

public interface IFileProvider {

	public static final String ID = "FileProviderService";

	public URL getURL(String resourcePath);

}
