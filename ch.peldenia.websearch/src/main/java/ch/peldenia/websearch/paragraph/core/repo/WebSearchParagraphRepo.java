/*
 * Repository that loads web search paragraphs by id through the injected data service and reports
 * the same type id as the paragraph interface.
 */
package ch.peldenia.websearch.paragraph.core.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.websearch.paragraph.core.IWebSearchParagraph;
import ch.peldenia.websearch.paragraph.core.internal.WebSearchParagraph;

public class WebSearchParagraphRepo extends AbstractRepo<IWebSearchParagraph> implements IParagraphImplRepo<IWebSearchParagraph>{

	@Override
	public void dispose() {

		
	}

	@Override
	public IWebSearchParagraph get(int id) {
		IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		// Asks for the concrete WebSearchParagraph class, so stored records are read as that
		// implementation.
		return dataService.get(WebSearchParagraph.class, id);
		
	}

	@Override
	public String getTypeId() {
		return IWebSearchParagraph.TYPE_ID;
	}

}
