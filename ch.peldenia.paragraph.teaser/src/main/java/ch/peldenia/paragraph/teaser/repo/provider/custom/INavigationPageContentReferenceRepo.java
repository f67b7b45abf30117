/*
 * Typed repository contract for navigation page content references that adds no members beyond
 * IRepository.
 */
package ch.peldenia.paragraph.teaser.repo.provider.custom;

import ch.peldenia.core.repository.IRepository;
import ch.peldenia.paragraph.teaser.model.provider.custom.INavigationPageContentReference;

public interface INavigationPageContentReferenceRepo extends IRepository<INavigationPageContentReference> {

}
