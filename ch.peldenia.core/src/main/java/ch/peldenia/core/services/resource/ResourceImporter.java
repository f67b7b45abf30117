/*
 * Imports a file location into a category. importResource runs the import inside a data-service
 * update, where the location becomes a file URL and the resource service imports it, asking the
 * user about conflicts through dialogs. The resource service is fetched once from InjectorProvider
 * when the importer is built.
 */
package ch.peldenia.core.services.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.ui.swt.DialogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class ResourceImporter {

	private final IResourceService fResourceService;

	public ResourceImporter() {
		fResourceService = InjectorProvider.getInstance(IResourceService.class);
	}

	/**
	 * Any failure, including a malformed location, is logged and rethrown as PeldeniaException
	 * carrying the location and the cause message.
	 */
	public void importResource(final String location, final ICategory category) {
		try {
			createResource(category, location);
		} catch (Exception e) {
			Assert.log(e);
			throw new PeldeniaException(String.format(Messages.d7, location, e.getMessage()));
		}

	}

	public String[] showFileDialog() {
		return DialogUtil.showMultiFileOpenDialog(Messages.p76);
	}

	private void createResource(final ICategory category, final String location) {
		// The resource service gets the transaction passed to this IUpdate's run, so the import
		// belongs to that update.
		InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction trc) {
				fResourceService.importResource(trc, createResourceURL(location), new DialogDecisionContext(), category);
			}
		});
	}

	private URL createResourceURL(String location) {
		try {
			// Escaped so that "%" and "#" stay part of the file name.
			return (new URL("file:///" + location.replace("%", "%25").replace("#", "%23")));
		} catch (MalformedURLException e) {
			throw new PeldeniaException(e);
		}
	}

}
