/*
 * Contract for one publish step. It exposes type, path, size, progress percentage and executed or
 * failed state, and takes progress and label callbacks through setters.
 */
package ch.peldenia.publish;

public interface IPublishTask extends Comparable<IPublishTask> {

	/**
	 * Declaration order sets the run order, because tasks compare by type and the list is sorted.
	 */
	public enum TaskType {
		CREATE_ROOT_DIR,
		CLEAN_FOLDER,
		ADD_FOLDER,
		ADD_FILE,
		REPLACE_FILE,
		REMOVE_FILE,
		REMOVE_FOLDER,
		CHOMOD,
		CUSTOM_COMMAND
	}

	void apply(final IPublish publish) throws PublishException;

	public String getActionLabel();

	public String getLabel();

	String getPathString();

	int getPOC();

	long getSize();

	TaskType getType();

	boolean isExecuted();

	public boolean isFailed();

	public boolean isUpload();

	void setLabelListener(final ILabelListener listener);

	void setTransferMonitor(final ITransferMonitor monitor);
}
