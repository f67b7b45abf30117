/*
 * Chains the event iterators of several event maps into a single pass, in the order the given
 * collection yields them.
 */
package ch.peldenia.core.services.notification;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reduces a collection of event maps to a single iterator.
 */
public class CompoundIterator implements Iterator<ChangeEvent> {

  private Iterator<? extends IEventMap> fMasterIterator;
  private Iterator<ChangeEvent> fCurrentIterator;

  /**
   * @param lists to be iterated over
   */
  public CompoundIterator( Collection<? extends IEventMap> lists ) {
    fMasterIterator = lists.iterator();
    if( fMasterIterator.hasNext() ) {
      fCurrentIterator = fMasterIterator.next().iterator();
    } else {
      // An empty collection gets an empty iterator, so hasNext can answer false without null
      // checks.
      fCurrentIterator = new ArrayList<ChangeEvent>().iterator();
    }
  }

  @Override
  public boolean hasNext() {
    // Skips any run of empty maps. Callers must call hasNext before next, because next alone never
    // moves on to the following map's iterator.
    while( !fCurrentIterator.hasNext() ) {
      if( !fMasterIterator.hasNext() ) {
        return false;
      }
      fCurrentIterator = fMasterIterator.next().iterator();
    }
    return true;
  }

  @Override
  public ChangeEvent next() {
    return fCurrentIterator.next();
  }

  @Override
  public void remove() {
    Assert.notSupported();
  }

}
