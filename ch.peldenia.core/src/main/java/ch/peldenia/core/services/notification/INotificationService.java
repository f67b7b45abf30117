package ch.peldenia.core.services.notification;

import ch.peldenia.core.observable.site.EntityChangedEvent;
import ch.peldenia.util.model.dispose.IDisposable;

import rx.Observable;

public interface INotificationService extends IDisposable {

  /**
   * The listener gets notified by all entity changes
   * 
   * @param listener
   */
  IDisposable add( IChangeListener listener );

  /**
   * Listener gets notified by all entity changes associated to this entity type
   * 
   * @param typeId
   * @param listener
   */
  IDisposable add( String typeId, IChangeListener listener );

  /**
   * Listener gets notified about changes the entity (typeId, entityId) and it's
   * sub-entities if deep == true.
   * 
   * @param typeId
   * @param id
   * @param deep
   *          if true, listener will also get notified about changes in
   *          sub-entities of the entity
   * @param listener
   */
  IDisposable add( String typeId, int id, boolean deep, IChangeListener listener );

  /**
   * Listener gets notified by all entity changes associated to
   * this(typeId,entityId)
   * 
   * @param typeId
   * @param id
   * @param listener
   */
  IDisposable add( String typeId, int id, IChangeListener listener );

  /**
   * Remove all listeners
   */
  void clear();

  /**
   * Notifies the given change set. The following notification order is applied:
   * <ul>
   * <li>first deep object listener notification
   * <li>second batch listener notification (global, type, object)
   * <li>third per change listener notification (global, type, object)
   * </ul>
   * 
   * @param changes
   */
  void notifyChanges( IEventMap changes );
  
  /**
   * Each subscriber registers its own listener for the entity, deep or shallow, and unsubscribing
   * disposes it. One value is emitted per batch callback, not per event. It carries only the type
   * and id, not the changes.
   */
  Observable<EntityChangedEvent> whenEntityChanged( String typeId, int objectId, boolean deep );
  
}
