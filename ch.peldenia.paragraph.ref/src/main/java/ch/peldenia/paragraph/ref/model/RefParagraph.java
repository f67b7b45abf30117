/*
 * Paragraph implementation that shows another paragraph by reference. It keeps a persistent
 * reference to a navigation link, which completeAggregate creates with target type
 * "ParagraphProxy". getTargetParagraph resolves the link's target id through the ParagraphProxy
 * repo and treats a proxy that is not alive as missing. Generation, CSS settings and needsPhp all
 * come from that target, and copy gives the new paragraph its own copy of the link.
 */
package ch.peldenia.paragraph.ref.model;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.repository.paragraph.IParagraphProxyRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.ref.property.RefParagraphProperties;
import ch.peldenia.properties.IPropertyDescription;

public class RefParagraph extends AbstractParagraphImpl implements IRefParagraph {
	private final PersistentRef<INavigationLink> fReference = new PersistentRef<INavigationLink>("NavigationLink");

	public static RefParagraph create() {
		RefParagraph paragraph = new RefParagraph();
		paragraph.init();
		return paragraph;
	}

	/**
	 * Generation uses the target's generatable form, then replaces its paragraph info with this
	 * paragraph's proxy so the output belongs to the ref paragraph.
	 */
	public IGeneratableParagraph asGenerateble() {
		IGeneratableParagraph result = getTargetParagraph().asGenerateble();
		result.changeParagraphInfo(getParagraphProxy());
		return result;
	}

	public void changeTarget(IUpdateTransaction trx, IParagraphProxy paragraph) {
		// Only the target's type id and id are handed to the link; the proxy object itself is not
		// kept.
		fReference.get().changeTarget(trx, paragraph.getTypeId(),paragraph.getId());
	}

	public void completeAggregate(IUpdateTransaction transaction) {
		IPeldeniaObjectFactory factory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
		// The type "ParagraphProxy" matches the repo that getTargetParagraph queries, so the
		// link's target id is looked up as a paragraph proxy id.
		INavigationLink result = factory.createNavigationLink(transaction, "ParagraphProxy", 0, this);
		fReference.set(result);
	}

	@Override
	public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
		RefParagraph result = create();
		// The copy is saved in the transaction before the link is copied, because the link copy is
		// given the copy as its second argument.
		trx.save(result);

		result.setReference((INavigationLink) getNavigationLink().copy(trx, result));
		return result;
	}

	public boolean disableBecauseOfError() {
		if (getTargetParagraph() == null) {
			return true;
		}
		return false;
	}

	public String getAutoDesc() {
		return null;
	}

	public String getLabel() {
		return null;
	}

	public INavigationLink getNavigationLink() {
		return fReference.get();
	}

	@Override
	public IParagraphProxy getParagraphProxy() {
		IParagraphProxy result = super.getParagraphProxy();
		// The target's styling overrides the base proxy's only when a live target exists. Each
		// getter calls getTargetParagraph again, so every call here costs its own repo lookup.
		if (!disableBecauseOfError()) {
			result.setCssClasses(getTargetParagraph().getCssClasses());
			result.setAdditionalDivActive(getTargetParagraph().isAdditionalDivActive());
			result.setAdditionalDivCssClasses(getTargetParagraph().getAdditionalDivCssClasses());
		}
		return result;
	}

	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
		return new RefParagraphProperties(this, baseDesc).getDescription();
	}

	public int getReferenceId() {
		return fReference.getObjectId();
	}

	
	public IParagraphProxy getTargetParagraph() {
		IParagraphProxyRepo repo = InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
				"ParagraphProxy");
		IParagraphProxy result = repo.get(getNavigationLink().getTargetId());
		// Example: if the link's target id belongs to a proxy whose isAlive is false, null is
		// returned, the same as when the repo returns null.
		if (result != null && !result.isAlive()) {
			return null;
		}
		return result;
	}

	public String getTypeId() {
		return IRefParagraph.TYPE_ID;
	}

	public boolean isAllowedRefTarget() {
		// not allowed to refer to other ref paragraphs
		return false;
	}

	public boolean needsPhp() {
		IParagraphProxy targetParagraph = getTargetParagraph();
		if (targetParagraph == null) {
			return false;
		}
		return targetParagraph.needsPhp();
	}

	public void setReferenceId(int value) {
		fReference.setObjectId(value);
	}
	
	private void setReference(INavigationLink link) {
		fReference.set(link);
	}

}
