package ch.peldenia.paragraph.poll.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.poll.model.internal.PollParagraph;

public class PollParagraphRepo extends AbstractRepo<IPollParagraph> implements
		IParagraphImplRepo<IPollParagraph> {

	private final IDataService fDataService;

	public PollParagraphRepo(IDataService dataService) {
		this.fDataService = dataService;
	}

	public void dispose() {
		// do nothing
	}

	@Override
	public IPollParagraph get(int id) {
		// Looks up by the concrete PollParagraph class, so only records stored under that class
		// are found.
		IPollParagraph par = this.fDataService.get(PollParagraph.class, id);

		return par;
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.pollParagraph";
	}

}
