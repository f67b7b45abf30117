/*
 * Declares per-theme access to HTML colors and images, both for reading and storing, along with an
 * adapter for the v4 design system that may be null and registration of color-change listeners.
 */
package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.api.design.v4.adapter.IV4DesignSystemAdapter;
import ch.peldenia.core.model.image.handle.IImageUsageHandle;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.properties.pic.IPicModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IDesignService extends IDisposable {

    IDisposable addListener(IDesignServiceListener listener);

    String getHtmlColor(IDesignTheme designTheme, IThemeColor color);

    ImageUsageHandle getImageUsage(IDesignTheme designTheme, IThemeImage image);

    ImageUsageHandle getImageUsageFromRepo(IDesignTheme designTheme, IThemeImage image);

    IV4DesignSystemAdapter getV4DesignSystemAdapter();

    /**
     * In DesignService, the picture-model overload takes the model's usage handle and passes it to
     * the handle overload, which records the usage id and applies the handle.
     */
    void saveImage(IDesignTheme designTheme, IUpdateTransaction trx, IThemeImage image, IPicModel<?,?> model);

    void setHtmlColor(IUpdateTransaction trx, IDesignTheme designTheme, IThemeColor color, String alphaColorValue);

	void saveImage(IDesignTheme designTheme, IUpdateTransaction trx, IThemeImage image, IImageUsageHandle handle);

}
