package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;

import java.util.Set;

/**
 * Concrete paragraph content reached through getParagraphProxy. Several members mirror ones on
 * IParagraphProxy under the same names.
 */
public interface IParagraphImpl extends IEntity {

	public IParagraphProxy getParagraphProxy();

	public void addDependantPages(Set<INavigationPage> dependantPages);

	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc);

	public boolean needsPhp();

	/**
	 * The copy is made inside the given transaction and placed under newParent rather than the
	 * current parent.
	 */
	public IParagraphImpl copy(IUpdateTransaction tx, IEntity newParent);

	public boolean isAllowedRefTarget();

	/**
	 * @return null if the concrete paragraph can not offer an integrated
	 *         auto-desc
	 */
	public String getAutoDesc();

	public boolean canHandleAutoDesc();

	public boolean forceTitleDiv();

	public boolean supportsCollapsing();

	public boolean isContainer();

	public IContainerParagraph asContainer();

	/**
	 * @return true if the paragraph handles title creation itself
	 */
	public boolean isGenerateTitle(boolean extractTitle);

	public IGeneratableParagraph asGenerateble();

	/**
	 * @return true if the adapter has to prevent the paragraph from trying
	 *         to execute and render the paragraph
	 */
	public boolean disableBecauseOfError();

	/**
	 * Ask this with the same element before calling drop.
	 */
	public boolean acceptDrop(Object droppedElement);

	public void drop(Object droppedElement);
}
