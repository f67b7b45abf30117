/*
 * Resolves the resources of one design bundle, found by its OSGi bundle id. It locates design.xml,
 * per-theme theme.xml, preview and picture files, and layout and HTML template paths, and it reads
 * localized texts. Themes live under "/themes/<id>" and are found by probing t1, t2 and so on in
 * order. Template paths are cached per name. The I18n properties are loaded lazily on first use
 * and then shared by getTextById and getDesignDescription. Images missing from the bundle fall
 * back to the core plugin's image folder.
 */
package ch.peldenia.core.services.design;

import ch.peldenia.api.design.IDesignDescription;
import ch.peldenia.core.design.ITemplatePathResolver;
import ch.peldenia.api.util.path.IPath;
import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.ImageService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.EclipseUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public final class DesignBundle implements IDesignBundle, ITemplatePathResolver {
    /**
     * Uses the "@<bundle>:<path>" form that loadTemplate also produces. getImageFromCore appends
     * "<imageId>.<extension>" and resolves it through IPathResolverService.
     */
    private static final String DEFAULT_CORE_IMAGE_PATH = "@ch.peldenia.core:"
                    + "/ch/peldenia/core/generator/html/internal/images/";

    private static final String LAYOUTS_GLOBAL_CSS_FTL = "/layouts/global.css.ftl";
    private static final String LAYOUTS_PATH_PART = "layouts";
    private static final String TEMPLATES_PATH_PART = "templates";
    private static final String DESIGN_XML = "design.xml";
    private static final String THEME_XML = "theme.xml";
    private static final String PICS_DIR = "pics";
    private static final String HTML_FTL_EXTENSION = ".html.ftl";
    private static final String CSS_FTL_EXTENSION = ".css.ftl";

    private final Map<String, String> fTemplatePathMap;
    private final String fBundleId;
    private final Bundle fBundle;
    /**
     * Null until the first getProperties call, which loads it from the bundle.
     */
    private Properties fProperties;

    public DesignBundle(final String bundleId) {
        this.fTemplatePathMap = new HashMap<String, String>();
        this.fBundleId = bundleId;
        this.fBundle = Platform.getBundle(this.fBundleId);
    }

    /**
     * A new builder is returned on each call so callers can append sub-paths without affecting
     * each other; for example "t2" gives "/themes/t2".
     */
    public StringBuilder createThemePath(final String themeId) {
        return new StringBuilder().append("/").append("themes").append("/").append(themeId);
    }

    @Override
    public IDesignDescription getDesignDescription() {
        // Each call builds a new description, but they all read the same cached properties.
        return new DesignDescritpion(getProperties());
    }

    @Override
    public String getDesignId() {
        return this.fBundleId;
    }

    @Override
    public String getDesignName() {
        // The name is the part after the last dot, e.g. "ch.peldenia.design.platinum" gives
        // "platinum". An id without a dot is returned whole, since lastIndexOf gives -1 and the
        // substring starts at 0.
        final String designid = getDesignId();
        return designid.substring(designid.lastIndexOf('.') + 1);
    }

    @Override
    public URL getDesignXML() {
        // The leading slash looks the file up at the bundle root. A missing file is an error here,
        // unlike getGlobalCss, which returns null.
        final URL result = this.fBundle.getResource("/" + DesignBundle.DESIGN_XML);
        if (result == null) {
            throw new IllegalStateException("File not found: " + this.fBundleId + ": " + DesignBundle.DESIGN_XML);
        }
        return result;
    }

    @Override
    public URL getGlobalCss() {
        return this.fBundle.getResource(LAYOUTS_GLOBAL_CSS_FTL);
    }

    @Override
    public String getNameInFileSystem() {
        // The file or folder name is taken from the bundle's install location, so a jar keeps its
        // ".jar" name and a folder gets a trailing "/".
        return DesignNameExtractor.getFileName(this.fBundle.getLocation());
    }

    /**
     * The first lookup of a name computes its path and caches it; later lookups read the map. A
     * name matching neither template extension is reported through Assert.failArgument.
     */
    @Override
    public String getTemplatePath(final String templateName) {
        String path = this.fTemplatePathMap.get(templateName);
        if (path == null) {
            path = loadTemplate(templateName);
            if (path == null) {
                Assert.failArgument("Template not found: " + templateName);
            }
            this.fTemplatePathMap.put(templateName, path);
        }
        return path;
    }

    @Override
    public String getTextById(final String id) {
        // Returns null when the key is missing from the I18n properties; the first call triggers
        // the properties load.
        return getProperties().getProperty(id);
    }

    /**
     * Probes "/themes/t1", "/themes/t2" and so on, stopping at the first missing folder. If t1, t2
     * and t4 exist, only t1 and t2 are returned; if t1 is missing, the result is empty.
     */
    public Iterable<String> getThemeIds() {
        final List<String> result = new LinkedList<String>();
        for (int i = 1; true; i++) {
            final String themeName = "t" + String.valueOf(i);
            final String themePath = createThemePath(themeName).toString();
            if (this.fBundle.getResource(themePath) == null) {
                break;
            }
            result.add(themeName);
        }
        return result;
    }

    /**
     * The theme's own pics folder in this bundle is tried first, then the core image folder. An
     * image found in neither throws IllegalArgumentException.
     */
    @Override
    public URL getThemeImage(final String themeId, final String imageId) {
        URL url = getImageFromDesignPlugin(themeId, imageId);
        if (url == null) {
            url = getImageFromCore(themeId, imageId);
            if (url == null) {
                throw new IllegalArgumentException("No image found for id: " + imageId + " in " + getDesignId() + " "
                                + themeId);
            }
        }
        return url;
    }

    @Override
    public URL getThemePreviewImage(final String themeId) {
        // Returns null when the theme has no preview.png.
        final String path = createThemePath(themeId).append("/").append("preview.png").toString();
        return this.fBundle.getResource(path);
    }

    @Override
    public URL getThemeXML(final String id) {
        // For example "t3" resolves to "/themes/t3/theme.xml". A missing file throws
        // IllegalStateException.
        final String path = createThemePath(id).append("/").append(DesignBundle.THEME_XML).toString();
        final URL resource = this.fBundle.getResource(path);
        if (resource == null) {
            throw new IllegalStateException("Could not finde theme.xml: " + getDesignId() + " id " + id);
        }
        return resource;
    }

    @Override
    public String getVersion() {
        return this.fBundle.getVersion().toString();
    }

    private URL getImageFromCore(final String themeId, final String imageId) {
        final IPathResolverService pathResolverService = InjectorProvider.getInstance(IPathResolverService.class);
        // Extensions are tried in the order ImageService gives them, and the first one the
        // resolver finds wins.
        for (final String extension : ImageService.getFileExtensions()) {
            final String stringPath = DEFAULT_CORE_IMAGE_PATH + imageId + "." + extension;
            final IPath viewResolve = pathResolverService.resolve(stringPath);
            if (viewResolve != null) {
                return viewResolve.getURL();
            }
        }
        return null;
    }

    private URL getImageFromDesignPlugin(final String themeId, final String imageId) {
        final StringBuilder picPath = createThemePath(themeId).append("/").append(DesignBundle.PICS_DIR).append("/");
        for (final String extension : ImageService.getFileExtensions()) {
            // The prefix is copied so each extension starts again from "/themes/<id>/pics/",
            // giving for example "/themes/t1/pics/logo.png".
            final String path = new StringBuilder(picPath).append(imageId).append(".").append(extension).toString();
            final URL result = this.fBundle.getResource(path);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Loaded once and kept for the life of this bundle object, for the default locale at the time
     * of the first call.
     */
    private Properties getProperties() {
        if (this.fProperties == null) {
            loadI18NProperties();
        }
        return this.fProperties;
    }

    private String loadCssTemplate(final String templateName) {
        return "/" + DesignBundle.LAYOUTS_PATH_PART + "/" + templateName;
    }

    private String loadHtmlTemplate(final String templateName) {
        return "/" + DesignBundle.TEMPLATES_PATH_PART + "/" + templateName;
    }

    /**
     * The stream is closed in finally even when parsing fails. Any failure becomes a
     * RuntimeException before fProperties is assigned, so the next getProperties call tries again.
     */
    private void loadI18NProperties() {
        final Properties properties = new Properties();
        try {
            final IPath path = EclipseUtil.loadLocaleFile(this.fBundle, "I18n", ".properties", Locale.getDefault());
            final InputStream inputStream = path.openInputStream();
            try {
                properties.load(inputStream);
            }
            finally {
                inputStream.close();
            }
        } catch (final Exception e) {
            throw new RuntimeException("could not load I18N design info-messages for design: " + this.fBundleId, e);
        }
        this.fProperties = properties;
    }

    private String loadTemplate(final String templateName) {
        String path = null;
        // The HTML check runs after the CSS check, so a name containing both extensions ends up
        // with the templates path.
        if (templateName.contains(CSS_FTL_EXTENSION)) {
            path = loadCssTemplate(templateName);
        }
        if (templateName.contains(HTML_FTL_EXTENSION)) {
            path = loadHtmlTemplate(templateName);
        }
        // A name matching neither extension gives null, which getTemplatePath reports as not
        // found.
        if (path == null) {
            return null;
        }
        // For example "main.html.ftl" in bundle "ch.x" becomes "@ch.x:/templates/main.html.ftl".
        path = "@" + this.fBundleId + ':' + path;
        return path;
    }
}
