/*
 * A found item with its label, location text, activity flag and a way to show it.
 */
package ch.peldenia.core.services.search;

public interface ISearchResult {

    String getLabel();

    boolean isActive();

    String getLocation();

    void show();

}
