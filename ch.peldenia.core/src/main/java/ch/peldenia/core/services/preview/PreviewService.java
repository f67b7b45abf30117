/*
 * Merges site selection, page content, design and paragraph focus changes into one stream of
 * preview update events. Callers push focus through sendActiveParagrahId and design changes
 * through designChanged into two subjects. whenPreviewNeedsUpdate combines those subjects with the
 * workbench's observable site. Selection, content and design changes produce events with
 * mustGenerate true, and focus changes produce events with it false.
 */
package ch.peldenia.core.services.preview;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.observable.site.EntityChangedEvent;
import ch.peldenia.core.observable.site.IObservableSite;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.ng.ParagraphId;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class PreviewService extends AbstractService implements IPreviewService {

	/**
	 * Recieve a {@linkplain ParagraphId} when ever the selected paragraph chagnes. <code>ParagraphId.getUndefined()</code> if not paragraph is selected.
	 */
	private final PublishSubject<ParagraphId> fParagraphFocusChange$ = PublishSubject.create();

	/**
	 * The boolean carries no meaning; each value only signals that a design change happened.
	 */
	private final PublishSubject<Boolean> fDesignChange$ = PublishSubject.create();

	/**
	 * Holds one pending paragraph id to suppress; 0 means nothing is pending.
	 */
	private int fParagraphIdToIgnore;

	public interface PreviewNeedsUpdateEvent {
		boolean mustGenerate();

		EntityChangedEvent getEntityChangedEvent();

		ParagraphId getParagrahpId();
	}

	@Override
	public void designChanged() {
		fDesignChange$.onNext(true);
	}

	@Override
	public void dispose() {
		// We don't need to do anything here
	}

	@Override
	public void ignoreNextActiveParagraphChange(final int paragraphId) {
		fParagraphIdToIgnore = paragraphId;
	}

	@Override
	public void sendActiveParagrahId(final int paragraphId) {
		// Only a positive id arms the suppression, and the next call clears it whether or not the
		// ids match. For example, ignore(7) then send(7) emits nothing, while ignore(7), send(3),
		// send(7) emits both 3 and 7.
		if (fParagraphIdToIgnore > 0) {
			final int idToIgnore = fParagraphIdToIgnore;
			fParagraphIdToIgnore = 0;
			if (paragraphId == idToIgnore) {
				return;
			}
		}
		fParagraphFocusChange$.onNext(new ParagraphId(paragraphId));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Observable<PreviewNeedsUpdateEvent> whenPreviewNeedsUpdate() {
		// Each call builds a new chain, and PublishSubject does not replay, so focus or design
		// changes sent before subscribing are lost.
		final IObservableSite obs = PeldeniaWorkbench.getObservableSite();

		//@formatter:off
		final Observable<EntityChangedEvent> whenDesignChange$ =
			fDesignChange$.withLatestFrom(
				obs.whenSiteSelectionChanged(),
				toEntityChangedEvent());

		// Each selection, content or design change is paired with the latest focused paragraph and
		// marked as needing generation. A design change is only emitted once a site selection has
		// been seen, and it reuses that latest selection event.
		final Observable<PreviewNeedsUpdateEvent> changeThatNeedsPageGeneration$ =
			Observable.merge(
				obs.whenSiteSelectionChanged(),				// Site selection has changed
				obs.whenContentOfCurrentPageChanged(), 		// Content changed
				whenDesignChange$) 							// Design change
			.doOnNext(onNextChangeLog())
			.<ParagraphId, PreviewNeedsUpdateEvent>withLatestFrom(
				fParagraphFocusChange$.startWith(ParagraphId.getUndefined()),	// Set undefined (no paragraph) on startup withLatestFrom does only work once both sequences have pushed at least one event.
				toChangeThatNeedsGeneration())
			.doOnNext(new Action1<PreviewNeedsUpdateEvent>() {
				@Override
				public void call(final PreviewNeedsUpdateEvent event) {
					System.out.println("Merged Stream withLatestFrom ParagraphFoucsChange$ for change that requires generate: " + event);
				}
			});

		// A focus change is skipped if it equals the previous one by ParagraphId equality. Bursts
		// within 50 ms collapse to the last one, which is sent only after a site selection exists,
		// with mustGenerate false.
		final Observable<PreviewNeedsUpdateEvent> whenParagraph$ = fParagraphFocusChange$
			.distinctUntilChanged()
			.debounce(50, TimeUnit.MILLISECONDS)
			.withLatestFrom(
				obs.whenSiteSelectionChanged(), 					// Site selection has changed
				combine());

		// The combined stream is debounced by 50 microseconds, so when two events arrive within
		// that window only the later one is emitted, whichever branch it came from.
		final Observable<PreviewNeedsUpdateEvent> whenPreviewNeedsUpdate$ = Observable.merge(// Merge the two observables
			changeThatNeedsPageGeneration$,
			whenParagraph$)
			.debounce(50, TimeUnit.MICROSECONDS);

		//@formatter:on

		return whenPreviewNeedsUpdate$;
	}

	/**
	 * The arguments are ordered paragraph first because the source of whenParagraph$ is the focus
	 * subject.
	 */
	private Func2<? super ParagraphId, ? super EntityChangedEvent, ? extends PreviewNeedsUpdateEvent> combine() {
		return new Func2<ParagraphId, EntityChangedEvent, PreviewNeedsUpdateEvent>() {
			@Override
			public PreviewNeedsUpdateEvent call(final ParagraphId paragraphId, final EntityChangedEvent event) {
				return createPreviewNeedsUpdateEvent(event, paragraphId, false);
			}
		};
	}

	/**
	 * Builds an immutable event that captures the three given values.
	 */
	private PreviewNeedsUpdateEvent createPreviewNeedsUpdateEvent(final EntityChangedEvent event, final ParagraphId paragraphId,
			final boolean mustGenerate) {
		return new PreviewNeedsUpdateEvent() {

			@Override
			public EntityChangedEvent getEntityChangedEvent() {
				return event;
			}

			@Override
			public ParagraphId getParagrahpId() {
				return paragraphId;
			}

			@Override
			public boolean mustGenerate() {
				return mustGenerate;
			}
		};
	}

	private Action1<? super EntityChangedEvent> onNextChangeLog() {
		return new Action1<EntityChangedEvent>() {
			@Override
			public void call(final EntityChangedEvent event) {
				System.out.println("Merged Stream for change that requires generate: " + event);
			}
		};
	}

	private Func2<? super EntityChangedEvent, ? super ParagraphId, ? extends PreviewNeedsUpdateEvent> toChangeThatNeedsGeneration() {
		return new Func2<EntityChangedEvent, ParagraphId, PreviewNeedsUpdateEvent>() {
			@Override
			public PreviewNeedsUpdateEvent call(final EntityChangedEvent event, final ParagraphId paragraphId) {
				return createPreviewNeedsUpdateEvent(event, paragraphId, true);
			}
		};
	}

	/**
	 * Drops the boolean signal and keeps the latest site selection event.
	 */
	private Func2<? super Boolean, ? super EntityChangedEvent, ? extends EntityChangedEvent> toEntityChangedEvent() {
		return new Func2<Boolean, EntityChangedEvent, EntityChangedEvent>() {
			@Override
			public EntityChangedEvent call(final Boolean designChange, final EntityChangedEvent event) {
				return event;
			}
		};
	}

}
