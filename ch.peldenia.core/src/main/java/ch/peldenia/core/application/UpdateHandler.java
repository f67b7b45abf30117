/*
 * Checks configured update sites for features that are newer than the installed ones or not
 * installed yet, asks the user through an update dialog, and hands that dialog an operation that
 * applies the changes. update() searches every site URL, collects the highest installed version
 * per feature identifier, then buildLists fills the shared fUpdateList and fInstallList sets.
 * UpdateOperation reads those same sets later, so it only has work once update() has run
 * buildLists. The site each found feature came from is kept in fInstallFeatureUpdateSiteUrls so
 * that installation can point back to it.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.porta.UpdateInformationDialog;
import ch.peldenia.util.Constants;
import ch.peldenia.util.assertion.Assert;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.configuration.IInstallConfiguration;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.SiteManager;
import org.eclipse.update.core.VersionedIdentifier;
import org.eclipse.update.search.IUpdateSearchCategory;
import org.eclipse.update.search.IUpdateSearchResultCollector;
import org.eclipse.update.search.UpdateSearchRequest;
import org.eclipse.update.search.UpdateSearchScope;
import org.eclipse.update.standalone.InstallCommand;
import org.eclipse.update.standalone.UpdateCommand;

public class UpdateHandler {

	/**
	 * Runs updates before installs under one monitor task. Any failure is rethrown unchecked, and
	 * done() is called in finally so the monitor is closed even on error.
	 */
	public class UpdateOperation implements IRunnableWithProgress {
			public void run(IProgressMonitor monitor) {
				try {
					// The total is one unit per queued feature plus 10; for example, 2 updates and
					// 1 install give 13.
					monitor.beginTask(Messages.d132, 
									getWorkCount() + 10);

					updateFeatures(monitor);
					installFeatures(monitor);

				} catch (Exception e) {
					throw new RuntimeException(e);
				} finally {
					monitor.done();
				}

			}

	}

	/**
	 * Maps a feature identifier to the site URL it was found on. If two sites offer the same
	 * identifier, the later search result overwrites the earlier URL.
	 */
	protected Map<String, String> fInstallFeatureUpdateSiteUrls = new HashMap<String, String>();

	private final Collection<IFeature> fInstallList = new HashSet<IFeature>();

	private final Collection<VersionedIdentifier> fUpdateList = new HashSet<VersionedIdentifier>();
	
	/**
	 * Milliseconds for the JDK's default connect and read timeouts; the constructor sets both as
	 * JVM-wide system properties.
	 */
	private static final String TIME_OUT = "15000";

	public UpdateHandler() {
		System.setProperty("sun.net.client.defaultConnectTimeout", TIME_OUT);
		System.setProperty("sun.net.client.defaultReadTimeout", TIME_OUT);
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}
	
	/**
	 * Returns false without searching when the current configuration has more than one configured
	 * site, and false when nothing is pending or the user declines. The sets are not cleared here,
	 * so entries from an earlier call stay queued.
	 */
	public boolean update(Collection<String> updateSites) throws Exception {
		if (launchedFromWorkbench()) {
			return false;
		}
		final Collection<IFeature> featuresFromUpdateSite;
		final Map<String, VersionedIdentifier> installedFeatures;
		featuresFromUpdateSite = getFeaturesFromUpdateSite(updateSites);
		installedFeatures = getInstalledFeatures();
		buildLists(featuresFromUpdateSite, installedFeatures);	
	
		if (!pendingUpdates()) {
			return false;
		}
			
		// The operation is only handed to the dialog here; whether it runs is up to the dialog.
		boolean answer = new UpdateInformationDialog(new UpdateOperation()).askToUpdate();
		if (!answer){
			return false;
		}
		
		return true;

	}

	/**
	 * Runs a default site search against the single URL and adds every match to result, recording
	 * the URL for that match's identifier. A malformed URL string fails in the URL constructor
	 * before any search starts.
	 */
	private void addFeaturesForUrl(final String url, final Collection<IFeature> result)
	throws Exception {

		IUpdateSearchCategory category = UpdateSearchRequest.createDefaultSiteSearchCategory();

		UpdateSearchScope scope = new UpdateSearchScope();

		final UpdateSearchRequest request = new UpdateSearchRequest(category, scope);

		IUpdateSearchResultCollector collector = new IUpdateSearchResultCollector() {

			public void accept(IFeature match) {
				result.add(match);
				fInstallFeatureUpdateSiteUrls.put(match.getVersionedIdentifier()
						.getIdentifier(), url);
			}

		
		};
		
		scope.addSearchSite("peldenia updates", new URL(url),
				null);
		
		NullProgressMonitor monitor = new NullProgressMonitor();
		request.performSearch(collector, monitor);
			
	}

	/**
	 * A remote feature with no local identifier is queued for install. One whose version is
	 * higher than the local one is queued for update under the local identifier.
	 */
	private void buildLists(final Collection<IFeature> featuresFromUpdateSite,
			final Map<String, VersionedIdentifier> installedFeatures) {
		for (final IFeature remoteFeature : featuresFromUpdateSite) {
			final VersionedIdentifier localVersion = installedFeatures.get(remoteFeature
					.getVersionedIdentifier().getIdentifier());
			if (localVersion == null) {
				fInstallList.add(remoteFeature);
			} else if (remoteFeature.getVersionedIdentifier().getVersion()
					.isGreaterThan(localVersion.getVersion())) {
				// A remote version equal to or lower than the local one queues nothing; the set
				// drops repeated identifiers.
				fUpdateList.add(localVersion);
			}

		}
	}

	private  IInstallConfiguration getCurrentConfiguration() throws CoreException
		{
			return SiteManager.getLocalSite().getCurrentConfiguration();
		}
	
	private  Collection<IFeature> getFeaturesFromUpdateSite(Collection<String> updateSiteURLs) throws Exception {
		final Collection<IFeature> result = new ArrayList<IFeature>();
		
		for (String url:updateSiteURLs){
			addFeaturesForUrl(url, result);
		}

		return result;
	}

	/**
	 * Walks every configured site and keeps only the highest version per identifier. For example,
	 * x 1.0 on one site and x 1.2 on another leaves x 1.2; an equal version keeps the first one
	 * seen.
	 */
	private Map<String, VersionedIdentifier> getInstalledFeatures() throws Exception
	{
		final Map<String, VersionedIdentifier> result = new HashMap<String, VersionedIdentifier>();

		for (final IConfiguredSite site : getCurrentConfiguration()
				.getConfiguredSites()) {

			for (final IFeatureReference ref : site.getFeatureReferences()) {
				VersionedIdentifier versionedIdentifier = ref.getVersionedIdentifier();
				Assert.log(versionedIdentifier.toString());
				VersionedIdentifier otherVersion = result.get(versionedIdentifier.getIdentifier());
				if (otherVersion == null)  {
					result.put(versionedIdentifier.getIdentifier(), versionedIdentifier);
				} else if (versionedIdentifier.getVersion().isGreaterThan(otherVersion.getVersion()))  {
					result.put(versionedIdentifier.getIdentifier(), versionedIdentifier);
					
				}
				
				
			}
		}

		return result;
	}

	private int getWorkCount() {
		return fUpdateList.size() + fInstallList.size();
	}

	/**
	 * Each install uses the URL recorded during the search for that feature's identifier, so it
	 * relies on addFeaturesForUrl having stored one.
	 */
	private void installFeatures(final IProgressMonitor monitor) throws Exception {

		for (final IFeature feature : fInstallList) {
			VersionedIdentifier versionedIdentifier = feature.getVersionedIdentifier();
			String version = versionedIdentifier.getVersion().toString();
			String url = fInstallFeatureUpdateSiteUrls
					.get(versionedIdentifier
							.getIdentifier());
			final InstallCommand command = new InstallCommand(feature
					.getVersionedIdentifier().getIdentifier(),
					version, url, null, 
					Constants.FALSE);
			command.run(monitor);
		}
	}

	private boolean launchedFromWorkbench() throws Exception {
		if (getCurrentConfiguration().getConfiguredSites().length > 1) {
			return true;
		} else {
			return false;
		}
	}

	

	private boolean pendingUpdates() {
		if (fInstallList.isEmpty() && fUpdateList.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only the identifier is passed on, not the local version held in the set, so the command
	 * picks the target version itself.
	 */
	private void performUpdate(final VersionedIdentifier id,
			final IProgressMonitor monitor) throws Exception, CoreException {

		final UpdateCommand command = new UpdateCommand(id.getIdentifier(),
				Constants.FALSE);
		command.run(monitor);

	}
	

	private void updateFeatures(final IProgressMonitor monitor)
			throws Exception {

		for (final VersionedIdentifier id : fUpdateList) {
			performUpdate(id, monitor);
		}
	}

}
