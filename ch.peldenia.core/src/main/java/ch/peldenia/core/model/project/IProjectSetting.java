/*
 * Declares a single project setting as a key with a string value that changes through an update
 * transaction. It also defines the event names for value changes, creation, deletion and
 * resurrection.
 */
package ch.peldenia.core.model.project;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IProjectSetting extends IEntity {
	public final static String TYPE_ID="ProjectSetting"; //$NON-NLS-1$

	/**
	 * These are event names as string constants, kept separate from the type id above.
	 */
	String VALUE_CHANGED="ValueChanged"; //$NON-NLS-1$
	String CREATED="Created"; //$NON-NLS-1$
	String DELETED="Deleted"; //$NON-NLS-1$
	String RESURECTED="Resurected"; //$NON-NLS-1$

	String getSettingKey();

	String getValue();

	void changeValue(IUpdateTransaction trx, String value);
}
