/*
 * Writes the in-memory index of one update cycle to disk. run optimizes and closes the RAM writer.
 * It then opens the project's index folder with create=true and copies the RAM index into a new
 * writer there. Both writers and both directories are closed in the finally block. An IOException
 * in the main steps becomes a PeldeniaException, and a failed close becomes a PeldeniaIOException.
 */
package ch.peldenia.websearch.index.jobs;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.util.Constants;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.websearch.nls.Messages;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.NullArgumentException;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.RAMDirectory;

@SuppressWarnings("deprecation")
public class FlushWriterJob implements Runnable
{
	private final RAMDirectory fRamDir;
	private final IProject fProject;
	private final IndexWriter fRamIndexWriter;
	
	/**
	 * All three arguments are required, and any null throws NullArgumentException.
	 */
	public FlushWriterJob (final RAMDirectory ramDir, final IndexWriter ramIndexWriter, final IProject project)
	{
		super();
		if (ramDir == null)
		{
			throw new NullArgumentException("ramDir");
		}
		if (ramIndexWriter == null)
		{
			throw new NullArgumentException("ramIndexWriter");
		}
		if (project == null)
		{
			throw new NullArgumentException("project");
		}
		this.fRamDir = ramDir;
		this.fRamIndexWriter = ramIndexWriter;
		this.fProject = project;
	}
	
    public void run()
    {
    	FSDirectory fsDir = null;
    	IndexWriter writer = null;

        try
        {
            // Merges the RAM index segments before they are copied.
            fRamIndexWriter.optimize();
            // Closing commits the pending documents into fRamDir, so addIndexes can read them.
            fRamIndexWriter.close();

            // The index path is the generator path, then the separator, then LUCENE_PATH, the same
            // folder LuceneIndexTaskFactory later uploads from.
            final File pathToIndex = new File(fProject.getGeneratorPath() + File.separator + Constants.LUCENE_PATH);
            fsDir = FSDirectory.getDirectory(pathToIndex, true);
            // create=true discards whatever index was there before, so each flush replaces the
            // index on disk.
            writer = createIndexWriter(fsDir, true);
            writer.addIndexes(new Directory[] { fRamDir });
        } 
        catch (IOException e)
        {
            throw new PeldeniaException(Messages.websearch2, e);
        } 
        finally
        {
        	// Cleanup also runs after a failure, and the helpers skip any object that was never
        	// opened and is still null.
        	closeWriter(fRamIndexWriter);
        	closeDirectory(fRamDir);
        	closeWriter(writer);
        	closeDirectory(fsDir);
        }
    }
    
    private void closeDirectory(final Directory dir) 
    {
    	// A null directory is allowed and does nothing.
    	if (dir == null) return;

    	try
		{
			dir.close();
		} 
    	catch (IOException e)
		{
			throw new PeldeniaIOException(e);
		}
		
	}
    
    private void closeWriter(final IndexWriter writer) 
    {
    	if (writer == null) return;

    	try
		{
			writer.close();
		} 
    	catch (IOException e)
		{
			throw new PeldeniaIOException(e);
		}
		
	}
    
    /**
     * Failures become an unchecked RuntimeException, which the catch in run does not handle.
     */
    private IndexWriter createIndexWriter(Directory directory, boolean create)
	{
		try
		{
			IndexWriter writer = new IndexWriter(directory, new StandardAnalyzer(), create);
			return writer;
		} 
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
