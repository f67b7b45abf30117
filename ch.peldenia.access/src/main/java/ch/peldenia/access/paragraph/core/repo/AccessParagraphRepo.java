/*
 * Repository for access paragraphs. Lookups by id go to the data service for the AccessParagraph
 * class. Removal by id first loads the paragraph and then uses the inherited remove.
 */
package ch.peldenia.access.paragraph.core.repo;

import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.access.paragraph.core.internal.AccessParagraph;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class AccessParagraphRepo extends AbstractRepo<IAccessParagraph> implements IAccessParagraphRepo {

	private final IDataService fDataService;

	public AccessParagraphRepo(IDataService dataService) {
		fDataService = dataService;
	}

	/**
	 * Holds nothing that needs releasing.
	 */
	public void dispose() {
	}

	public IAccessParagraph get(int id) {
		return fDataService.get(AccessParagraph.class, id);
	}

	public String getTypeId() {
		return IAccessParagraph.TYPE_ID;
	}

	/**
	 * Resolves the id with get, then returns the undo handle from the inherited remove.
	 */
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
		return remove(transaction, get(elementId));
	}

}
