/*
 * Runs RxJava work on the SWT display thread. Each worker holds a CompositeSubscription, and each
 * scheduled action gets its own BooleanSubscription that is checked just before the action runs,
 * so cancelling either the action or the whole worker stops work that has not started yet.
 * Immediate actions run inline on the display thread or are posted with asyncExec; delayed ones
 * are posted first and then handed to timerExec, which SWT requires to be called on the UI thread.
 */
package ch.peldenia.util.ui.swt;

import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.BooleanSubscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public final class SwtScheduler extends Scheduler {

	static class InnerSwtScheduler extends Scheduler.Worker {

		private InnerSwtScheduler() {
			// not allowed to be instantiated outside of the SwtScheduler
		}

		final CompositeSubscription innerSubscription = new CompositeSubscription();

		@Override
		public boolean isUnsubscribed() {
			return innerSubscription.isUnsubscribed();
		}

		@Override
		public Subscription schedule(final Action0 action) {
			final BooleanSubscription subscription = BooleanSubscription.create();

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Cancellation can happen after posting but before running, so both flags are
					// read here; removing afterwards keeps finished actions from piling up in the
					// composite.
					if (!innerSubscription.isUnsubscribed() && !subscription.isUnsubscribed()) {
						action.call();
						innerSubscription.remove(subscription);
					}
				}
			};

			innerSubscription.add(subscription);
			Display display = Display.getDefault();
			// On the UI thread the action finishes before schedule returns.
			if (isUiThread(display)) {
				runnable.run();
			} else {
				display.asyncExec(runnable);
			}

			// Cancels only this action and drops it from the worker's composite.
			return Subscriptions.create(new Action0() {
				@Override
				public void call() {
					subscription.unsubscribe();
					innerSubscription.remove(subscription);
				}
			});
		}

		@Override
		public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
			// Negative delays become zero; three SECONDS gives 3000. timerExec takes an int, so
			// larger values are rejected rather than wrapped by the cast below.
			long delay = Math.max(0L, unit.toMillis(delayTime));

			assertThatTheDelayIsValidForTheTimer(delay);

			final BooleanSubscription subscription = BooleanSubscription.create();

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (!innerSubscription.isUnsubscribed() && !subscription.isUnsubscribed()) {
						action.call();
						innerSubscription.remove(subscription);
					}
				}
			};

			innerSubscription.add(subscription);
			final Display display = Display.getDefault();
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					display.timerExec((int) delay, runnable);
				}
			});

			return Subscriptions.create(new Action0() {
				@Override
				public void call() {
					subscription.unsubscribe();
					innerSubscription.remove(subscription);
				}
			});
		}

		@Override
		public void unsubscribe() {
			// Marks every pending action's check as unsubscribed, so none of them will run.
			innerSubscription.unsubscribe();
		}

		private boolean isUiThread(Display display) {
			if (Thread.currentThread() == display.getThread()) {
				return true;
			}
			return false;
		}
	}

	private static final SwtScheduler INSTANCE = new SwtScheduler();

	public static SwtScheduler getInstance() {
		return INSTANCE;
	}

	private static void assertThatTheDelayIsValidForTheTimer(long delay) {
		if (delay < 0 || delay > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(String.format("The SWT timer only accepts non-negative delays up to %d milliseconds.", Integer.MAX_VALUE));
		}
	}

	SwtScheduler() {
		// not allowed to be instantiated outside of getInstance()
	}

	@Override
	public Worker createWorker() {
		return new InnerSwtScheduler();
	}
}
