package ch.peldenia.core.model.image.dnd;

/**
 * This class encapsulates the data handling of a drop operation on supported
 * media elements. This means this strategy contains the checking, if the drop
 * is allowed as well as the execution of the concerning drop.
 * 
 * 
 */
public interface IMediaElementDropStrategy {

	/**
	 * @return true if the drop operation can be performed
	 */
	boolean acceptDrop(Object obj);

	// TODO Extract from the drop event on the parent view the concrete drop
	// location example could be index in list of thumbnail tree
	void dropped(final Object obj);

	/**
	 * index is the insert position; strategies without ordering ignore it.
	 */
	void dropped(final Object obj, int index);


	/**
	 * Rejects every drop and ignores both drop calls, for targets that take no drops.
	 */
	class NullStrategy implements IMediaElementDropStrategy {
		
		public boolean acceptDrop(Object obj) {
			return false;
		}
	
		public void dropped(Object obj) {
		
		}
	
		public void dropped(Object obj, int index) {
		
		}
		
	}
	
	/**
	 * One shared stateless instance; interface fields are implicitly public static final.
	 */
	IMediaElementDropStrategy sNullStrategy = new NullStrategy();
}
