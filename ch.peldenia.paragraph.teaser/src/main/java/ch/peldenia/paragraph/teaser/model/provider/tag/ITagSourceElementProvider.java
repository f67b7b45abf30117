package ch.peldenia.paragraph.teaser.model.provider.tag;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.tag.ITagReferenceOwner;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.provider.ISourceElementProvider;

/**
 * Teaser source that selects pages by tag instead of by an explicit list. It is also a tag
 * reference owner, so the generic tag reference operations apply to it.
 */
public interface ITagSourceElementProvider extends IEntity, ISourceElementProvider, ITagReferenceOwner
{

	/**
	 * Returned by TagSourceElementProvider.getTypeId. Unlike the custom provider's ids, this one
	 * has no "paragraph" segment.
	 */
	public static final String TYPE_ID = "ch.peldenia.teaser.TagSourceElementProvider";

	/**
	 * Adds a tag reference to the owner
	 * 
	 * @param transaction
	 *           the transaction
	 * @param tagId
	 *           the tag to reference
	 * @return true if it could be added
	 */
	public boolean addReference(IUpdateTransaction transaction, int tagId);

	/**
	 * Makes the tag references of the given provider match the ones of this
	 * provider.
	 * 
	 * @param transaction the transaction
	 * @param referenced the provider to update
	 */
	void apply(IUpdateTransaction transaction, ITagSourceElementProvider referenced);

	/**
	 * Copies this {@link ITagSourceElementProvider}
	 * 
	 * @param trx the transaction
	 * @param parent the parent
	 * @return the copy
	 */
	public ITagSourceElementProvider copy(IUpdateTransaction trx, IEntity parent);

	/**
	 * Returns true if the given {@link ITagSourceElementProvider} has references to
	 * the same tags
	 * 
	 * @param model the model to test for identical reference tags
	 * @return true if all the same
	 */
	public boolean isIdentical(ITagSourceElementProvider model);

	/**
	 * Removes a tag reference from the owner
	 * 
	 * @param transaction
	 *           the transaction
	 * @param tagId
	 *           the referenced tag
	 */
	public void removeReference(IUpdateTransaction transaction, int tagId);

}
