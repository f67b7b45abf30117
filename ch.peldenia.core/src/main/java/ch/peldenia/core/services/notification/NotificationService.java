/*
 * Dispatches batches of change events to listeners registered globally, per type, per object, or
 * per object together with the entities on each event source's search path. Registrations live in
 * a ListenerList, or in maps of them keyed by type id or by ObjectBucket, created on first use.
 * notifyChanges makes three passes over the same event map: deep listeners get one EventList each,
 * then batch callbacks go to global, type and object listeners, then per-event callbacks follow in
 * the same order. whenEntityChanged wraps an object or deep registration as an rx Observable.
 */
package ch.peldenia.core.services.notification;

import ch.peldenia.core.model.IEntityRef;
import ch.peldenia.core.observable.site.EntityChangedEvent;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class NotificationService extends AbstractService implements INotificationService {

  /**
   * Key for one object. Two keys are equal when both type id and object id match, and hashCode
   * mixes the same two fields, so a new key finds an entry stored under an earlier one.
   */
  private static class ObjectBucket {

    private final String fTypeId;
    private final int fObjectId;

    public ObjectBucket( final String typeId, final int objectId ) {
      fTypeId = typeId;
      fObjectId = objectId;
    }

    @Override
    public boolean equals( final Object obj ) {
      if( obj == this ) {
        return true;
      }
      if( !( obj instanceof ObjectBucket ) ) {
        return false;
      }
      final ObjectBucket other = ( ObjectBucket )obj;
      if( fObjectId == other.fObjectId && fTypeId.equals( other.fTypeId ) ) {
        return true;
      }
      return false;
    }

    public int getObjectId() {
      return fObjectId;
    }

    public String getTypeId() {
      return fTypeId;
    }
    
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + fObjectId;
        result = 31 * result + ( fTypeId == null ? 0 : fTypeId.hashCode() );
        return result;
    }
  }

  private final ListenerList<IChangeListener> fGlobalChangeListeners = new ListenerList<>();
  /**
   * Listener lists by type id. An entry is created on the first add for that type and leaves the
   * map only through clear.
   */
  private final Map<String, ListenerList<IChangeListener>> fTypedListener = new HashMap<>();
  private final Map<ObjectBucket, ListenerList<IChangeListener>> fObjectListener = new HashMap<>();
  /**
   * Deep listeners keyed by the object they watch. They are matched against every ref on an event
   * source's search path.
   */
  private final Map<ObjectBucket, ListenerList<IChangeListener>> fDeepObjectListener = new HashMap<>();

  /**
   * Supplies each event source's path of entity refs, used for deep matching.
   */
  private final ISearchService fSearchService;

  @Inject
  public NotificationService(final ISearchService searchService) {
    fSearchService = searchService;
  }
  
  @Override
  public IDisposable add( final IChangeListener changeListener ) {
    return fGlobalChangeListeners.add( changeListener );
  }

  @Override
  public IDisposable add( final String typeId, final IChangeListener changeListener ) {
    return getTypedListener( typeId ).add( changeListener );
  }

  @Override
  public IDisposable add( final String typeId, final int id, final boolean deep, final IChangeListener change ) {
    // A listener added both deep and shallow for the same object is called in both the deep pass
    // and the batch and single passes.
    if( deep ) {
      return getDeepObjectListener( typeId, id ).add( change );
    } else {
      return getObjectListener( typeId, id ).add( change );
    }
  }

  @Override
  public IDisposable add( final String typeId, final int id, final IChangeListener change ) {
    return add( typeId, id, false, change );
  }

  @Override
  public void clear() {
    fGlobalChangeListeners.reset();
    fObjectListener.clear();
    fTypedListener.clear();
    fDeepObjectListener.clear();
  }

  @Override
  public void dispose() {
    clear();
  }

  @Override
  public void notifyChanges( final IEventMap changes ) {
    notifyDeepListeners( changes );
    notifyBatchListeners( changes );
    notifySingleShallowListeners( changes );
  }

  /**
   * Appends the event once for every path ref with deep listeners. A listener registered on two
   * refs of the same path therefore receives the event twice in its list.
   */
  private void addDeepListeners( final Map<IChangeListener, EventList> result, final ChangeEvent event ) {
    final IPath path = fSearchService.getPath( event.getSource() );
    for( final IEntityRef parent : path ) {
      // Looks up without creating, so ancestors without deep listeners add no entry to the deep map.
      final ListenerList<IChangeListener> listeners = fDeepObjectListener.get( getObjectKey( parent.getTypeId(), parent.getId() ) );
      if( listeners == null ) {
        continue;
      }
      for( final IChangeListener listener : listeners ) {
        addEvent( listener, result, event );
      }
    }
  }

  private void addEvent( final IChangeListener listener,
                         final Map<IChangeListener, EventList> result,
                         final ChangeEvent event )
  {
    // Keys by the listener's equals and hashCode; the first event for a listener creates its list.
    EventList list = result.get( listener );
    if( list == null ) {
      list = new EventList();
      result.put( listener, list );
    }
    list.add( event );
  }

  private ListenerList<IChangeListener> getDeepObjectListener( final String typeId, final int id ) {
    return getListenersFromMap( getObjectKey( typeId, id ), fDeepObjectListener );
  }

  /**
   * Get-or-create: a missing key gets an empty list stored in the map, so every add for the same
   * key shares one list.
   */
  private <T> ListenerList<IChangeListener> getListenersFromMap( final T key, final Map<T, ListenerList<IChangeListener>> map ) {
    ListenerList<IChangeListener> result = map.get( key );
    if( result == null ) {
      result = new ListenerList<IChangeListener>();
      map.put( key, result );
    }
    return result;
  }

  /**
   * A fresh key per lookup is fine because ObjectBucket compares by value.
   */
  private ObjectBucket getObjectKey( final String typeId, final int id ) {
    return new ObjectBucket( typeId, id );
  }

  private ListenerList<IChangeListener> getObjectListener( final String typeId, final int id ) {
    return getListenersFromMap( getObjectKey( typeId, id ), fObjectListener );
  }

  private ListenerList<IChangeListener> getTypedListener( final String typeId ) {
    return getListenersFromMap( typeId, fTypedListener );
  }

  private void notifyBatch( final IEventMap events, final ListenerList<IChangeListener> listeners ) {
    for( final IChangeListener listener : listeners ) {
      listener.changed( events );
    }
  }

  private void notifyBatchGlobal( final IEventMap events ) {
    notifyBatch( events, fGlobalChangeListeners );
  }

  private void notifyBatchListeners( final IEventMap events ) {
    notifyBatchGlobal( events );
    notifyBatchType( events );
    notifyBatchObject( events );
  }

  private void notifyBatchObject( final IEventMap events ) {
    // Copies the key set so that a callback which registers a new object listener cannot change
    // the HashMap while it is being iterated.
    for( final ObjectBucket bucket : new ArrayList<>( fObjectListener.keySet() ) ) {
      // Follows the TypeMap then ObjectMap layout. For example, bucket (type "a", id 7) receives
      // changes.get("a").get(7), the EventList of only that object's events. The int id is boxed
      // to Integer, matching ObjectMap's keys.
      final IEventMap objectMap = events.get( bucket.getTypeId() );
      if( objectMap == null ) {
        continue;
      }
      final IEventMap eventList = objectMap.get( bucket.getObjectId() );
      if( eventList == null ) {
        continue;
      }
      notifyBatch( eventList, fObjectListener.get( bucket ) );
    }
  }

  private void notifyBatchType( final IEventMap events ) {
    // Same copy of the keys; each registered type receives the ObjectMap of its events, and is
    // skipped if the batch has none of that type.
    for( final String typeId : new ArrayList<>( fTypedListener.keySet() ) ) {
      final IEventMap objectMap = events.get( typeId );
      if( objectMap == null ) {
        continue;
      }
      notifyBatch( objectMap, fTypedListener.get( typeId ) );
    }
  }

  private void notifyChange( final ChangeEvent ev ) {
    notifyGlobalListeners( ev );
    notifyTypedListener( ev );
    notifyObjectListener( ev );
  }

  private void notifyDeepListeners( final Iterable<ChangeEvent> events ) {
    // Collects per listener first, so each deep listener is called once with all its matching
    // events rather than once per event.
    final Map<IChangeListener, EventList> result = new HashMap<>();
    for( final ChangeEvent event : events ) {
      addDeepListeners( result, event );
    }
    // Listeners are called in HashMap order, not in registration order.
    for( final Map.Entry<IChangeListener, EventList> entry : result.entrySet() ) {
      final IChangeListener listener = entry.getKey();
      final EventList eventList = entry.getValue();
      listener.changed( eventList );
    }
  }

  private void notifyGlobalListeners( final ChangeEvent ev ) {
    notifyListener( ev, fGlobalChangeListeners );
  }

  private void notifyListener( final ChangeEvent ev, final ListenerList<IChangeListener> listeners ) {
    for( final IChangeListener listener : listeners ) {
      listener.changed( ev );
    }
  }

  private <T> void notifyListenerInMap( final ChangeEvent ev,
                                                           final T key,
                                                           final Map<T, ListenerList<IChangeListener>> map )
  {
    // Looks up without creating, so notifying never adds empty entries to the maps.
    final ListenerList<IChangeListener> listeners = map.get( key );
    if( listeners == null ) {
      return;
    }
    notifyListener( ev, listeners );
  }

  private void notifyObjectListener( final ChangeEvent ev ) {
    notifyListenerInMap( ev, getObjectKey( ev.getTypeId(), ev.getId() ), fObjectListener );
  }

  private void notifySingleShallowListeners( final Iterable<ChangeEvent> events ) {
    // Each event reaches its global, type and object listeners before the next event is handled.
    for( final ChangeEvent event : events ) {
      notifyChange( event );
    }
  }

  private void notifyTypedListener( final ChangeEvent ev ) {
    notifyListenerInMap( ev, ev.getTypeId(), fTypedListener );
  }
  
  @Override
  public Observable<EntityChangedEvent> whenEntityChanged(final String typeId, final int objectId, final boolean deep) {
      // Each subscription registers its own listener. Only batch callbacks emit, so a subscriber
      // gets one onNext per matching batch call; the per-event callbacks stay empty through
      // Adapter.
      return Observable.unsafeCreate(new Observable.OnSubscribe<EntityChangedEvent>() {
          @Override
          public void call(final Subscriber<? super EntityChangedEvent> subscriber) {
              final IChangeListener ls = new IChangeListener.Adapter() {
                  @Override
                  public void changed(final IEventMap events) {
                      // Carries only the watched type and id, not the events themselves.
                      subscriber.onNext(new EntityChangedEvent(typeId, objectId));
                  }
              };
              final IDisposable disposable = NotificationService.this.add(typeId, objectId, deep, ls);
              // Unsubscribing disposes the registration returned by add.
              subscriber.add(Subscriptions.create(new Action0() {
                  @Override
                  public void call() {
                      disposable.dispose();
                  }
              }));
          }
      });
  }
}
