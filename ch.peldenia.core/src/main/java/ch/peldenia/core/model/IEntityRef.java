package ch.peldenia.core.model;

import ch.peldenia.core.services.search.Path;

public interface IEntityRef extends IPureEntity {
    /**
     * Entity returns null unless a subclass overrides it.
     */
    public String getLabel();

    /**
     * activity test
     *
     * @param path
     *            to test
     */
    public void testIfPathIsActive(Path path);
}
