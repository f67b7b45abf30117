/*
 * Extends the read-only backup settings with change methods for each of the four values, each
 * taking an update transaction.
 */
package ch.peldenia.core.model.project;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IModifiableProjectBackupSettings extends IProjectBackupSettings {

	void changeProjectBackupEnabled(IUpdateTransaction trx, boolean v);
	void changeAddVersionToBackupFilename(IUpdateTransaction trx, boolean v);
	void changeProjectBackupPath(IUpdateTransaction trx, String v);
	void changeProjectBackupFilename(IUpdateTransaction trx, String v);

}
