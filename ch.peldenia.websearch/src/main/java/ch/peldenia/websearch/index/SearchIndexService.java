/*
 * Builds an in-memory Lucene index during a generation run and hands the work to a background
 * worker. Calls must come in the order beginUpdate, then any number of update calls, then
 * endUpdate. Any call out of that order is logged and ignored. beginUpdate creates a fresh RAM
 * directory and writer. Each update queues an UpdateIndexJob that shares that writer. endUpdate
 * queues a FlushWriterJob and gives up both objects, so a new cycle can begin. When the current
 * project has search disabled, beginUpdate, endUpdate and update do nothing.
 */
package ch.peldenia.websearch.index;

import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.websearch.ISearchIndexService;
import ch.peldenia.core.services.image.deploy.PeldeniaWorker;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.websearch.index.jobs.FlushWriterJob;
import ch.peldenia.websearch.index.jobs.UpdateIndexJob;

import java.io.IOException;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;

public final class SearchIndexService implements ISearchIndexService
{
	/**
	 * Holds the update and flush jobs; isFinish reports its state.
	 */
	private final PeldeniaWorker< Runnable > fJobs;
	/**
	 * The directory and writer are both set during an update cycle and both null outside of one.
	 */
	private RAMDirectory fDirectory;
	private IndexWriter fIndexWriter;

	public SearchIndexService()
	{
		fJobs = new PeldeniaWorker< Runnable >( "updateSearchIndex" );
	}

	public void beginUpdate()
	{
		if (isSearchDisabled())
		{
			return;
		}
		
		// A second beginUpdate without an endUpdate keeps the pending writer instead of replacing
		// it.
		if ((fDirectory != null) || (fIndexWriter != null))
		{
			Assert.log("[beginUpdate] Abbort, search-index writer in illegalState");
			return;
		}

		fDirectory = new RAMDirectory();
		// create=true starts an empty index in the new RAM directory.
		fIndexWriter = createIndexWriter(fDirectory, true);
	}

	public void dispose()
	{
	}

	public void endUpdate(IProject project)
	{
		if (isSearchDisabled())
		{
			return;
		}
		
		if ((fDirectory == null) || (fIndexWriter == null))
		{
			Assert.log("[endUpdate] Abbort, search-index writer in illegalState");
			return;
		}

		//
		// flush job, append flush-job to fJobs
		final FlushWriterJob job = new FlushWriterJob(fDirectory, fIndexWriter, project);
		// The flush job is queued after every update job from this cycle.
		fJobs.put(job);
		
		//
		// finish
		fDirectory = null;
		fIndexWriter = null;
	}

	public boolean isFinish()
	{
		return fJobs.isFinish();
	}

	public void update(final IGeneratorContext context, final IHtmlPageContent page, final String content)
	{
		// Pages not marked for the index are skipped before the project is looked up.
		if (page.isInSearchIndex() == false)
		{
			return;
		}
		if (isSearchDisabled())
		{
			return;
		}

		if ((fDirectory == null) || (fIndexWriter == null))
		{
			Assert.log("[update] Abbort, search-index writer in illegalState");
			return;
		}

		//
		// create update-job, append update-job to fJobs
		final UpdateIndexJob task = new UpdateIndexJob(fIndexWriter, content, page);
		fJobs.put(task);
	}

	//
	// private methods
	//

	private IndexWriter createIndexWriter(Directory directory, boolean create)
	{
		try
		{
			final IndexWriter writer = new IndexWriter(directory, new StandardAnalyzer(), create);
			return writer;
		} catch (final IOException e)
		{
			// The IOException is wrapped so beginUpdate needs no checked exception.
			throw new RuntimeException(e);
		}
	}

	private boolean isSearchDisabled()
	{
		IProject currentProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		// The current project is read on every call, so the flag can change between cycles.
		return (currentProject.isSearchEnabled() == false);
	}
}
