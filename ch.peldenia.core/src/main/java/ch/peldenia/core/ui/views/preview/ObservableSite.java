/*
 * Turns navigation selection changes into streams of entity-change events for a site. Each
 * selected element becomes an EntityChangedEvent carrying its type id and id. For the page-content
 * stream, each such event is switched to the stream that the injected page-changes function
 * returns for that type id and id. As a result, only changes of the most recently selected page
 * are emitted.
 */
package ch.peldenia.core.ui.views.preview;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.observable.site.EntityChangedEvent;
import ch.peldenia.core.observable.site.IObservableSite;
import ch.peldenia.util.Supplier;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func3;

public class ObservableSite implements IObservableSite {
    private final Supplier<Observable<IAbstractNavigationElement>> fSiteSelectionChangesSupplier;
    /**
     * Called with a type id, an id and a Boolean. Each time the selection changes, its result
     * replaces the stream used for the previous page.
     */
    private final Func3<String, Integer, Boolean, Observable<EntityChangedEvent>> fCurrentPageChangesSupplier;

    public ObservableSite(Supplier<Observable<IAbstractNavigationElement>> siteSelectionChangesSupplier,
            Func3<String, Integer, Boolean, Observable<EntityChangedEvent>> currentPageChangesSupplier) {
        fSiteSelectionChangesSupplier = siteSelectionChangesSupplier;
        fCurrentPageChangesSupplier = currentPageChangesSupplier;
    }

    /** {@inheritDoc} */
    public Observable<EntityChangedEvent> whenContentOfCurrentPageChanged() {
        // switchMap unsubscribes from the previous page's change stream when a new selection
        // arrives, so changes of a page that is no longer selected are dropped.
        return whenSiteSelectionChanged().switchMap(toContentChangesOfPage());
    }

    /** {@inheritDoc} */
    public Observable<EntityChangedEvent> whenSiteSelectionChanged() {
        // The supplier is asked for an observable on every call, so each caller gets whatever
        // stream it returns at that moment.
        return fSiteSelectionChangesSupplier.get().map(toEntityChangedEvent());
    }

    private Func1<EntityChangedEvent, Observable<EntityChangedEvent>> toContentChangesOfPage() {
        return new Func1<EntityChangedEvent, Observable<EntityChangedEvent>>() {
            public Observable<EntityChangedEvent> call(EntityChangedEvent event) {
                return whenPageContentChangesFrom(event);
            }
        };
    }

    private Func1<IAbstractNavigationElement, EntityChangedEvent> toEntityChangedEvent() {
        return new Func1<IAbstractNavigationElement, EntityChangedEvent>() {
            public EntityChangedEvent call(IAbstractNavigationElement ele) {
                // Only the type id and id are kept; nothing else from the element is carried in
                // the event.
                return new EntityChangedEvent(ele.getTypeId(), ele.getId());
            }
        };
    }

    private Observable<EntityChangedEvent> whenPageContentChangesFrom(EntityChangedEvent event) {
        // The Boolean argument is always true here.
        return fCurrentPageChangesSupplier.call(event.getTypeId(), event.getId(), true);
    }
}
