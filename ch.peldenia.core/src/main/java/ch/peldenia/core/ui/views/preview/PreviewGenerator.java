/*
 * Generates preview pages and announces the URL of each generated page on a publish subject, which
 * whenPageGenerated exposes. There are three entry points, and each runs in hourglass mode. A
 * browser location change generates the navigation page found for that local address. A
 * PreviewNeedsUpdateEvent from the subscribed change stream optionally regenerates the current
 * page and announces its paragraph-anchor URL. generate() regenerates the current page and loads
 * it into the context's browser. The shared fGenerating flag drops any call made while another
 * generation on the same instance is running. start subscribes to the change stream once, and stop
 * or dispose unsubscribes and completes the subject.
 */
package ch.peldenia.core.ui.views.preview;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.apache.IApacheService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.preview.PreviewService;
import ch.peldenia.ng.GeneratePageEvent;
import ch.peldenia.ng.ShowPageEvent;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.ui.services.IDisposable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class PreviewGenerator implements IDisposable, LocationListener  {

	/**
	 * Set for the duration of a generation; an entry point that finds it set returns without doing
	 * anything.
	 */
	private boolean fGenerating;
	private final Observable<PreviewService.PreviewNeedsUpdateEvent> fChanges$;
	protected boolean fUrlChanged;
	/**
	 * Subscription to fChanges$, null until start. Once it is non-null, start becomes a no-op and
	 * dispose does its work. dispose does not reset it, so calling start after dispose does not
	 * resubscribe.
	 */
	private Subscription fDispose;
	private final PublishSubject<ShowPageEvent> fPageGeneratedSubject;
	/**
	 * Null when the changes-only constructor is used; generate() dereferences it, so it needs the
	 * context constructor.
	 */
	private IPreviewGeneratorContext fContext;

	public PreviewGenerator(Observable<PreviewService.PreviewNeedsUpdateEvent> changes) {
		fChanges$ = changes;
		fPageGeneratedSubject = PublishSubject.create();
	}

	/**
	 * For a browser in the workbench: its location changes generate the local page, and
	 * generate() shows the current page in it.
	 */
	public PreviewGenerator(final IPreviewGeneratorContext context) {
		// A never-emitting stream means start subscribes to nothing, so this instance generates
		// only on location changes and explicit calls.
		this(Observable.<PreviewService.PreviewNeedsUpdateEvent>never());
		fContext = context;
	}

	public void changed(final LocationEvent event) {
	}

	public void changing(final LocationEvent event) {
		// Wraps the browser's target location, so browser events and other callers share one path.
		changing(new GeneratePageEvent(event.location));
	}

	public void changing(final GeneratePageEvent event) {
		if (fGenerating) {
			return ;//-- justified mutual exclusion
		}
		// The finally block clears the flag even if generation throws, so later requests are not
		// locked out.
		fGenerating = true;
		try {
			generateLocationChanged(event);
		} finally {
			fGenerating = false;
		}
	}

	public void dispose() {
		// There is nothing to release when start was never called, and in that case the subject is
		// also left open.
		if (fDispose == null) {
			return;
		}
		// Unsubscribing first stops the change stream from pushing new events after the subject is
		// completed.
		fDispose.unsubscribe();
		fPageGeneratedSubject.onCompleted();
	}

	public void generate(final PreviewService.PreviewNeedsUpdateEvent event) {
		if (fGenerating) {
			return; //-- justified mutual exclusion
		}
		fGenerating = true;
		try {
			SWTHelper.runInHourGlassMode(new Runnable() {
				public void run() {
					// When mustGenerate is false, nothing is regenerated and only the URL with the
					// paragraph's anchor is announced.
					if (event.mustGenerate()) {
						PeldeniaWorkbench.generateCurrentPage();
					}
					String url = PeldeniaWorkbench.getLocalHostAddress(event.getParagrahpId().asHtmlAnchor());
					fPageGeneratedSubject.onNext(new ShowPageEvent(url));
				}
			});
		} finally {
			fGenerating = false;
		}
	}

	public void generate() {
		if (fGenerating) {
			return; //-- justified mutual exclusion
		}
		fGenerating = true;
		try {
			generateCurrentPage();
		} finally {
			fGenerating = false;
		}
	}

	public void start() {
		if (fDispose != null) {
			return;
		}
		// Each change event calls generate(event). If another generation is running, that event is
		// dropped, not queued.
		fDispose = fChanges$.subscribe(onNext());
	}

	public void stop() {
	  dispose();
	}

	/**
	 *
	 * @return an event (current url) when generation of a page occurred initiated on this class
	 */
    public Observable<ShowPageEvent> whenPageGenerated() {
        // Returned as a PublishSubject, so subscribers only see pages generated after they
        // subscribe.
        return fPageGeneratedSubject;
    }

    private void generateCurrentPage() {
        SWTHelper.runInHourGlassMode(new Runnable() {
            public void run() {
                PeldeniaWorkbench.generateCurrentPage();
                String url = PeldeniaWorkbench.getLocalHostAddress();
                fPageGeneratedSubject.onNext(new ShowPageEvent(url));
                // The browser may have been disposed during generation; the subject is notified
                // before this check either way.
                if (!fContext.isBrowserDisposed()) {
                    fContext.setUrl(url);
                }
            }
        });
    }

    private void generateLocationChanged(final GeneratePageEvent event) {
        SWTHelper.runInHourGlassMode(new Runnable() {
            public void run() {
                INavigationPage page = InjectorProvider.getInstance(IApacheService.class)
                        .getNavigationPageFromLocalHostAddress(event.getPageUrl() );
                // In that case nothing is generated and no event is published.
                if (page == null) {
                    // not a local browser address
                    return;
                }
                // Generates the page together with its image before the event below announces it.
                InjectorProvider.getInstance(IGeneratorService.class).generateBlockingWithImage(page);

                // Announces the URL that was requested, not a recomputed one.
                fPageGeneratedSubject.onNext(new ShowPageEvent(event.getPageUrl()));
            }
        });
    }

    private Action1<? super PreviewService.PreviewNeedsUpdateEvent> onNext() {
        return new Action1<PreviewService.PreviewNeedsUpdateEvent>() {
            public void call(final PreviewService.PreviewNeedsUpdateEvent event) {
                generate(event);
            }
        };
    }


}
