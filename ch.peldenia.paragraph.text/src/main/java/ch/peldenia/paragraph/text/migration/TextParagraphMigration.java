/*
 * Checks every alive text paragraph after completing its aggregate. Each numeric link id found in
 * the content is checked against the link repository. A missing link, or one owned by another
 * paragraph, is logged and reported as a warning hint on the paragraph's search path. A dead link
 * owned by the paragraph is revived by a removal that is undone at once.
 */
package ch.peldenia.paragraph.text.migration;

import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.problem.Hint;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.TextParagraph;
import ch.peldenia.paragraph.text.repo.TextParagraphImplRepo;
import ch.peldenia.util.assertion.Assert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextParagraphMigration implements IDomainLevelMigrationScript {

	@Override
	public void migrate (IUpdateTransaction trx) {
		TextParagraphImplRepo repo = (TextParagraphImplRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( "ch.peldenia.paragraph.text" );
		for ( ITextParagraph paragraph : repo.selectAllAliveParagraphs() ) {
			migrate(trx, paragraph);
		}
	}
	
	/**
	 * Creates a warning hint with the domain-model context, pointing at the paragraph's path from
	 * the search service.
	 */
	private void generateLinkProblem(TextParagraph paragraph){
		IPath path = InjectorProvider.getInstance( ISearchService.class).getPath(paragraph);
		Hint problem = new Hint(ProblemType.warning, "Defekter Link im Absatz", path);
		problem.addContenxt(IHintService.DOMAIN_MODEL );
		InjectorProvider.getInstance( IHintService.class).add(problem);
	}

	private ILinkRepo getLinkRepo () {
		return (ILinkRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( "Link" );
	}

	private void migrate (IUpdateTransaction trx, ITextParagraph paragraph) {
		// The aggregate is completed before the links are checked.
		paragraph.completeAggregate(trx);
		repairLinks(trx, paragraph);
	}

	private void repairLink (IUpdateTransaction trx, TextParagraph paragraph, int id) {
		ILinkProxy link = getLinkRepo().get( id );
		if ( link == null ) {
			Assert.log( "no link for id: " + id+"\n"+paragraph.getContent() );
			generateLinkProblem(paragraph);
			return;
		}
		// The parent check comes before the alive check, so a link owned by another paragraph is
		// reported and never revived here.
		if ( link.getParentRef() != paragraph.getId() ) {
			Assert.log( "Link "+id+" has wrong parent: "+link.getParentRef()+"!="+paragraph.getId()+"\n"+paragraph.getContent() );
			generateLinkProblem(paragraph);
			return;
		}
		if ( link.isAlive() ) {
			return;
		}
		Assert.log( "dead link found: " + id );
		// The link's own aggregate is completed before it is revived by removal and undo.
		link.completeAggregate( trx );
		getLinkRepo().remove( trx, link ).undo(trx);
	}

	private void repairLinks (IUpdateTransaction trx, ITextParagraph paragraph) {
		// Only decimal ids in the href match. For "<a href="42">" group 2 is "42", while an href
		// holding an address is skipped. Every match is checked, so an id that appears twice is
		// checked twice.
		Pattern pattern = Pattern.compile( "(<a.*?href=\")(\\d+)(\">.*?)" );
		Matcher matcher = pattern.matcher( paragraph.getContent() );
		while ( matcher.find() ) {
			repairLink( trx, (TextParagraph) paragraph,
			        Integer.parseInt( matcher.group( 2 ) ) );
		}
	}
}
