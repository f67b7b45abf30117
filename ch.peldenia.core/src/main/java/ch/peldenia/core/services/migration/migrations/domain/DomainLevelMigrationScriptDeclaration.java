/*
 * Wraps one extension-point contribution that names a migration script class and its version. The
 * constructor parses the version attribute into three integers. Ordering, equality and hashing use
 * only those three numbers, so two contributions with the same version compare and test as equal
 * even if their classes differ. migrate instantiates the named class and runs it.
 */
package ch.peldenia.core.services.migration.migrations.domain;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.migration.Version;
import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;

import org.eclipse.core.runtime.IConfigurationElement;

public class DomainLevelMigrationScriptDeclaration extends AbstractDeclaration
		implements Comparable<DomainLevelMigrationScriptDeclaration> {

	public static final String CLASS_ATTR = "class"; //$NON-NLS-1$
	public static final String VERSION = "version"; //$NON-NLS-1$

	private final int fMajor;
	private final int fMinor;
	private final int fMaintenance;

	public DomainLevelMigrationScriptDeclaration(IConfigurationElement configuration) {
		super(configuration);
		// The attribute must have at least three dot-separated numeric parts. For example, "3.5.1"
		// gives 3, 5 and 1. Fewer parts throw ArrayIndexOutOfBoundsException, non-numeric parts
		// throw NumberFormatException, and any parts beyond the third are ignored.
		String[] versionParts = getConfiguration().getAttribute(VERSION).split("\\."); //$NON-NLS-1$
		fMajor = Integer.parseInt(versionParts[0]);
		fMinor = Integer.parseInt(versionParts[1]);
		fMaintenance = Integer.parseInt(versionParts[2]);
	}

	@Override
	public int compareTo(DomainLevelMigrationScriptDeclaration o) {
		Version me = new Version(getMajor(), getMinor(), getMaintenance());
		Version other = new Version(o.getMajor(), o.getMinor(), o.getMaintenance());
		return me.compareTo(other);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DomainLevelMigrationScriptDeclaration other = (DomainLevelMigrationScriptDeclaration) obj;
		if (fMaintenance != other.fMaintenance)
			return false;
		if (fMajor != other.fMajor)
			return false;
		if (fMinor != other.fMinor)
			return false;
		return true;
	}

	/**
	 * Returns the raw attribute text rather than the parsed numbers. This text is what VersionUtil
	 * compares and what identify prints.
	 */
	public String getVersion() {
		return getConfiguration().getAttribute(VERSION);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + fMaintenance;
		result = prime * result + fMajor;
		result = prime * result + fMinor;
		return result;
	}

	public String identify() {
		return getConfiguration().getAttribute(CLASS_ATTR) + " v. " + getVersion(); //$NON-NLS-1$
	}

	/**
	 * A fresh instance is created through the no-argument constructor on every call. The class
	 * must implement IDomainLevelMigrationScript, or the cast throws ClassCastException.
	 */
	public void migrate(IUpdateTransaction trx) {
		final IDomainLevelMigrationScript migration = (IDomainLevelMigrationScript) createInstance(CLASS_ATTR,
				new Class[] {}, new Object[] {});
		migration.migrate(trx);
	}

	@Override
	public String toString() {
		return identify();
	}

	private int getMaintenance() {
		return fMaintenance;
	}

	private int getMajor() {
		return fMajor;
	}

	private int getMinor() {
		return fMinor;
	}

}
