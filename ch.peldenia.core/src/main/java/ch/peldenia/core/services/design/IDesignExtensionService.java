package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Creates a design from a theme and design name, and lists every known design.
 */
public interface IDesignExtensionService extends IDisposable {

    IDesignTheme createDesign(String theme, String designName);

    Iterable<IDesignTheme> getAllDesigns();
}
