/*
 * Bottom level of the event map: a plain list of events in insertion order. It has no sub-buckets,
 * so lookup by key is not supported.
 */
package ch.peldenia.core.services.notification;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates a list of events in a batch.
 */
public class EventList implements IEventMap {

  private final List<ChangeEvent> fEvents = new ArrayList<>();

  public void add( ChangeEvent event ) {
    fEvents.add( event );
  }

  @Override
  public IEventMap get( Object key ) {
    Assert.notSupported();
    return null;
  }

  @Override
  public boolean hasEvents() {
    // True once a single add has happened; the same event added twice counts twice.
    if( fEvents.size() > 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public Iterator<ChangeEvent> iterator() {
    return fEvents.iterator();
  }

}
