/*
 * Checks that a delete waits for a copy of the same image that is still running, then runs. A stub
 * factory hands the service jobs that block on a latch, record their name in a shared list and
 * then run the service's post action. The test releases the copy only after the deleting thread
 * has started waiting.
 */
package ch.peldenia.core.services.image.deploy.internal;

import static org.junit.Assert.assertEquals;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployJobFactory;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The deploy service's queue, with jobs that only note that they ran. */
public class DeployServiceTest {

	/**
	 * Names of the jobs in the order they ran. It is written from the jobs' threads and read by
	 * the test thread, hence a concurrent list.
	 */
	private final List<String> fRuns = new CopyOnWriteArrayList<>();
	private final CountDownLatch fCopyMayEnd = new CountDownLatch(1);

	/** Deleting an image whose copy is still queued waits for the copy, then deletes. */
	@Test
	public void deleteRunsAfterTheQueuedCopy() throws Exception {
		IDeployableImage image = (IDeployableImage) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDeployableImage.class }, (proxy, method, args) -> "image.png");
		DeployService service = new DeployService(new IDeployJobFactory() {
			public IImageJob2 createCopyJob(IDeployableImage deployable, Runnable postAction) {
				return job("copy", fCopyMayEnd, postAction);
			}

			public IImageJob2 createDeleteJob(IDeployableImage deployable, Runnable postAction) {
				return job("delete", new CountDownLatch(0), postAction);
			}

			public IImageJob2 createGenerateJob(IDeployableImage deployable, Runnable postAction) {
				return job("generate", new CountDownLatch(0), postAction);
			}
		});
		service.asyncCopy(image);
		Thread deleter = new Thread(() -> service.delete(image));
		deleter.start();
		// Spins until the deleter is parked, so delete was called while the copy was still
		// blocked. Releasing the copy earlier could let the order pass without any waiting.
		while (deleter.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		fCopyMayEnd.countDown();
		// Bounded wait, so a delete that never returns fails the assertion instead of hanging the
		// test.
		deleter.join(5000);
		assertEquals(List.of("copy", "delete"), fRuns);
		service.dispose();
	}

	private IImageJob2 job(String pName, CountDownLatch pMayEnd, Runnable pPostAction) {
		CountDownLatch done = new CountDownLatch(1);
		return new IImageJob2() {
			public void addThumbnailFuture(ThumbnailFuture future) {
			}

			public String getJobId() {
				return "image.png";
			}

			public void join() {
				try {
					done.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}

			public void run() {
				try {
					pMayEnd.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				fRuns.add(pName);
				// The name is recorded before the latch opens, and the post action runs last, so
				// whoever returns from join already sees the entry in fRuns.
				done.countDown();
				pPostAction.run();
			}
		};
	}
}
