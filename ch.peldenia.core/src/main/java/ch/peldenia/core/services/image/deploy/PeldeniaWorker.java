package ch.peldenia.core.services.image.deploy;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs queued jobs one at a time, in put order, on a single daemon thread at minimum priority.
 * isFinish reports whether every job put so far has completed.
 */
public final class PeldeniaWorker<T extends Runnable> implements IDisposable {

  private final LinkedBlockingQueue<T> fQueue;

  private final Thread fThread;

  /**
   * Counts jobs put but not yet finished. Unlike the queue size, it stays above zero while a taken
   * job is still running.
   */
  private int fLatchCounter; // guarded by this (synchronized)

  /**
   * Creates the Threaded-Worker.
   * 
   * @param name
   *          the name of the Thread
   */
  public PeldeniaWorker(final String name) {
    fQueue = new LinkedBlockingQueue<T>();
    fThread = new Thread(createRunnable(), name);
    fThread.setDaemon(true);
    fThread.setPriority(Thread.MIN_PRIORITY);
    fThread.start();
  }

  @Override
  public void dispose() {
    // Ending the loop this way leaves any still-queued jobs unrun.
    fThread.interrupt();
  }

  /**
   * Returns the number of queued jobs.
   * 
   * @return the queue-size
   */
  public int getJobCount() {
    return fQueue.size();
  }

  /**
   * Returns the isFinish.
   * 
   * @return <code>true</code> if the worker do not have to do
   */
  public synchronized boolean isFinish() {
    if (fLatchCounter == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Sets a new job at the worker. The method blocks until the worker can insert the job. The
   * job-insert and the latch-increment is atomic.
   * 
   * @param job
   *          the job to do..
   */
  public synchronized void put(final T job) {
    // The monitor is held across enqueue and increment. If the worker takes and runs the job
    // first, decrementLatch waits for this lock, so the counter cannot drop below zero.
    try {
      fQueue.put(job);
      fLatchCounter++;

    } catch (final Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Creates the runnable of the worker-thread.
   * 
   * @return returns the runnable for the thread.
   */
  private Runnable createRunnable() {
    return new Runnable() {

      @Override
      public void run() {

        // The InterruptedException handler restores the flag, so an interrupt during take ends the
        // loop.
        while (!Thread.interrupted()) {
          try {
            // take blocks until an element is available
            final T aRun = fQueue.take();
            aRun.run();

            decrementLatch();

          } catch (final InterruptedException e) {
            // Interrupt the current thread to prevent the swallowing of the interrupt exception
            Thread.currentThread().interrupt();
          } catch (final Exception e) {
            // A job that throws still counts as finished, so isFinish can reach true.
            decrementLatch();
            Assert.log(e);
          }
        }
      }
    };
  }

  /**
   * decrements the latch-counter.
   */
  private synchronized void decrementLatch() {
    fLatchCounter--;

    if (fLatchCounter < 0) {
      throw new IllegalStateException("Unexpected latch-value: " + fLatchCounter);
    }
  }
}
