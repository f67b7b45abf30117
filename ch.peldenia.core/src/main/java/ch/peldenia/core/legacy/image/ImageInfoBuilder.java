/*
 * Builds image descriptions for templates through the injected IImageInfoFactory builder. A shared
 * helper copies alt text, title, title visibility, description, size and show flag from a usage
 * handle. Each public method then sets a path and either a CSS url() formatter or an HTML tag. The
 * HTML variants prefix the server path by a relative path for the given level count and pick a tag
 * configuration with or without width and height.
 */
package ch.peldenia.core.legacy.image;

import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.api.generator.image.IImageInfoFactory;
import ch.peldenia.api.generator.image.IPathFormater;
import ch.peldenia.core.model.image.handle.IImageTagConfig;
import ch.peldenia.core.model.image.handle.IImageUsageHandle;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.util.io.FileIO;

public final class ImageInfoBuilder {

    /**
     * For CSS the server path is used without a level prefix, and the formatter wraps it; for
     * example img/a.png becomes url('img/a.png').
     */
    public static IFreemarkerImage createCSSImageInfoFrom(IImageUsageHandle imgUsageHandle) {
        return buildFromHandleAndReturnBuilder(imgUsageHandle) //
                .path(imgUsageHandle.getServerPath()) //
                .pathFormater(new IPathFormater() {
                    @Override
                    public String format(String path) {
                        return new StringBuilder() //
                                .append("url('").append(path).append("')") //$NON-NLS-1$ //$NON-NLS-2$
                                .toString();
                    }
                }) //
                .build();
    }

    /**
     * Fills the builder from plain values instead of a handle, setting no tag and no path
     * formatter; width and height are passed to heightAndWidth as height first.
     */
    public static IFreemarkerImage createHTMLImageInfo(String path, String altText, String title,
            boolean imageTitleVisible, String description, boolean showImage, int width, int height) {
        IImageInfoFactory.IBuilder result = getFactory().builder();
        return result.path(path)//
                .title(title) //
                .titleVisibel(imageTitleVisible) //
                .altText(altText)//
                .description(description)//
                .show(showImage) //
                .heightAndWidth(height, width) //
                .build();
    }

    public static IFreemarkerImage createHTMLImageInfoFrom(IImageUsageHandle imgUsageHandler, int pathLevel) {
        return buildFromHandleAndReturnBuilder(imgUsageHandler) //
                .path(getPathWithUpPathPartPrefix(pathLevel, imgUsageHandler.getServerPath())) //
                .tag(imgUsageHandler.getTag(withDefaulTagConfig())) //
                .build();
    }

    public static IFreemarkerImage createHTMLImageInfoWithDisabledWidthAndHeight(ImageUsageHandle imageHandle,
            int pathLevel) {
        // Same as createHTMLImageInfoFrom except that the tag configuration turns width and height
        // off.
        return buildFromHandleAndReturnBuilder(imageHandle) //
                .path(getPathWithUpPathPartPrefix(pathLevel, imageHandle.getServerPath())) //
                .tag(imageHandle.getTag(withDisabledWidthAndHeight())) //
                .build();
    }

    /**
     * Returns the builder unbuilt so each caller can add its path and tag or formatter before
     * build.
     */
    private static IImageInfoFactory.IBuilder buildFromHandleAndReturnBuilder(IImageUsageHandle usageHandle) {
        IImageInfoFactory.IBuilder result = getFactory().builder();
        return result
                .altText(usageHandle.getImageAlt())
                .title(usageHandle.getImageTitle())
                .titleVisibel(usageHandle.isTitleVisible())
                .description(usageHandle.getImageDescription())
                .heightAndWidth(usageHandle.getHeight(), usageHandle.getWidth())
                .show(usageHandle.isShowImage());
    }

    private static IImageInfoFactory getFactory() {
        // Looked up from the injector on every call rather than cached.
        return InjectorProvider.getInstance(IImageInfoFactory.class);
    }

    private static String getPathWithUpPathPartPrefix(int levels, String path) {

        return FileIO.buildRelativePath(levels, path);
    }

    private static IImageTagConfig withDefaulTagConfig() {
        // Includes width and height, with no auto-size class and no extra CSS classes.
        return new IImageTagConfig() {

            @Override
            public boolean isIncludeWidthAndHeight() {
                return true;
            }

            @Override
            public boolean isIncludeAutoSizeClass() {
                return false;
            }

            @Override
            public String getCssClasses() {
                return ""; //$NON-NLS-1$
            }
        };
    }

    private static IImageTagConfig withDisabledWidthAndHeight() {
        return new IImageTagConfig() {

            @Override
            public boolean isIncludeWidthAndHeight() {
                return false;
            }

            @Override
            public boolean isIncludeAutoSizeClass() {
                return false;
            }

            @Override
            public String getCssClasses() {
                return ""; //$NON-NLS-1$
            }
        };
    }

}
