/*
 * Exports project resources one id at a time. Each file copy goes onto a single background thread,
 * and a ResourceExportInformation record saved in the shared MemoriaStore keeps the original id
 * and file name. handle returns before its copy finishes. Only the latest Future is kept, which is
 * enough because copies run in submission order.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.expimp.data.ResourceExportInformation;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ResourceExportHandler implements IRessourceExportImportHandler{

	/**
	 * Copies one source file to one destination; it runs on the executor thread, not the caller's.
	 */
	private static class CopyJob implements Runnable{

		private final File fSource;
		private final File fDestination;

		public CopyJob(File source, File destination) {
			fSource = source;
			fDestination = destination;
		}

		@Override
		public void run() {
			FileIO.binaryCopy(fSource, fDestination);
		}
	}


	private final File fExportDir;
	private final IResourceRepo fResourceRepo;
	private final IImageService fImageService;
	private final ExecutorService fExecutorService = Executors.newSingleThreadExecutor();
	/**
	 * Overwritten on each submit; it stays null until the first resource is handled.
	 */
	private Future<?> fLastFuture;
	private final MemoriaStore fStore;

	public ResourceExportHandler(File exportDir, MemoriaStore store) {
		fExportDir = exportDir;
		fStore = store;
		// Both dependencies come from InjectorProvider, so they must be available when the handler
		// is constructed.
		fResourceRepo = (IResourceRepo) InjectorProvider.getRepo("Resource"); //$NON-NLS-1$
		fImageService = InjectorProvider.getInstance(IImageService.class);
	}

	@Override
	public int handle(int resourceId) {
		// -1 marks both "no resource" and "unknown resource", and nothing is copied or saved in
		// either case.
		if (resourceId == -1) {
			return -1;
		}

		IProjectResource resource = fResourceRepo.get(resourceId);
		if (resource == null) {
			return -1;
		}

		String sourceLocation = fImageService.getLocation(resource);
		File sourceFile = new File(sourceLocation);
		// The destination is the export directory plus the resource's file system name.
		File fileName = new File(fExportDir, resource.getFileSystemName());
		fLastFuture = fExecutorService.submit(new CopyJob(sourceFile, fileName));
		// The returned value is the record's store id, not the resource id.
		return fStore.saveAdditionalObject(new ResourceExportInformation(resourceId, resource.getFileSystemName()));
	}

	public boolean isDone(){
		// True before any copy is submitted.
		if (fLastFuture == null) {
			return true;
		}
		return fLastFuture.isDone();
	}

	/**
	 * Spins until the most recently submitted copy finishes; because the executor has one thread,
	 * this covers every earlier copy. Afterwards the worker thread is released.
	 */
	public void waitForFinishingCopyFiles(){
		while (!isDone()) {
			Thread.yield();
		}
		// After shutdown the executor rejects new copies, so every handle call must come before
		// this method.
		fExecutorService.shutdown();
	}
}
