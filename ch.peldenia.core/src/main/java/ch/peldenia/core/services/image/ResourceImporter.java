/*
 * Imports files as resources into a category. The file path becomes a file URL, and the import
 * runs inside a data service update transaction, where IResourceService does the work with
 * dialog-based decisions. Failures are logged and turned into PeldeniaException with a localized
 * message.
 */
package ch.peldenia.core.services.image;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.resource.DialogDecisionContext;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.ui.swt.DialogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class ResourceImporter {

	private final IResourceService fResourceService;

	/**
	 * The resource service is looked up once when the importer is created.
	 */
	public ResourceImporter() {
		fResourceService = InjectorProvider.getInstance(IResourceService.class);
	}

	/**
	 * Any failure is logged and rethrown as a PeldeniaException carrying the path and the cause's
	 * message.
	 */
	public void importResource(final String path, final ICategory category) {
		try {
			createResource(category, path);
		} catch (Exception e) {
			Assert.log(e);
			throw new PeldeniaException(String.format(Messages.d7, path, e.getMessage()));
		}
	}

	/**
	 * Returns the paths exactly as DialogUtil's multi-file open dialog gives them.
	 */
	public String[] showFileDialog() {
		return DialogUtil.showMultiFileOpenDialog(Messages.p76);
	}

	/**
	 * Wrapping the import in an IUpdate makes the data service run it with a transaction.
	 */
	private void createResource(final ICategory category, final String location) {
		InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {

			public void run(IUpdateTransaction transaction) {
				fResourceService.importResource(transaction, createResourceURL(location),
						new DialogDecisionContext(), category);
			}
		});
	}

	private URL createResourceURL(String location) {
		try {
			// Escaped so that "%" and "#" stay part of the file name.
			return new URL("file:///" + location.replace("%", "%25").replace("#", "%23")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		} catch (MalformedURLException e) {
			// The checked MalformedURLException is wrapped so the caller's unchecked path applies.
			throw new PeldeniaException(e);
		}
	}

}
