/*
 * Picture context for page models that can also build a model from an inherited usage handle.
 */
package ch.peldenia.core.properties.pic.header;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.properties.pic.IPicContext;

public interface IPagePicContext extends IPicContext<AbstractPagePicModel> {

	AbstractPagePicModel createModelByInheritModel(ImageUsageHandle inheritedModel);
}
