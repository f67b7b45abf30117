package ch.peldenia.core.services.websearch;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Builds the search index of the website. An update session is beginUpdate, then update for each
 * generated page, then endUpdate.
 */
public interface ISearchIndexService extends ISearchIndexUpdater, IDisposable {

	void beginUpdate();

	/**
	 * Ends the session and writes the index of the given project.
	 */
	void endUpdate(IProject project);

	/**
	 * @return <code>true</code> once all work of the ended sessions is done
	 */
	boolean isFinish();

}
