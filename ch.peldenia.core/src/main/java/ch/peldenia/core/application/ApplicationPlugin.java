/*
 * Eclipse UI plug-in activator that keeps the running instance in a static field and serves the
 * bundle's icons and a monospaced font to the rest of the application. Most of the string
 * constants double as image-registry keys and as bundle-relative icon paths.
 * initializeImageRegistry fills the registry on its first access and also builds the font
 * registry, so fonts can only be looked up after the image registry has been touched once. The
 * static helpers delegate to the instance returned by getDefault, so they work only between
 * construction and stop.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.properties.IImageDescriptionProvider;
import ch.peldenia.core.ui.controls.IImageProvider;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ApplicationPlugin extends AbstractUIPlugin implements IImageProvider,
        IImageDescriptionProvider {

    /**
     * Bundle symbolic name passed to imageDescriptorFromPlugin; every descriptor made by
     * getImageDescriptor resolves its path inside this bundle.
     */
    public static final String PLUGIN_ID = "ch.peldenia.core";
    /**
     * These icon paths are not put in the image registry, so get(key) returns null for them;
     * callers must build a descriptor through getImageDescriptor or loadImage instead.
     */
    public static final String SHORTCUTS_ICON = "/icons/navigator/shortcuts.png";
    public static final String NAVIGATOR_ICON = "/icons/navigator/index.png";
    public static final String NEW_MAIN_PAGE_ICON = "/icons/toolbar/newMainSite.png";
    public static final String NEW_MAIN_PAGE_DISABLED_ICON = "/icons/toolbar/newMainSite_gray.png";
    public static final String NEW_DETAIL_PAGE_ICON = "/icons/toolbar/newDetailSite.png";
    public static final String NEW_DETAIL_PAGE_DISABLED_ICON = "/icons/toolbar/newDetailSite_gray.png";
    public static final String NEW_LINK_ICON = "/icons/toolbar/newLink.png";
    public static final String NEW_LINK_DISABLED_ICON = "/icons/toolbar/newLink_gray.png";
	/**
	 * From here on most constants serve at once as registry key and as path, because
	 * initializeImageRegistry registers each one as registry.put(X, getImageDescriptor(X)).
	 */
	public static final String IMG_MAIN_PAGE_NAV = "/icons/navigator/mainPage.png";
	public static final String IMG_SUB_PAGE = "/icons/navigator/subPage.png";
	public static final String IMG_DETAIL_PAGE = "/icons/navigator/detailPage.png";
	public static final String IMG_LINK_ICON = "/icons/navigator/link.png";
	public static final String IMG_SEARCH_PAGE_ICON = "/icons/navigator/search.png";
	public static final String IMG_MAIN_PAGE_DISABLED = "/icons/navigator/mainPage_disabled.png";
	public static final String IMG_DETAIL_PAGE_DISABLED = "/icons/navigator/detailPage_disabled.png";
	public static final String IMG_ACCESS_PAGE ="/icons/navigator/accessPage.png";
	/**
	 * These four values are plain registry keys, not paths; initializeImageRegistry pairs each
	 * with a separately written icon path.
	 */
	public static final String IMG_PROPERTY_TITLE = "propertyTitle";
	public static final String IMG_PROPERTY_VALID = "propertyValid";
	public static final String IMG_LOGO_WITH_SHADOW = "logoWithShadow";
	public static final String IMG_COLOR_DIALOG = "colorDialog";
	public static final String IMG_MENU_FAKE = "/icons/menu_fake.png";
	public static final String IMG_STATUS_UNKNOWN = "/icons/status_unknown.png";
	public static final String IMG_STATUS_POSITIV = "/icons/status_positiv.png";
	public static final String IMG_STATUS_NEGATIV = "/icons/status_negativ.png";
	public static final String IMG_STATUS_WARNING = "/icons/status_warning.png";
	/**
	 * Unlike most keys this path has no leading slash; it is registered under exactly this string,
	 * so lookups must use the same spelling.
	 */
	public static final String IMG_EDIT = "icons/edit.png";
	public static final String IMG_INFO = "icons/info_tsk.gif";

	public static final String IMG_UP_TOOLBAR = "/icons/toolbar/up.png";
	public static final String IMG_UP_TOOLBAR_DISABLED = "/icons/toolbar/up_gray.png";
	public static final String IMG_DOWN_TOOLBAR = "/icons/toolbar/down.png";
	public static final String IMG_DOWN_TOOLBAR_DISABLED = "/icons/toolbar/down_gray.png";
	
	public static final String IMG_NEW_PARAGRAPH = "/icons/toolbar/newParagraph.png";
	public static final String IMG_NEW_PARAGRAPH_DISABLED = "/icons/toolbar/newParagraph_gray.png";
	public static final String IMG_TRANSPARENCY = "/icons/transparency.png";
	public static final String IMG_TRANSPARENCY_BIG = "/icons/transparent_big.png";
	public static final String IMG_COLOR_PICKER = "/icons/colorPicker.png";
	public static final String IMG_COLOR_PICKER_CURSOR = "/icons/colorPickerCursor.png";
	public static final String IMG_ACTION_ON_IMAGE = "/icons/action.png";
	
	public static final String IMG_PARAGRAPH_NOT_VISIBLE = "/icons/invisible.png";
	/**
	 * Format pattern with a %s placeholder, not a real file; it is never registered, so a caller
	 * has to format it into a concrete path and load that path itself.
	 */
	public static final String IMG_PARAGRAPH_TIME_CONTROL = "/icons/timecontrol_%s.png";
	public static final String IMG_PARAGRAPH_TIME_CONTROL_SHOW = "/icons/timecontrol_show.png";
	public static final String IMG_PARAGRAPH_TIME_CONTROL_HIDE = "/icons/timecontrol_hide.png";

	 // icons
	public static final String IMG_ADD_MENU ="icons/add16.png";
	public static final String IMG_ADD_TOOLBAR_DISABLED = "icons/add_grau24.png";
	public static final String IMG_ADD_TOOLBAR ="icons/add24.png";
	public static final String IMG_NEXT_TOOLBAR ="icons/toolbar/next.png";
	public static final String IMG_NEXT_DISABLED_TOOLBAR ="icons/toolbar/next_gray.png";
	public static final String IMG_PREV_TOOLBAR ="icons/toolbar/prev.png";
	public static final String IMG_PREV_DISABLED_TOOLBAR ="icons/toolbar/prev_gray.png";
	public static final String IMG_REMOVE_MENU = "icons/delete16.png";
	public static final String IMG_REMOVE_TOOLBAR_DISABLED = "icons/toolbar/delete_gray.png";
	public static final String IMG_REMOVE_TOOLBAR ="icons/toolbar/delete.png";
	public static final String IMG_TOOLBAR_PAGE_EDITOR_ICON = "/icons/toolbar/pageEditorIcon.png";
	public static final String IMG_TOOLBAR_PREVIEW_EDITOR_ICON = "/icons/toolbar/previewEditorIcon.png";
	//Publish Icon
	public static final String IMG_PUBLISH_ICON = "/icons/toolbar/publish.png";
	
	//Design icons (apply design and edit documentstylecatalog)
	public static final String IMG_SELECT_DESIGN = "/icons/toolbar/select_design.png";
	public static final String IMG_EDIT_DESIGN = "/icons/toolbar/edit_design.png";
	/**
	 * The disabled and menu variants of the design icons are not registered; only
	 * IMG_SELECT_DESIGN and IMG_EDIT_DESIGN are.
	 */
	public static final String IMG_SELECT_DESIGN_DISABLED = "/icons/toolbar/select_design_disabled.png";
	public static final String IMG_EDIT_DESIGN_DISABLED = "/icons/toolbar/edit_design_disabled.png";
	public static final String IMG_SELECT_DESIGN_MENU = "/icons/menu/select_design.png";
	public static final String IMG_EDIT_DESIGN_MENU = "/icons/menu/edit_design.png";
	public static final String IMG_SELECT_DESIGN_DISABLED_MENU = "/icons/menu/select_disabled_design.png";
	public static final String IMG_EDIT_DESIGN_DISABLED_MENU = "/icons/menu/edit_disabled_design.png";
	
	public static final String IMG_RESOURCE = "icons/resource/blueFolder_16x16.png";
	/**
	 * Besides being registered as an icon, this entry is the file that
	 * getAbsoluteFlashImageFilename resolves to a file-system path.
	 */
	public static final String IMG_FLASH = "icons/resource/flash.png";
	public static final String IMG_ANIMGIF = "icons/resource/anim_gif.png";
	public static final String IMG_ICONS = "icons/resource/icons.png";
	public static final String IMG_TOOLBAR_ADD_FILE = "icons/resource/toolbar_add_file.png";
	public static final String IMG_TOOLBAR_ADD_FILE_DISABLED = "icons/resource/toolbar_add_file_disabled.png";
	public static final String IMG_TOOLBAR_REMOVE_FILE = "icons/resource/toolbar_remove_file.png";
	public static final String IMG_TOOLBAR_REMOVE_FILE_DISABLED = "icons/resource/toolbar_remove_file_disabled.png";
	public static final String IMG_TOOLBAR_ADD_CATEGORY = "icons/resource/toolbar_add_category.png";
	public static final String IMG_TOOLBAR_ADD_CATEGORY_DISABLED = "icons/resource/toolbar_add_category_disabled.png";
	public static final String IMG_TOOLBAR_REMOVE_CATEGORY = "icons/resource/toolbar_remove_category.png";
	public static final String IMG_TOOLBAR_REMOVE_CATEGORY_DISABLED = "icons/resource/toolbar_remove_category_disabled.png";
	public static final String IMG_ADD_FILE_MENU = "icons/resource/toolbar_add_file_16px.png";
	public static final String IMG_ADD_CATEGORY_MENU = "icons/resource/toolbar_add_category_16px.png";
	public static final String IMG_LINK_DIALOG_ICON = "/icons/dialog/link.png";

	
	// Font constants
	public static final String FONT_COURIER_NEW = "courierNew";

	// Porta image constants
	public static final java.lang.String IMG_ATTENTION = "/icons/porta/attention.png";
	public static final java.lang.String IMG_KEY = "/icons/porta/key.png";
	public static final java.lang.String IMG_LOGO_BANNER = "/icons/porta/logoBanner.png";
	public static final String IMG_KEY_REVOKE = "/icons/porta/keyRevoke.png";
	public final static String IMG_INSTALLER_UPDATE = "/icons/porta/installerUpdate.png";
	public static final String IMG_COPY_16 = "/icons/copy_16.png";
	
	/**
	 * Set by the constructor and reset to null in stop; it is the only link the static helpers
	 * have to the plug-in instance.
	 */
	private static ApplicationPlugin plugin;

	/**
	 * Returns null before the framework has constructed the activator and again after stop.
	 */
	public static ApplicationPlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Goes through the instance's font registry, which exists only once initializeImageRegistry
	 * has run, meaning some earlier call must already have triggered getImageRegistry.
	 */
	public static Font getFontFromRegistry(String fontId) {
		return getDefault().getRegistredFont(fontId);
	}

	/**
	 * The first call triggers AbstractUIPlugin's lazy creation of the registry and thus
	 * initializeImageRegistry; the key must be one of the registered constants, otherwise the
	 * result is null.
	 */
	public static Image getImage(String key) {
		return getDefault().getImageRegistry().get(key);
	}

	/**
	 * Builds a new descriptor from the bundle path each time without touching the registry, so it
	 * also works for the unregistered constants and for formatted paths such as the time-control
	 * pattern.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	/**
	 * Returns the descriptor stored under the key rather than a loaded Image, so the caller can
	 * create its own image without using the shared one.
	 */
	public static ImageDescriptor getImageDescriptorFromRegistry(String key) {
		return getDefault().getImageRegistry().getDescriptor(key);
	}

	/**
	 * Created inside initializeImageRegistry, not in the constructor or start, so it stays null
	 * until the image registry is first requested.
	 */
	private FontRegistry fFontRegistry;
	
	/**
	 * The constructor
	 */
	public ApplicationPlugin() {
		// The framework creates the activator once per bundle activation; storing it here makes
		// the static accessors usable from that point on.
		plugin = this;
	}

	@Override
	public Image get(String key) {
		// Instance form of the static getImage for callers using the IImageProvider interface; it
		// returns the registry-owned Image.
		return getImageRegistry().get(key);
	}
	
	/**
	 * Gibt den Pfad des Flashlogo zurück.
	 * Ein führender / wird dabei entfernt.
	 */
	public String getAbsoluteFlashImageFilename() {
		// Uses IMG_FLASH without a leading slash as a bundle entry path, so the lookup is relative
		// to the bundle root.
		URL url = getBundle().getEntry(IMG_FLASH);
		//per FileLocator den Pfad beziehen, je nach Implementation
		try {
			// FileLocator.toFileURL turns a bundle URL into a file URL, extracting the entry to a
			// local file if the bundle is packed, so the path points at a real file.
			String result = FileLocator.toFileURL(url).getPath();
			// On Windows a file URL path looks like "/C:/app/icons/resource/flash.png"; removing
			// the first character gives "C:/app/icons/resource/flash.png". On Unix-like systems
			// the root slash is removed as well.
			if (result.startsWith("/")) {
				result = result.substring(1);
			}
			return result;
		} catch (IOException e) {
			// Callers get an empty string instead of an exception when the file URL cannot be
			// produced, and must check for it.
			return "";
		}
	}

	@Override
	public ImageDescriptor getImageDescription(String img) {
		// Both interface methods resolve the string as a path in this bundle, not as a registry
		// key, so passing a key such as IMG_PROPERTY_TITLE will not find its icon.
		return getImageDescriptor(img);
	}

	@Override
	public ImageDescriptor loadImage(String path) {
		return getImageDescriptor(path);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Clearing the static reference before the superclass shuts down makes getDefault return
		// null from now on, so no static helper should be called after stop.
		plugin = null;
		super.stop(context);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		// The font registry is built here because this hook runs on the first access to the image
		// registry; a font lookup that happens before any image access finds fFontRegistry still
		// null.
		createFontRegistry();
		// For these keys the key and the path differ, so the icon must be fetched by the constant
		// and not by its file name.
		registry.put(IMG_PROPERTY_TITLE, getImageDescriptor("icons/properties.png"));
		registry.put(IMG_PROPERTY_VALID, getImageDescriptor("icons/property_valid.png"));
		registry.put(IMG_LOGO_WITH_SHADOW, getImageDescriptor("icons/Logo48px.png"));
		registry.put(IMG_COLOR_DIALOG, getImageDescriptor("icons/dialog/colorSelection.png"));
		// Here key and path are the same string, so the constant works both for a registry lookup
		// and for getImageDescriptor.
		registry.put(IMG_EDIT, getImageDescriptor("icons/edit.png"));
		registry.put(IMG_INFO, getImageDescriptor("icons/info_tsk.gif"));
		// ImageRegistry.put rejects a key that is already in use, so each constant may be
		// registered only once, and two constants with the same value would clash.
		registry.put(NAVIGATOR_ICON, getImageDescriptor(NAVIGATOR_ICON));
		registry.put(SHORTCUTS_ICON, getImageDescriptor(SHORTCUTS_ICON));
		registry.put(IMG_MAIN_PAGE_NAV, getImageDescriptor(IMG_MAIN_PAGE_NAV));
		registry.put(IMG_SUB_PAGE, getImageDescriptor(IMG_SUB_PAGE));
		registry.put(IMG_DETAIL_PAGE, getImageDescriptor(IMG_DETAIL_PAGE));
		registry.put(IMG_LINK_ICON, getImageDescriptor(IMG_LINK_ICON));
		registry.put(IMG_SEARCH_PAGE_ICON, getImageDescriptor(IMG_SEARCH_PAGE_ICON));
		registry.put(IMG_MAIN_PAGE_DISABLED, getImageDescriptor(IMG_MAIN_PAGE_DISABLED));
		registry.put(IMG_DETAIL_PAGE_DISABLED, getImageDescriptor(IMG_DETAIL_PAGE_DISABLED));
		registry.put(IMG_ACCESS_PAGE, getImageDescriptor(IMG_ACCESS_PAGE));
		registry.put(IMG_STATUS_UNKNOWN, getImageDescriptor(IMG_STATUS_UNKNOWN));
		registry.put(IMG_STATUS_POSITIV, getImageDescriptor(IMG_STATUS_POSITIV));
		registry.put(IMG_STATUS_NEGATIV, getImageDescriptor(IMG_STATUS_NEGATIV));
		registry.put(IMG_STATUS_WARNING, getImageDescriptor(IMG_STATUS_WARNING));
		registry.put(IMG_ADD_TOOLBAR, getImageDescriptor(IMG_ADD_TOOLBAR));
		registry.put(IMG_ADD_TOOLBAR_DISABLED, getImageDescriptor(IMG_ADD_TOOLBAR_DISABLED));
		registry.put(IMG_ADD_MENU, getImageDescriptor(IMG_ADD_MENU));
		registry.put(IMG_REMOVE_TOOLBAR, getImageDescriptor(IMG_REMOVE_TOOLBAR));
		registry.put(IMG_REMOVE_TOOLBAR_DISABLED, getImageDescriptor(IMG_REMOVE_TOOLBAR_DISABLED));
		registry.put(IMG_REMOVE_MENU, getImageDescriptor(IMG_REMOVE_MENU));
		registry.put(IMG_TOOLBAR_PREVIEW_EDITOR_ICON, getImageDescriptor(IMG_TOOLBAR_PREVIEW_EDITOR_ICON));
		registry.put(IMG_TOOLBAR_PAGE_EDITOR_ICON, getImageDescriptor(IMG_TOOLBAR_PAGE_EDITOR_ICON));
		
		registry.put(IMG_RESOURCE, getImageDescriptor(IMG_RESOURCE));
		registry.put(IMG_FLASH, getImageDescriptor(IMG_FLASH));
		registry.put(IMG_ANIMGIF, getImageDescriptor(IMG_ANIMGIF));
		registry.put(IMG_ICONS, getImageDescriptor(IMG_ICONS));
		
		registry.put(IMG_TOOLBAR_ADD_CATEGORY, getImageDescriptor(IMG_TOOLBAR_ADD_CATEGORY));
		registry.put(IMG_TOOLBAR_ADD_CATEGORY_DISABLED, getImageDescriptor(IMG_TOOLBAR_ADD_CATEGORY_DISABLED));
		registry.put(IMG_TOOLBAR_ADD_FILE, getImageDescriptor(IMG_TOOLBAR_ADD_FILE));
		registry.put(IMG_TOOLBAR_ADD_FILE_DISABLED, getImageDescriptor(IMG_TOOLBAR_ADD_FILE_DISABLED));
		registry.put(IMG_TOOLBAR_REMOVE_CATEGORY, getImageDescriptor(IMG_TOOLBAR_REMOVE_CATEGORY));
		registry.put(IMG_TOOLBAR_REMOVE_CATEGORY_DISABLED, getImageDescriptor(IMG_TOOLBAR_REMOVE_CATEGORY_DISABLED));
		registry.put(IMG_TOOLBAR_REMOVE_FILE, getImageDescriptor(IMG_TOOLBAR_REMOVE_FILE));
		registry.put(IMG_TOOLBAR_REMOVE_FILE_DISABLED, getImageDescriptor(IMG_TOOLBAR_REMOVE_FILE_DISABLED));
		registry.put(IMG_ADD_FILE_MENU, getImageDescriptor(IMG_ADD_FILE_MENU));
		registry.put(IMG_ADD_CATEGORY_MENU, getImageDescriptor(IMG_ADD_CATEGORY_MENU));
		
		// toolbarbuttons
		registry.put(IMG_NEXT_TOOLBAR, getImageDescriptor(IMG_NEXT_TOOLBAR));
		registry.put(IMG_NEXT_DISABLED_TOOLBAR, getImageDescriptor(IMG_NEXT_DISABLED_TOOLBAR));
		registry.put(IMG_PREV_TOOLBAR, getImageDescriptor(IMG_PREV_TOOLBAR));
		registry.put(IMG_PREV_DISABLED_TOOLBAR, getImageDescriptor(IMG_PREV_DISABLED_TOOLBAR));
		registry.put(IMG_UP_TOOLBAR, getImageDescriptor(IMG_UP_TOOLBAR));
		registry.put(IMG_UP_TOOLBAR_DISABLED, getImageDescriptor(IMG_UP_TOOLBAR_DISABLED));
		registry.put(IMG_DOWN_TOOLBAR, getImageDescriptor(IMG_DOWN_TOOLBAR));
		registry.put(IMG_DOWN_TOOLBAR_DISABLED, getImageDescriptor(IMG_DOWN_TOOLBAR_DISABLED));
		
		registry.put(IMG_LINK_DIALOG_ICON, getImageDescriptor(IMG_LINK_DIALOG_ICON));
		registry.put(IMG_NEW_PARAGRAPH, getImageDescriptor(IMG_NEW_PARAGRAPH));
		registry.put(IMG_NEW_PARAGRAPH_DISABLED, getImageDescriptor(IMG_NEW_PARAGRAPH_DISABLED));
		
		//Porta stuff
		registry.put(IMG_LOGO_BANNER, getImageDescriptor(IMG_LOGO_BANNER));
		registry.put(IMG_ATTENTION, getImageDescriptor(IMG_ATTENTION));
		registry.put(IMG_KEY, getImageDescriptor(IMG_KEY));
		registry.put(IMG_KEY_REVOKE, getImageDescriptor(IMG_KEY_REVOKE));
		registry.put(IMG_INSTALLER_UPDATE, getImageDescriptor(IMG_INSTALLER_UPDATE));
		
		//Publish Icon
		registry.put(IMG_PUBLISH_ICON, getImageDescriptor(IMG_PUBLISH_ICON));
		
		// Design Icons
		registry.put(IMG_SELECT_DESIGN, getImageDescriptor(IMG_SELECT_DESIGN));
		registry.put(IMG_EDIT_DESIGN, getImageDescriptor(IMG_EDIT_DESIGN));
		
		// Paragraph Image Icons
		registry.put(IMG_PARAGRAPH_NOT_VISIBLE, getImageDescription(IMG_PARAGRAPH_NOT_VISIBLE));
		registry.put(IMG_PARAGRAPH_TIME_CONTROL_SHOW, getImageDescription(IMG_PARAGRAPH_TIME_CONTROL_SHOW));
		registry.put(IMG_PARAGRAPH_TIME_CONTROL_HIDE, getImageDescription(IMG_PARAGRAPH_TIME_CONTROL_HIDE));
		registry.put(IMG_ACTION_ON_IMAGE, getImageDescription(IMG_ACTION_ON_IMAGE));
		registry.put(IMG_COPY_16, getImageDescription(IMG_COPY_16));
		registry.put(IMG_TRANSPARENCY, getImageDescription(IMG_TRANSPARENCY));
		registry.put(IMG_TRANSPARENCY_BIG, getImageDescription(IMG_TRANSPARENCY_BIG));
		registry.put(IMG_COLOR_PICKER, getImageDescription(IMG_COLOR_PICKER));
		registry.put(IMG_COLOR_PICKER_CURSOR, getImageDescription(IMG_COLOR_PICKER_CURSOR));
		registry.put(IMG_MENU_FAKE, getImageDescription(IMG_MENU_FAKE));
		
	}

	private void createFontRegistry() {
		// Holds only the Courier New entry; fonts are created by the registry when first
		// requested.
		fFontRegistry = new FontRegistry();
		
		// 10-point Courier New in normal style, stored under FONT_COURIER_NEW as a single-element
		// FontData array.
		FontData fontData = new FontData("Courier New",10,SWT.NORMAL);
		fFontRegistry.put(FONT_COURIER_NEW, new FontData[] { fontData});

	}
	
    private Font getRegistredFont(String fontId) {
        // Needs createFontRegistry to have run, that is, the image registry must have been
        // initialized first.
        return fFontRegistry.get(fontId);
    }
	
}
