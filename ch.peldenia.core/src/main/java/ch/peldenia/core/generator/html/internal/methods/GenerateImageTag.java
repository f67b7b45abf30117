package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.IFreemarkerImage;

import freemarker.ext.beans.StringModel;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * Method model that returns the tag of an image. It can be used within a
 * freemarker script.
 */
public final class GenerateImageTag implements TemplateMethodModelEx {

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) throws TemplateModelException {
		if (arguments.isEmpty()) {
			throw new TemplateModelException("No argument was provided");
		}
		// The argument must be a StringModel wrapping an IFreemarkerImage; any other type fails
		// with a ClassCastException.
		final StringModel stringModel = (StringModel) arguments.get(0);
		if (stringModel == null) {
			throw new TemplateModelException("Null object was passed");
		}
		Object object = stringModel.getWrappedObject();

		return execSafe((IFreemarkerImage) object);
	}

	/**
	 * Returns the tag for an image object.
	 * 
	 * @param image
	 *            is the image for which the tag is returned.
	 * @return the image tag.
	 */
	public String execSafe(IFreemarkerImage image) {
		// Can be called directly from Java to skip the argument unwrapping.
		return image.getTag();
	}

}
