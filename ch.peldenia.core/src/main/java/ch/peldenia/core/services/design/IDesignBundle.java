/*
 * Gives access to one design's resources: its description, name and ids, its design and theme XML,
 * global CSS, theme images and previews as URLs, texts by id, and a version.
 */
package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignDescription;
import ch.peldenia.core.design.ITemplatePathResolver;

import java.net.URL;

public interface IDesignBundle extends ITemplatePathResolver {

    IDesignDescription getDesignDescription();

    String getDesignId();

    String getDesignName();

    URL getDesignXML();

    URL getGlobalCss();

    String getNameInFileSystem();

    String getTextById(String textId);

    URL getThemeImage(String themeId, String imageId);

    URL getThemePreviewImage(String themeId);

    URL getThemeXML(String themeId);

    String getVersion();

}
