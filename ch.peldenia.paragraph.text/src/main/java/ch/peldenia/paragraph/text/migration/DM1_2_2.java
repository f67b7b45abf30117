/*
 * Data migration over all text paragraphs, covering the links and image usages their content
 * refers to by id. A tag whose entity no longer exists is removed. An entity owned by another
 * paragraph is copied into this one, and the content is rewritten to point at the copy. An owned
 * entity is revived or removed to match the paragraph's state. Every entity still referenced is
 * collected, and only after all paragraphs are processed are text-paragraph links and image usages
 * outside those sets removed. Display.readAndDispatch runs between steps so the SWT user interface
 * keeps handling events during the long loop.
 */
package ch.peldenia.paragraph.text.migration;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.repository.link.ILinkRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.repo.TextParagraphImplRepo;
import ch.peldenia.util.text.DomIterator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

public class DM1_2_2 implements IDomainLevelMigrationScript {

	@Override
	public void migrate (IUpdateTransaction trx) {
		// These sets grow across all paragraphs, and removeUnreferencedElements compares against
		// them at the end. That step must therefore run only after the loop.
		Set<ILinkProxy> linkSet = new HashSet<ILinkProxy>();
		Set<IImageUsage> imageSet = new HashSet<IImageUsage>();
		TextParagraphImplRepo repo = (TextParagraphImplRepo) InjectorProvider.getInstance( IRepoRegistry.class )
		        .getRepo( "ch.peldenia.paragraph.text" );
		for ( ITextParagraph paragraph : repo.selectAllParagraphs() ) {
			migrate( trx, paragraph, linkSet, imageSet );
			Display.getDefault().readAndDispatch();
		}
		ILinkRepo linkRepo = InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( "Link" );
		removeUnreferencedElements( trx, linkRepo.getByParentTypeId( "ch.peldenia.paragraph.text" ), linkSet,
		        (IRepository) linkRepo );
		Display.getDefault().readAndDispatch();
		IImageUsageRepo imageRepo = (IImageUsageRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo(
		        "ImageUsage" );
		removeUnreferencedElements( trx, imageRepo.getByParentTypeId( "ch.peldenia.paragraph.text" ), imageSet,
		        (IRepository) imageRepo );
		Display.getDefault().readAndDispatch();
	}

	/**
	 * Links are handled before images. Each step writes the paragraph content back before the next
	 * reads it.
	 */
	private void migrate (IUpdateTransaction trx, ITextParagraph paragraph, Set<ILinkProxy> linkSet,
	        Set<IImageUsage> imageSet) {
		migrateLinks( trx, paragraph, linkSet );
		migrateImages( trx, paragraph, imageSet );
	}

	private void migrateImages (IUpdateTransaction transaction, ITextParagraph paragraph, Set<IImageUsage> imageSet) {
		DomIterator iterator = DomIterator.imageIterator( paragraph.getContent() );
		migrateTextElements( transaction, paragraph, "ImageUsage", iterator, imageSet );
	}

	private void migrateLinks (IUpdateTransaction transaction, ITextParagraph paragraph, Set<ILinkProxy> linkSet) {
		DomIterator iterator = DomIterator.linkIterator( paragraph.getContent() );
		migrateTextElements( transaction, paragraph, "Link", iterator, linkSet );
	}

	/**
	 * Works for any entity type, using the repository registered under the given type id. The
	 * iterator tracks the changes to the content, and the new content is saved once after the
	 * loop.
	 */
	private <T extends IEntity> void migrateTextElements (IUpdateTransaction transaction, ITextParagraph paragraph,
	        String textElementTypeId,
	        DomIterator iterator, Set<T> elementSet) {
		IRepository<T> repo = InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( textElementTypeId );
		while ( iterator.next() ) {
			T textElement = repo.get( iterator.getCurrent() );
			if ( textElement == null ) {
				// the element is no longer in the DB, but still referenced in the content:
				// remove its tag
				iterator.removeTag();
				continue;
			}

			elementSet.add( textElement );
			// An element owned by this paragraph is kept alive when the paragraph is alive and
			// removed when it is not. In both cases it stays in the set, so the final cleanup does
			// not remove it again.
			if ( paragraph.isParentOf( textElement ) ) {
				if ( paragraph.isAlive() ) {
					setElementAlive( transaction, repo, textElement );
				} else {
					repo.remove( transaction, textElement );
				}
				continue;
			}
			// An element owned by a different paragraph is copied into this one, and both the
			// original and the copy are recorded as referenced. The content then gets the copy's
			// id.
			@SuppressWarnings ( "unchecked" ) T newElement = (T) textElement.copy( transaction, paragraph );
			elementSet.add( newElement );
			iterator.replace( newElement.getId() );
			if ( paragraph.isDeleted() ) {
				repo.remove( transaction, newElement );
			}
		}
		paragraph.changeContent( transaction, iterator.getResult() );

	}

	private <T extends IEntity> void removeUnreferencedElements (IUpdateTransaction transaction, List<T> dbElements,
	        Set<T> containedElements, IRepository<T> rpeo) {
		// Removes the referenced entities from the list returned by the repository, which relies
		// on the entities' equality. Whatever remains is deleted.
		dbElements.removeAll( containedElements );
		for ( T element : dbElements ) {
			rpeo.remove( transaction, element );
		}

	}

	private <T extends IEntity> void setElementAlive (IUpdateTransaction transaction, IRepository<T> repo,
	        T textElement) {
		// Removing and then undoing within the same transaction revives an element that was
		// deleted. Elements already alive are left untouched.
		if ( textElement.isDeleted() ) {
			repo.remove( transaction, textElement ).undo( transaction );
		}
	}

}
