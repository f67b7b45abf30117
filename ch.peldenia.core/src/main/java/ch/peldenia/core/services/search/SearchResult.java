/*
 * Pairs a result label with the path to its entity. Location and activity come from the path, and
 * show asks the search service to navigate along it.
 */
package ch.peldenia.core.services.search;

import ch.peldenia.core.services.data.InjectorProvider;

public class SearchResult implements ISearchResult {

    IPath fPath;
    private String fLabel;

    public SearchResult( String label, IPath path ) {
        fLabel = label;
        fPath = path;
    }

    @Override
    public String getLabel() {

        return fLabel;
    }

    @Override
    public String getLocation() {

        return fPath.getLabel();
    }

    @Override
    public boolean isActive() {

        return fPath.isActive();
    }

    @Override
    public void show() {
        InjectorProvider.getInstance( ISearchService.class ).display( fPath );
    }

}
