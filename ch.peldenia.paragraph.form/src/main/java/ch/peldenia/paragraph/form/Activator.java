/*
 * Eclipse plug-in activator for the form paragraph plug-in. The constructor stores the instance in
 * a static field that getDefault returns and stop clears. Start registers the repositories for the
 * form field and form action types. The image registry is seeded with the two form alignment
 * icons, each keyed by its own path.
 */
package ch.peldenia.paragraph.form;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.paragraph.form.repo.CaptchaRepo;
import ch.peldenia.paragraph.form.repo.CheckBoxRepo;
import ch.peldenia.paragraph.form.repo.DropDownRepo;
import ch.peldenia.paragraph.form.repo.EMailActionRepo;
import ch.peldenia.paragraph.form.repo.EmailFieldRepo;
import ch.peldenia.paragraph.form.repo.FileUploadRepo;
import ch.peldenia.paragraph.form.repo.HiddentFieldRepo;
import ch.peldenia.paragraph.form.repo.LabelFieldRepo;
import ch.peldenia.paragraph.form.repo.NavigationLinkActionRepo;
import ch.peldenia.paragraph.form.repo.RadioGroupRepo;
import ch.peldenia.paragraph.form.repo.RowRepo;
import ch.peldenia.paragraph.form.repo.SelectRepo;
import ch.peldenia.paragraph.form.repo.TextAreaRepo;
import ch.peldenia.paragraph.form.repo.TextFieldRepo;
import ch.peldenia.paragraph.form.repo.WebLinkActionRepo;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "ch.peldenia.paragraph.form";

	// The shared instance
	private static Activator plugin;
	
	/**
	 * Each path is both the plug-in-relative icon location and the image registry key.
	 */
	public static final String IMG_DOUBLE_COLUMN = "/icons/formalignment/double_column.png";	
	public static final String IMG_SINGLE_COLUMN = "/icons/formalignment/single_column.png";	
	
	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	public static ImageDescriptor getImageDescriptorFromRegistry( String descriptorId ) {
		// Needs a started plug-in: getDefault is null before construction and after stop. The
		// registry is filled by initializeImageRegistry on first use and returns null for unknown
		// ids.
		return getDefault().getImageRegistry().getDescriptor(descriptorId);
	}	
	
	public Activator() {
		plugin = this;
	}
	
	@Override
	public void start(BundleContext context) throws Exception {
		// The superclass start runs before any repository is created, so the plug-in is
		// initialized first.
		super.start(context);
		// Field repositories are created first, then the three action repositories below.
		AbstractRepo.create( LabelFieldRepo.class );
		AbstractRepo.create( CheckBoxRepo.class );
		AbstractRepo.create( DropDownRepo.class );
		AbstractRepo.create( FileUploadRepo.class );
		AbstractRepo.create( TextFieldRepo.class );
		AbstractRepo.create( RowRepo.class);
		AbstractRepo.create( RadioGroupRepo.class);
		AbstractRepo.create( SelectRepo.class);
		AbstractRepo.create( TextAreaRepo.class);
		AbstractRepo.create( HiddentFieldRepo.class);
		AbstractRepo.create( CaptchaRepo.class);
		AbstractRepo.create( EmailFieldRepo.class);
		
		AbstractRepo.create( EMailActionRepo.class);
		AbstractRepo.create( WebLinkActionRepo.class);
		AbstractRepo.create( NavigationLinkActionRepo.class);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);
		// Registering under the path itself lets callers pass IMG_DOUBLE_COLUMN or
		// IMG_SINGLE_COLUMN straight to getImageDescriptorFromRegistry.
		reg.put(  IMG_DOUBLE_COLUMN, getImageDescriptor( IMG_DOUBLE_COLUMN ));
		reg.put(  IMG_SINGLE_COLUMN, getImageDescriptor( IMG_SINGLE_COLUMN ));
	}	
}
