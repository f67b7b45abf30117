package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.internal.IContextProvider;

import java.util.List;

/**
 * This class implements the method model to get the up path part. The up path part are
 * the path steps to the project root.
 */
public class GetUpPathPart extends AbstractMethodModel {

	/**
	 * Default constructor.
	 * 
	 * @param provider
	 *            the context provider
	 */
	public GetUpPathPart(IContextProvider provider) {
		super(provider);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) {
		// Arguments are ignored; the value comes from the generator context, unlike
		// page.upPathPart, which uses the page depth.
		return getGeneratorContext().getUpPathPart();
	}

}
