/*
 * Runs a task repeatedly on its own single scheduler thread, either directly or by posting it to
 * the SWT UI thread, until dispose stops the scheduler.
 */
package ch.peldenia.util.ui.swt;

import ch.peldenia.util.model.dispose.IDisposable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.widgets.Display;

/**
 * Simple thread timer that calls a run method in fixed intervalls. This class
 * is implemented using {@link Executors}.
 * 
 */
public final class PeriodicTimer implements IDisposable {

    private final ScheduledExecutorService fExecutor;

    public PeriodicTimer(long period, Runnable runnable) {
        // Shorthand: the period is in milliseconds and the task runs on the UI thread.
        this(period, TimeUnit.MILLISECONDS, true, runnable);
    }

    public PeriodicTimer(long period, TimeUnit timeUnit, final boolean syncWithGui, final Runnable runnable) {
        if (runnable == null) {
            throw new NullArgumentException("runnable"); //$NON-NLS-1$
        }
        this.fExecutor = Executors.newSingleThreadScheduledExecutor();

        Runnable command = new Runnable() {
            @Override
            public void run() {

                // Without GUI sync the task runs on the scheduler thread, and an exception it
                // throws stops all later runs, as ScheduledExecutorService does.
                if (!syncWithGui) {
                    runnable.run();
                    return;
                }
                Display display = Display.getDefault();
                if (display == null) {
                    return;
                }
                if (display.isDisposed()) {
                    return;
                }
                try {
                    // asyncExec only queues the task, so the fixed delay counts from posting, not
                    // from when the UI thread finishes it.
                    display.asyncExec(runnable);
                } catch (NullPointerException e) {
                }
            }
        };
        // The initial delay is 0, so the first run starts at once; with a period of 500 ms each
        // later run waits 500 ms after the previous command returns.
        this.fExecutor.scheduleWithFixedDelay(command, 0, period, timeUnit);
    }

    @Override
    public void dispose() {
        // shutdownNow interrupts a running command and cancels later runs, but tasks already
        // queued on the Display can still run.
        this.fExecutor.shutdownNow();
    }
}
