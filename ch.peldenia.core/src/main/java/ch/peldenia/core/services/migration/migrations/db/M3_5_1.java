/*
 * Upgrades the relational schema to 3.5.1. It first renames the old gallery image-usage reference
 * table and rewrites the matching parent type ids. It then deletes flagged rows, turns the PATCH
 * table into CLIPPING_INFO by dropping seven columns and renaming it, and links each image usage
 * to its clipping info through a new column. Every private helper works on the connection stored
 * by migrate, so migrate is the only entry point.
 */
package ch.peldenia.core.services.migration.migrations.db;

import ch.peldenia.core.services.migration.IMigration;
import ch.peldenia.core.services.migration.SqlUtil;

import java.sql.Connection;

public class M3_5_1 implements IMigration {

	private static final String IMAGE_USAGE_TABLE = "IMAGE_USAGE"; //$NON-NLS-1$
	private static final String SIZE_PATCH_TABLE = "PATCH"; //$NON-NLS-1$
	private static final String CLIPPING_INFO_TABLE = "CLIPPING_INFO"; //$NON-NLS-1$
	private static final String IMAGE_GALLERY_IMAGE_USAGE_REF_TABLE = "IMAGE_GALLERY_IMAGE_USAGE_REF"; //$NON-NLS-1$
	private static final String IMAGE_USAGE_REF_TABLE = "IMAGE_USAGE_REF"; //$NON-NLS-1$

	private static final String DISCRIMINATOR_VALUE = "discriminator_value"; //$NON-NLS-1$
	private static final String CONTAINED = "contained"; //$NON-NLS-1$
	private static final String INDEX = "index"; //$NON-NLS-1$
	private static final String CLIPPING_INFO_REF = "ref_clippingInfo"; //$NON-NLS-1$
	private static final String COLOR = "color"; //$NON-NLS-1$
	private static final String REF_IMAGE_USAGE = "ref_image_usage"; //$NON-NLS-1$
	private static final String ENABLED = "enabled"; //$NON-NLS-1$
	private static final String BORDERWIDTH = "borderwidth"; //$NON-NLS-1$

	/**
	 * Assigned at the start of migrate and read by every helper, so the helpers depend on migrate
	 * having run first; the instance keeps the last connection it was given.
	 */
	private Connection fConnection;

	@Override
	public String getVersion() {
		return "3.5.1"; //$NON-NLS-1$
	}

	@Override
	public void migrate(Connection con) throws Exception {
		fConnection = con;

		// This step has its own existence test and runs before the clipping-info check, so it
		// still happens when the rest of the migration was applied earlier.
		if (hasOldImageUsageRefTable()) {
			migrateImageUsageRefTable();
		}

		// CLIPPING_INFO appears only once PATCH has been renamed, so its presence marks the later
		// steps as done; returning here keeps a second run from deleting from, dropping columns of
		// or renaming a table that no longer exists.
		if (isClippingInfoMigrated()) {
			return;
		}
		// Order matters: the deletes address PATCH by its old name, so they must run before the
		// rename, and assignClippingInfoRefs reads CLIPPING_INFO, so the image usages come last.
		removeDeleted();
		migrateSizePatchToClippingInfo();
		migrateImageUsages();
	}

	private void addFieldClippingInfoRef() {
		SqlUtil.addIntColumn(fConnection, IMAGE_USAGE_TABLE, CLIPPING_INFO_REF, 0);
	}

	private void assignClippingInfoRefs() {
		// Scalar subquery: each IMAGE_USAGE row gets the object_id of the CLIPPING_INFO row whose
		// ref_parent is that usage's object_id and whose state is 7. A usage with no such row gets
		// NULL under standard SQL, and more than one match makes the subquery fail, so each usage
		// may have at most one.
		String sql = "UPDATE " + IMAGE_USAGE_TABLE + " u " + "SET u.ref_clippingInfo = " //$NON-NLS-1$ //$NON-NLS-2$
				+ "(select p.object_id  " //$NON-NLS-1$
				+ "FROM " + CLIPPING_INFO_TABLE + " p " //$NON-NLS-1$ //$NON-NLS-2$
				+ "WHERE u.object_id = p.ref_parent AND p.state=7)"; //$NON-NLS-1$
		SqlUtil.update(fConnection, sql);
	}

	private void dropSizePatchColoumns() {
		SqlUtil.dropColumn(fConnection, SIZE_PATCH_TABLE, DISCRIMINATOR_VALUE);
		SqlUtil.dropColumn(fConnection, SIZE_PATCH_TABLE, CONTAINED);
		SqlUtil.dropColumn(fConnection, SIZE_PATCH_TABLE, INDEX);
		SqlUtil.dropColumn(fConnection, SIZE_PATCH_TABLE, COLOR);
		SqlUtil.dropColumn(fConnection, SIZE_PATCH_TABLE, ENABLED);
		SqlUtil.dropColumn(fConnection, SIZE_PATCH_TABLE, BORDERWIDTH);
		SqlUtil.dropColumn(fConnection, SIZE_PATCH_TABLE, REF_IMAGE_USAGE);
	}

	private boolean hasOldImageUsageRefTable() {
		return SqlUtil.tableExists(fConnection, IMAGE_GALLERY_IMAGE_USAGE_REF_TABLE);
	}

	private boolean isClippingInfoMigrated() {
		return SqlUtil.tableExists(fConnection, CLIPPING_INFO_TABLE);
	}

	private void migrateImageUsageRefTable() {
		renameImageUsageRefTable();
		renameImageUsageRefTypeIds();
	}

	private void migrateImageUsages() {
		// The column has to exist before assignClippingInfoRefs writes into it.
		addFieldClippingInfoRef();
		assignClippingInfoRefs();
	}

	private void migrateSizePatchToClippingInfo() {
		dropSizePatchColoumns();
		renameSizePatchTableToClippingInfo();
	}

	private void removeDeleted() {
		// Rows whose STATE is 666 are removed from both tables before the PATCH table is
		// restructured.
		String sqlDeletePatches = "DELETE FROM " + SIZE_PATCH_TABLE + " WHERE STATE = 666;"; //$NON-NLS-1$ //$NON-NLS-2$
		String sqlDeleteUsages = "DELETE FROM " + IMAGE_USAGE_TABLE + " WHERE STATE = 666;"; //$NON-NLS-1$ //$NON-NLS-2$
		SqlUtil.update(fConnection, sqlDeletePatches);
		SqlUtil.update(fConnection, sqlDeleteUsages);
	}

	private void renameImageUsageRefTable() {
		SqlUtil.renameTable(fConnection, IMAGE_GALLERY_IMAGE_USAGE_REF_TABLE, IMAGE_USAGE_REF_TABLE);
	}

	private void renameImageUsageRefTypeIds() {
		// Only IMAGE_USAGE rows with state 7 that carry the gallery-specific parent type id are
		// rewritten to the collection id. All other rows keep their value.
		String sql = "UPDATE " + IMAGE_USAGE_TABLE + " SET " + "parent_type_id = 'ch.peldenia.image.collection.imageUsageRef' " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "WHERE parent_type_id = 'ch.peldenia.paragraph.imagegallery.imageUsageRef' AND state=7"; //$NON-NLS-1$
		SqlUtil.update(fConnection, sql);

	}

	private void renameSizePatchTableToClippingInfo() {
		SqlUtil.renameTable(fConnection, SIZE_PATCH_TABLE, CLIPPING_INFO_TABLE);
	}

}
