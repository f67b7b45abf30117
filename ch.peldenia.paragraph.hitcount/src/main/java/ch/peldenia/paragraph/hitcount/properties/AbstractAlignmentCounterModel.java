package ch.peldenia.paragraph.hitcount.properties;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.Alignment;
import ch.peldenia.paragraph.hitcount.model.ICounterAlignment;

/**
 * this class represents an (powertype)model of a {@link ICounterAlignment}
 * extension
 * 
 * 
 * @param <T>
 *            is a self identifier,meaning T extends AbstractAlignment
 *            <T,ModelInstance>
 * @param <D>
 *            is the domain object
 */
public abstract class AbstractAlignmentCounterModel<T extends AbstractAlignmentCounterModel<T, D>, D extends ICounterAlignment>
		implements IGubModel<T, D> {
	private Alignment fAlignment;

	@Override
	public final void apply(IUpdateTransaction trx, D domainObj) {
		// Alignment is applied before the subclass values. The method is final, so no subclass can
		// skip it.
		domainObj.changeAlignment(trx, fAlignment);
		applyAdditional(trx, domainObj);
	}

	/**
	 * Apply additional Domain specific Values
	 * 
	 * @param trx
	 * @param domainObj
	 */
	protected abstract void applyAdditional(IUpdateTransaction trx,
			D domainObj);

	public Alignment getAlignment() {
		return fAlignment;
	}

	@Override
	public final T getCopy() {
		// setAlignment returns T, so the fresh instance keeps its concrete type through the chain.
		T copy = createInstance().setAlignment(fAlignment);
		copyAdditional(copy);
		return copy;
	}

	/**
	 * Abstract Method to copy Domain Specific Values
	 * 
	 * @param copy
	 *            to which the domain specific Values has to be copied to
	 */
	protected abstract void copyAdditional(T copy);

	/**
	 * Domain Specific Implementation to create a Copy Instance of powertype
	 * Model at hand
	 * 
	 * @return a copy instance of the model
	 */
	protected abstract T createInstance();

	@Override
	public final boolean isIdentical(T model) {
		// Calls equals on the argument's alignment, so the argument must have an alignment set.
		if (model.getAlignment().equals(fAlignment) && isIdenticalAdditional(model)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Domain Specific Extension to check on Identity 
	 * @param model
	 * @return
	 */
	protected abstract boolean isIdenticalAdditional(T model);

	public T setAlignment(Alignment alignment) {
		fAlignment = alignment;
		// Unchecked cast. It holds only if each subclass declares itself as T.
		return (T) this;
	}

}
