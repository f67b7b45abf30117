/*
 * Middle level of the event map: it groups one type's events by object id into EventLists. Each
 * list is created on the first event for that id. Iteration streams every list through
 * CompoundIterator.
 */
package ch.peldenia.core.services.notification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores the events of a type on a per object basis (objectId).
 */
public class ObjectMap implements IEventMap {

  private final Map<Integer, EventList> fEventLists = new HashMap<>();

  public void add( final ChangeEvent event ) {
    // The int id is boxed to Integer, matching the map's keys; get takes Object, so a Long key
    // would find nothing.
    EventList list = get( event.getId() );
    if( list == null ) {
      list = new EventList();
      fEventLists.put( event.getId(), list );
    }
    list.add( event );
  }

  @Override
  public EventList get( final Object key ) {
    return fEventLists.get( key );
  }

  @Override
  public boolean hasEvents() {
    // Every list is created together with its first event, so a non-empty map always has events.
    if( fEventLists.size() > 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public Iterator<ChangeEvent> iterator() {
    return new CompoundIterator( fEventLists.values() );
  }
}
