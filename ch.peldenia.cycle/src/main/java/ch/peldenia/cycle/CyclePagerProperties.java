/*
 * Supplies two boolean pager settings of a paragraph, one for a pager above the slides and one
 * below, as a single composite property. Each setting gets a value handler. The handler reads its
 * flag from the IPagerInfos and writes changes through the matching change method, inside the
 * given transaction.
 */
package ch.peldenia.cycle;

import ch.peldenia.core.properties.CompositeProperty;
import ch.peldenia.core.properties.ICustomPropertyAddable;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.cycle.nls.Messages;
import ch.peldenia.properties.def.impl.CustomProperty;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

/**
 * Adds the two pager settings, above and below the slides, each written through the paragraph's
 * change methods.
 */
public class CyclePagerProperties implements ICustomPropertyAddable {

	/**
	 * Both the source of the two flags and the target of their changes.
	 */
	private final IPagerInfos fPagerInfos;

	/**
	 * The only way to build one, since the constructor is private; the settings come wrapped in a
	 * CompositeProperty under the given id.
	 */
	public static CustomProperty createProperty(final String id, final IPagerInfos pagerInfos) {
		return new CompositeProperty(id, new CyclePagerProperties(pagerInfos));
	}

	private CyclePagerProperties(final IPagerInfos pagerInfos) {
		fPagerInfos = pagerInfos;
	}

	@Override
	public void addTo(final IPropertyAddableSetup setup) {
		// Declares pagerTop first, then pagerBottom, each with its own handler and label.
		setup.booleanProperty("pagerTop") //$NON-NLS-1$
				.valueHandler(createTopHandler())
				.label(Messages.pagerTop)
				.booleanProperty("pagerBottom") //$NON-NLS-1$
				.valueHandler(createBottomHandler())
				.label(Messages.pagerBottom);
	}

	private WLBooleanValueHandler createBottomHandler() {
		return new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return fPagerInfos.isPagerBottomEnabled();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Boolean value) {
				// The transaction is passed on to the change method as it is.
				fPagerInfos.changePagerBottomEnabled(transaction, value);
			}
		};
	}

	private WLBooleanValueHandler createTopHandler() {
		return new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return fPagerInfos.isPagerTopEnabled();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Boolean value) {
				fPagerInfos.changePagerTopEnabled(transaction, value);
			}
		};
	}
}
