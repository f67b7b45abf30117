package ch.peldenia.core.generator.css;

import ch.peldenia.core.util.freemarker.IFieldWriterContext;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.services.field.IFieldService;
import ch.peldenia.core.services.resource.deploy.IResourceFieldDeployService;
import ch.peldenia.core.services.resource.deploy.IResourceFieldDeployServiceContext;

import com.google.inject.Inject;

/**
 * Implementation of {@link IFieldWriterContext} that is used during CSS
 * generation. <br>
 * <br>
 *
 */
public class CSSFieldContext implements IFieldWriterContext {

	/**
	 * Resource service gives a replacement for resource fields.
	 */
	private final IResourceFieldDeployService fResourceFieldService;

	/**
	 * Core service is used as fallback for fields that are not resolved by the
	 * {@link IResourceFieldDeployService}.
	 */
	private final IFieldService fFieldService;

	/**
	 * Constructor is called by injection provider.
	 *
	 * @param resourceFieldService
	 *            service that resolves resource fields
	 *
	 * @param fieldService
	 *            service that resolves the remaining fields.
	 */
	@Inject
	public CSSFieldContext(final IResourceFieldDeployService resourceFieldService, final IFieldService fieldService) {
		fResourceFieldService = resourceFieldService;
		fFieldService = fieldService;
	}

	@Override
	public String substitute(String fieldName) {
		// A new deploy context is created for every field.
		final IResourceFieldDeployServiceContext ctx = createFieldResorceDeployServiceContext();

		String substituteName = fResourceFieldService.substituteAndDeploy(ctx, fieldName);

		// A null result means the resource service did not resolve the field, and the core field
		// service is used instead.
		if (substituteName != null) {
			return substituteName;
		}

		return fFieldService.substitute(fieldName);
	}

	/**
	 * Creates a new implementation of {@link IResourceFieldDeployServiceContext}
     *
     * @return {@link IResourceFieldDeployServiceContext} instance
	 */
	@SuppressWarnings("nls")
	private IResourceFieldDeployServiceContext createFieldResorceDeployServiceContext() {
		return new IResourceFieldDeployServiceContext() {

			// Link targets have no meaning in CSS; a resource field that needs one fails with
			// UnsupportedOperationException.
			public String resolveLinkTarget(final LinkModel linkModel) {
				throw new UnsupportedOperationException(
						"It's not possible to specify a link target mode in a css file.");
			}

			// Problems are ignored, so a bad resource does not stop CSS generation.
			public void reportProblem(final int resourceId, final String resourceName){
                //Do nothing
			}

			public String resolveLinkAdress(final LinkModel linkModel) {
				// For example, a download URL of "logo.png" gives "_downloads/logo.png".
				return "_downloads" + "/" + linkModel.getDownloadLink().getUrl();
			}
		};
	}
}
