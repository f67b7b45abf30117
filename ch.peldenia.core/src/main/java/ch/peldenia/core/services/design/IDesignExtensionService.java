package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Creates a design from a design id and theme id, and lists every known design.
 */
public interface IDesignExtensionService extends IDisposable {

    IDesignTheme createDesign(String designId, String themeId);

    Iterable<IDesignTheme> getAllDesigns();
}
