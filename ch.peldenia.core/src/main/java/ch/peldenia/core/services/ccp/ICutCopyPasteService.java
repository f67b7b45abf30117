package ch.peldenia.core.services.ccp;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.List;

public interface ICutCopyPasteService extends IDisposable {

	public <T extends IEntity> boolean canPasteBufferElements(
			IPasteCondition<T> condition);

	public int getBluebrintCount();

	public IEntity getEntity(String entityTypeId, int entityId);
	
	/**
	 * Null when the buffer is empty.
	 */
	public String getTypeInBuffer();
	
	public boolean hasEntityInBuffer();

	public boolean isTypeInBuffer(String type);

	public <T extends IEntity> List<T> paste(final IEntity parent,
			final IPasteRunnable<T> runnable);

	public <T extends IEntity> List<T> pasteInHourGlasMode(IEntity parent,
			IPasteRunnable<T> runnable);
	
	/**
	 * This method is only valid to paste one entity.
	 * <p>
	 * If the buffer contains more than one element, the first element is pasted.
	 */
	public <T extends IEntity> T pasteSingleElementInHourGlasMode(IEntity parent, IPasteRunnable<T> pasteRunnable);
	
	/**
	 * Copies the given entities into the buffer and drops the previous contents.
	 */
	public void putObject(IEntity... elements);

}
