/*
 * Loads HTML paragraphs by id and reports the same type id that the paragraph itself returns.
 */
package ch.peldenia.paragraph.html;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;

public class HtmlParagraphRepo extends AbstractRepo<IHtmlParagraph> implements IParagraphImplRepo<IHtmlParagraph> {

	public void dispose() {
		
	}

	@Override
	public IHtmlParagraph get(int id) {
		// The data service is looked up on every call instead of being held, then asked for the
		// concrete HtmlParagraph class.
		IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		return dataService.get(HtmlParagraph.class, id);
	}

	public String getTypeId() {
		return IHtmlParagraph.TYPE_ID;
	}

}
