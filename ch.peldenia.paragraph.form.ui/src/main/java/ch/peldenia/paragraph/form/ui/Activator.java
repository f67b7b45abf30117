/*
 * Bundle activator for the form paragraph UI plug-in. It keeps the running instance in a static
 * field and registers eleven form-element icons in the plug-in's image registry. Each icon's
 * bundle-relative path constant also serves as its registry key, so callers pass the same constant
 * to getImageFromRegistry. The base class fills the registry through initializeImageRegistry when
 * getImageRegistry is first called, which means lookups need a started plug-in instance.
 */
package ch.peldenia.paragraph.form.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin
{
	/**
	 * The constructor sets this and stop clears it, so getDefault returns null before construction
	 * and after the bundle has stopped.
	 */
	private static Activator plugin;

	public static final String IMG_TEXT = "/icons/formElementImages/textField.png";
	
	public static final String IMG_CAPTCHA = "/icons/formElementImages/captcha.png";
	
	public static final String IMG_EMAIL = "/icons/formElementImages/emailField.png";

	public static final String IMG_TEXTAREA = "/icons/formElementImages/textArea.png";
	
	public static final String IMG_CHECKBOX = "/icons/formElementImages/checkBoxes.png";
	
	public static final String IMG_DROPDOWN = "/icons/formElementImages/dropDownList.png";

	public static final String IMG_FILEUPLOAD = "/icons/formElementImages/fileUpload.png";
	
	public static final String IMG_TEXTHIDDEN = "/icons/formElementImages/hiddenField.png";

	public static final String IMG_RADIOBUTTON = "/icons/formElementImages/radioButtons.png";

	public static final String IMG_SELECTIONLIST = "/icons/formElementImages/selectionList.png";
	
	public static final String IMG_EMAIL_IS_REPLY_TO_ADDRESS = "/icons/formElementImages/emailIsReplyToAddress.png";
	
	
	public static final String PLUGIN_ID = "ch.peldenia.paragraph.form.ui";

	/**
	 * The constructor
	 */
	public Activator()
	{
		plugin = this;
	}

	
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
	}

	
	public void stop(BundleContext context) throws Exception
	{
		// Cleared before the base class shuts down, so from here on getDefault yields null and
		// getImageFromRegistry can no longer reach a registry.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault()
	{
		return plugin;
	}
	
	public static ImageDescriptor getImageDescriptor(String path) { 
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path); 
	}
	
	
	/**
	 * Looks up an image by the path constant it was registered under, and the first call reaches
	 * initializeImageRegistry through getImageRegistry. A key that was never registered yields
	 * null.
	 */
	public static Image getImageFromRegistry(String registryKey)
	{
		return getDefault().getImageRegistry().get(registryKey);
	}
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg)
	{
		super.initializeImageRegistry(reg);
		this.putToRegistry(reg, IMG_TEXT);
		this.putToRegistry(reg, IMG_CHECKBOX);
		this.putToRegistry(reg, IMG_TEXTAREA);
		this.putToRegistry(reg, IMG_TEXTHIDDEN);
		this.putToRegistry(reg, IMG_FILEUPLOAD);
		this.putToRegistry(reg, IMG_RADIOBUTTON);
		this.putToRegistry(reg, IMG_SELECTIONLIST);
		this.putToRegistry(reg, IMG_DROPDOWN);
		this.putToRegistry(reg, IMG_CAPTCHA);
		this.putToRegistry(reg, IMG_EMAIL);
		this.putToRegistry(reg, IMG_EMAIL_IS_REPLY_TO_ADDRESS);

	}
	
	private void putToRegistry(ImageRegistry reg, String element)
	{
		// The path is both the registry key and the location resolved inside this plug-in's
		// bundle, so every constant registered here must name an existing icon file.
		reg.put(element, getImageDescriptor(element));
	}
}
