/*
 * Top level of the event map: it routes each event by type id to an ObjectMap, which splits by
 * object id again. Iteration chains all types through CompoundIterator in HashMap order.
 */
package ch.peldenia.core.services.notification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores a list of events by typeId.
 */
public class TypeMap implements IEventMap {

  private final Map<String, ObjectMap> fMaps = new HashMap<>();

  public void add( final ChangeEvent event ) {
    // get returns ObjectMap directly, so no cast is needed before adding the event.
    ObjectMap map = get( event.getTypeId() );
    if( map == null ) {
      map = new ObjectMap();
      fMaps.put( event.getTypeId(), map );
    }
    map.add( event );
  }

  @Override
  public ObjectMap get( final Object key ) {
    return fMaps.get( key );
  }

  @Override
  public boolean hasEvents() {
    if( fMaps.size() > 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public Iterator<ChangeEvent> iterator() {
    return new CompoundIterator( fMaps.values() );
  }
}
