package com.solbera.swt.composer;

import java.net.URI;

/**
 * <p>A base interface for the URI resolvers. May be used to
 * implement custom URI resolution functions.</p>
 * 
 * <p>Usually these two resolvers suffice:
 * <pre><code>
 * composer.setURIResolver(new IURIResolver() {
 *   public URI resolve(URI uri) {
 *     return uri;
 *   }
 * });
 * </code></pre>
 * <pre><code>
 * Bundle b = Platform.getBundle(PLUGIN_ID);
 * ...
 * composer.setURIResolver(new IURIResolver() {
 *   public URI resolve(URI uri) {
 *     return b.getResource(uri.getRawPath())
 *             .getFile();
 *   }
 * });        
 * </code></pre></p>
 *
 */
public interface IURIResolver {
	/**
	 * <p>A simple method which accepts an URI and returns an URI.</p>
	 * <p>Usually should return an absolute URI.</p>
	 * @param uri a resource URI to resolve
	 */
	public URI resolve(URI uri);
}
