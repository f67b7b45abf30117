/*
 * A container paragraph that holds exactly one page content by persistent reference and treats
 * that content's paragraphs as its children. completeAggregate creates the content through the
 * injected object factory when none is set, then persists the paragraph. copy builds a new
 * instance of the same concrete class through its static "create" method and saves it. It then
 * deep-copies the content into that instance, runs the subclass hook finishCopy, and updates the
 * result. needsPhp asks the content's paragraphs in turn.
 */
package ch.peldenia.paragraph.container;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.IPageContentParent;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IContainerParagraph;
import ch.peldenia.core.model.paragraph.IParagraphHandler;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.properties.IPropertyDescription;

import java.lang.reflect.Method;

public abstract 	class   ContainerParagraph 
					extends AbstractParagraphImpl 
					implements 	IContainerParagraph, 
								IPageContentParent {
	
	/**
	 * The content is resolved through this reference and can be read or set either as an object or
	 * by its raw object id.
	 */
	private final IPersistentRef<IPageContent> fRefContent = new PersistentRef<IPageContent>("PageContent");
	
	/**
	 * getDeclaredMethod looks only on the given class, not its superclasses, so each concrete
	 * subclass needs its own static no-argument "create"; any failure, including a missing method,
	 * is wrapped in a RuntimeException.
	 */
	private static ContainerParagraph createObject(Class<? extends ContainerParagraph> clazz) {
		try {
			Method createMethod = clazz.getDeclaredMethod("create");
			return (ContainerParagraph) createMethod.invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only the "ch.peldenia.paragraph.ref" type is refused; every other id, null included, is
	 * accepted because equals is called on the literal.
	 */
	public boolean acceptDrop(String paragraphTypeId) {
		if ("ch.peldenia.paragraph.ref".equals(paragraphTypeId)) {
			return false;
		}
		return true;
	}
	@Override
	public IContainerParagraph asContainer() {
		return this;
	}
	
	@Override
	public void completeAggregate(IUpdateTransaction transaction) {
		// The content is completed after the superclass step and before the update, so the update
		// also stores the new content reference.
		super.completeAggregate(transaction);
		completeContent(transaction);
		transaction.update(this);
	}
	
	public final IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
		// The copy is saved first, and the copied content then receives it as its parent.
		ContainerParagraph result = createObject(this.getClass());
		trx.save(result);
		result.setContent(this.fRefContent.get().copy(trx, result));
		finishCopy(trx, result);
		trx.update(result);
		return result;
	}

	
	@Override
	public IPageContent getContent() {
		return fRefContent.get();
	}
	
	@Override
	public String getLabelFor(IPageContent content) {
		return "";
	}
	
	@Override
	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
		return PeldeniaPropertyDescriptionFactory.setup(baseDesc).
				defaultGroup().
				addBaseSection("DefaultSection").
				asPropertyDescription();
	}	
	
	@Override
	public boolean isContainer() {
		return true;
	}
	
	@Override
	public boolean needsPhp() {
		class PhpNeedHandler implements IParagraphHandler {
			boolean value = false;
			@Override
			public void handle(IParagraphProxy paragraph, boolean isFirst) {
				value = value || paragraph.needsPhp();
			}
		}
		
		// The flag starts false and is OR-ed per paragraph, so empty content yields false; once it
		// is true, the short-circuit skips needsPhp on the remaining paragraphs.
		return getContent().foreachParagraph(new PhpNeedHandler()).value;
	}

	
	/**
	 * Runs after the content copy is set and before the final update of the new instance.
	 */
	protected abstract void finishCopy(IUpdateTransaction trx, ContainerParagraph created);
	
	private void completeContent(IUpdateTransaction transaction) {
		// Existing content is kept, so repeated completion creates content only once.
		if (getContent() != null) {
			return;
		}
		IPeldeniaObjectFactory factory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);

		// The proxy's sidebar flag decides which kind of content the factory builds.
		IPageContent content = factory.createContent(transaction, this, getParagraphProxy().isInSidebar());
		
		setContent(content);
	}
	private int getContentId() {
		return fRefContent.getObjectId();
	}
	

	private void setContent(IPageContent content) {
		fRefContent.set(content);
	}
	
	private void setContentId(int objectId) {
		fRefContent.setObjectId(objectId);
	}


}
