/*
 * Declares two RxJava streams of entity-change events, for site selection and current-page
 * content.
 */
package ch.peldenia.core.observable.site;

import rx.Observable;

public interface IObservableSite {
  Observable<EntityChangedEvent> whenSiteSelectionChanged();

  Observable<EntityChangedEvent> whenContentOfCurrentPageChanged();
}
