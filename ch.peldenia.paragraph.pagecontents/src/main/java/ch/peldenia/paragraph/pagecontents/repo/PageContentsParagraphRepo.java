/*
 * Looks up page-contents paragraphs by integer id through the data service given to the
 * constructor, asking for the PageContentsParagraph implementation class. It also reports the
 * fixed type id string for this paragraph type, and dispose has nothing to release.
 */
package ch.peldenia.paragraph.pagecontents.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;
import ch.peldenia.paragraph.pagecontents.model.internal.PageContentsParagraph;

public class PageContentsParagraphRepo extends AbstractRepo<IPageContentsParagraph> implements
		IParagraphImplRepo<IPageContentsParagraph> {

	private final IDataService fDataService;

	public PageContentsParagraphRepo(IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
	}

	/**
	 * Returns whatever the data service yields for this id, with the implementation class as the
	 * lookup type.
	 */
	public IPageContentsParagraph get(int id) {
		return fDataService.get(PageContentsParagraph.class, id);
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.pagecontents";
	}

}
