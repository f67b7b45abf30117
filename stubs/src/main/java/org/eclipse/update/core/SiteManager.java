/*
 * Stand-in for the Eclipse 3.x update manager (org.eclipse.update.*), which no registry serves and the served
 * platform replaced with p2. The local site has one configured site, the folder the running installation was installed
 * to (Platform.getInstallLocation()); its features are the entries of that folder's "features"
 * folder, each named identifier_version as Eclipse lays them out.
 */
package org.eclipse.update.core;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.configuration.IInstallConfiguration;
import org.eclipse.update.configuration.ILocalSite;

public final class SiteManager {

	/**
	 * identifier_version, the version starting with a digit; a ".jar" ending is not part of it.
	 */
	private static final Pattern FEATURE_NAME = Pattern.compile("(.+?)_(\\d[^_]*?)(\\.jar)?"); //$NON-NLS-1$

	private SiteManager() {
	}

	/**
	 * @return the installation as the update manager sees it
	 * @throws CoreException
	 *             if the install location is not a folder of this machine
	 */
	public static ILocalSite getLocalSite() throws CoreException {
		final IConfiguredSite site = new InstallSite(getInstallFolder());
		final IInstallConfiguration configuration = new IInstallConfiguration() {
			@Override
			public IConfiguredSite[] getConfiguredSites() {
				return new IConfiguredSite[] { site };
			}
		};
		return new ILocalSite() {
			@Override
			public IInstallConfiguration getCurrentConfiguration() {
				return configuration;
			}
		};
	}

	private static File getInstallFolder() throws CoreException {
		Location location = Platform.getInstallLocation();
		if (location == null || location.getURL() == null) {
			return null;
		}
		URL url = location.getURL();
		try {
			return new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.update.core", //$NON-NLS-1$
					"The install location is not a folder: " + url, e)); //$NON-NLS-1$
		}
	}

	/**
	 * The folder of an installation; null when the installation has no install location.
	 */
	private static final class InstallSite implements IConfiguredSite {
		private final File fFolder;

		InstallSite(File folder) {
			fFolder = folder;
		}

		@Override
		public IFeatureReference[] getFeatureReferences() {
			List<IFeatureReference> result = new ArrayList<IFeatureReference>();
			File[] entries = fFolder == null ? null : new File(fFolder, "features").listFiles(); //$NON-NLS-1$
			if (entries != null) {
				for (File entry : entries) {
					Matcher matcher = FEATURE_NAME.matcher(entry.getName());
					if (!matcher.matches()) {
						continue;
					}
					final VersionedIdentifier identifier;
					try {
						identifier = new VersionedIdentifier(matcher.group(1), matcher.group(2));
					} catch (AssertionFailedException e) {
						// not a version: the entry is no feature
						continue;
					}
					result.add(new IFeatureReference() {
						@Override
						public VersionedIdentifier getVersionedIdentifier() {
							return identifier;
						}
					});
				}
			}
			return result.toArray(new IFeatureReference[result.size()]);
		}
	}
}
