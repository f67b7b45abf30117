/*
 * Read-only bundle of the wizard's shared settings, handed to ImageWizardPage.createPage so each
 * page type can take what its constructor needs.
 */
package ch.peldenia.core.ui.dialog.image.wizard;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;

import org.eclipse.jface.resource.ImageRegistry;

public interface IWizardContext {
	ImageRegistry getImageRegistry();

	IMediaDisplayFilter getMediaDisplayFilter();

	ImageUsageHandle getUsageHandle();

	boolean isActionSupportEnabled();

	boolean isCutSupportEnabled();
}
