package ch.peldenia.core.services.notification;

/**
 * Encapsulates a multi-level map of lists of events.
 */
public interface IEventMap extends Iterable<ChangeEvent> {

  /**
   * Returns the sub-bucket for the key, or null when there is none.
   */
  IEventMap get( Object key );

  /**
   * @return true if this bucket or one of its sub-buckets contains events.
   */
  boolean hasEvents();

}
