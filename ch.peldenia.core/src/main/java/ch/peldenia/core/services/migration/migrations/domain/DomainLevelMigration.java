/*
 * Runs the domain-level migration scripts contributed to an extension point. The constructor
 * collects one declaration per contribution and sorts them by version. needsMigration and
 * performMigration both locate the first script that applies to the project's version.
 * performMigration then runs that script and all later ones inside a single data-service update,
 * and afterwards deletes the project's generator and thumbnail directories.
 */
package ch.peldenia.core.services.migration.migrations.domain;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public class DomainLevelMigration implements IDomainLevelMigration {

	private static final String EXTENSION_POINT_ID = "ch.peldenia.core.domainLevelMigrationScript"; //$NON-NLS-1$

	/**
	 * Filled once in the constructor and sorted ascending by version, so an index into this list
	 * also marks a point in the version order.
	 */
	private final List<DomainLevelMigrationScriptDeclaration> fScriptDeclarations = new ArrayList<DomainLevelMigrationScriptDeclaration>();

	public DomainLevelMigration() {
		buildScriptList();
	}

	@Override
	public boolean needsMigration(IFileProject project) {
		// An index equal to the list size means no script qualified. An empty list therefore never
		// needs a migration.
		final int index = getIndexToFirstMigration(project);
		if (index != fScriptDeclarations.size()) {
			return true;
		}
		return false;
	}

	@Override
	public void performMigration(IProject project) {
		// The index is computed before the assertion, and needsMigration scans the list again.
		// When no script qualifies, the assertion fails before any update runs.
		final int index = getIndexToFirstMigration(project.getFileProject());
		Assert.assertState(needsMigration(project.getFileProject()), "we do not need a migration"); //$NON-NLS-1$
		// All pending scripts run inside one IUpdate handed to the data service, so they share a
		// single transaction.
		InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				DomainLevelMigration.this.migrate(transaction, index);
			}
		});
		// The directories are deleted only after execute has returned.
		cleanGeneratorPath(project);
		cleanThumbnailPath(project);
	}

	private void buildScriptList() {
		ExtensionPointHelper.foreachConfigurationElement(EXTENSION_POINT_ID, new IConfigurationElementHandler() {
			@Override
			public void handle(IConfigurationElement element) {
				fScriptDeclarations.add(new DomainLevelMigrationScriptDeclaration(element));
			}
		});
		// Sorting relies on the declaration's compareTo, which compares the parsed major, minor
		// and maintenance numbers. getIndexToFirstMigration needs this order because it stops at
		// the first match.
		Collections.sort(fScriptDeclarations);
	}

	private void cleanGeneratorPath(IProject project) {
		FileIO.recursiveDelete(new File(project.getGeneratorPath()));
	}

	private void cleanThumbnailPath(IProject project) {
		FileIO.recursiveDelete(new File(project.getThumbnailDir()));
	}

	/**
	 * Returns the position of the first declaration for which
	 * VersionUtil.equalsOrLess(projectVersion, scriptVersion) holds, or the list size if none
	 * does. For example, with three scripts where the check first holds at index 1, the result is
	 * 1, so scripts 1 and 2 run. With no match the result is 3.
	 */
	private int getIndexToFirstMigration(IFileProject fileProject) {
		String projectVersion = fileProject.getProjectVersion();
		Assert.log("Domain-Level Scripts: " + fScriptDeclarations); //$NON-NLS-1$
		Assert.log("Domain-Level Scripts: Begin searching for migrations..."); //$NON-NLS-1$
		int i = 0;
		for (; i < fScriptDeclarations.size(); i++) {
			DomainLevelMigrationScriptDeclaration declaration = fScriptDeclarations.get(i);
			if (VersionUtil.equalsOrLess(projectVersion, declaration.getVersion())) {
				Assert.log("Found Migration-Script. Project-Version is " + projectVersion + " Migration-Script-Version " + declaration.getVersion()); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
		}
		Assert.log("Domain-Level Scripts: End Checking migrations..."); //$NON-NLS-1$
		return i;
	}

	private void migrate(IUpdateTransaction transaction, int index) {
		Assert.log("--------- start domain level migration... ------"); //$NON-NLS-1$
		// The parameter doubles as the loop variable. Scripts from that position to the end run in
		// ascending version order, each after the one before it has returned.
		for (; index < fScriptDeclarations.size(); index++) {
			DomainLevelMigrationScriptDeclaration script = fScriptDeclarations.get(index);
			Assert.log("begin execute migration script: " + script.identify()); //$NON-NLS-1$
			script.migrate(transaction);
			Assert.log("end migration script."); //$NON-NLS-1$
		}
		Assert.log("--------- end of domain Level migration. --------"); //$NON-NLS-1$

	}

}
