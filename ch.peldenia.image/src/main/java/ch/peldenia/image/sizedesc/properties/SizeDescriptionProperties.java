/*
 * Builds a composite property that edits a size description. If no dimension array was given,
 * addTo adds a width and a height integer property; otherwise it adds one selection among the
 * given dimensions. The fill flag property is added after either set when fWithMaxFill is true.
 * Each property gets a value handler: getValue reads the active value from the description, and
 * setValue calls the matching change method with the transaction it receives. The description then
 * decides whether anything changed and whether to notify.
 */
package ch.peldenia.image.sizedesc.properties;

import ch.peldenia.core.properties.CompositeProperty;
import ch.peldenia.core.properties.ICustomPropertyAddable;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.size.Dimension;
import ch.peldenia.image.sizedesc.ISizeDescription;
import ch.peldenia.image.sizedesc.nls.Messages;
import ch.peldenia.properties.def.impl.CustomProperty;
import ch.peldenia.properties.dsl.IPropertyActionHandlerSetup;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Adds the settings of a size description: either a width and a height, or a choice among fixed
 * dimensions, and whether the images fill that size. Each is written through the description's
 * change methods.
 */
public class SizeDescriptionProperties implements ICustomPropertyAddable {

	/**
	 * These four constants are the range given to both the width and the height fields: 16 to
	 * 2000, with a page step of 50 and a step of 1.
	 */
	private static final int MIN_SIZE = 16;
	private static final int MAX_SIZE = 2000;
	private static final int PAGE_INCREMENT = 50;
	private static final int INCREMENT = 1;

	private final ISizeDescription fSizeDescription;
	/**
	 * Null selects the width and height properties. The dimension handler reads element 0 when the
	 * description has no dimension, so a given array needs at least one entry.
	 */
	private final Dimension[] fDimensions;
	private final boolean fWithMaxFill;

	/**
	 * Width, height and whether the images fill that size.
	 */
	public static CustomProperty createProperty(final String id, final ISizeDescription sizeDescription) {
		// Passes no dimensions and always adds the fill flag.
		return new CompositeProperty(id, new SizeDescriptionProperties(sizeDescription, null, true));
	}

	/**
	 * A choice among the given dimensions, and, if withMaxFill, whether the images fill the chosen
	 * size.
	 */
	public static CustomProperty createProperty(final String id, final ISizeDescription sizeDescription,
			final Dimension[] dimensions, final boolean withMaxFill) {
		return new CompositeProperty(id, new SizeDescriptionProperties(sizeDescription, dimensions, withMaxFill));
	}

	private SizeDescriptionProperties(final ISizeDescription sizeDescription, final Dimension[] dimensions,
			final boolean withMaxFill) {
		fSizeDescription = sizeDescription;
		fDimensions = dimensions;
		fWithMaxFill = withMaxFill;
	}

	@Override
	public void addTo(final IPropertyAddableSetup setup) {
		final IPropertyActionHandlerSetup next;
		if (fDimensions == null) {
			next = setup.intProperty("sizeWidth") //$NON-NLS-1$
					.withRange(MIN_SIZE, MAX_SIZE, PAGE_INCREMENT, INCREMENT)
					.valueHandler(createWidthHandler())
					.label(Messages.width)
					.intProperty("sizeHeight") //$NON-NLS-1$
					.withRange(MIN_SIZE, MAX_SIZE, PAGE_INCREMENT, INCREMENT)
					.valueHandler(createHeightHandler())
					.label(Messages.height);
		} else {
			next = setup.selectionProperty("sizeDimension") //$NON-NLS-1$
					.values(fDimensions)
					.valueHandler(createDimensionHandler())
					.label(Messages.dimension);
		}
		// next is the setup returned by the last label call, so the fill flag is chained after the
		// size properties.
		if (fWithMaxFill) {
			next.booleanProperty("sizeMaxFill") //$NON-NLS-1$
					.valueHandler(createMaxFillHandler())
					.label(Messages.maxFill);
		}
	}

	private WLSelectionValueHandler createDimensionHandler() {
		return new WLSelectionValueHandler() {

			@Override
			public ILabelEnum getValue() {
				final Dimension dimension = fSizeDescription.getDimension();
				// When the description has its own size, the selection shows the first offered
				// dimension. The description itself stays unchanged until a value is set.
				return dimension == null ? fDimensions[0] : dimension;
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final ILabelEnum value) {
				// Only Dimension constants are offered, so the cast holds.
				fSizeDescription.changeDimension(transaction, (Dimension) value);
			}
		};
	}

	private WLIntValueHandler createHeightHandler() {
		return new WLIntValueHandler() {

			@Override
			public Integer getValue() {
				// This reads the active height, so while a dimension is in use the field shows
				// that dimension's height.
				return fSizeDescription.getActiveHeight();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Integer value) {
				// changeHeight drops the dimension, so editing the height turns the description
				// into an own size and keeps the width shown.
				fSizeDescription.changeHeight(transaction, value);
			}
		};
	}

	private WLBooleanValueHandler createMaxFillHandler() {
		return new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return fSizeDescription.isMaxFill();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Boolean value) {
				// changeMaxFill returns early on an unchanged value, so no update or event
				// follows.
				fSizeDescription.changeMaxFill(transaction, value);
			}
		};
	}

	private WLIntValueHandler createWidthHandler() {
		return new WLIntValueHandler() {

			@Override
			public Integer getValue() {
				return fSizeDescription.getActiveWidth();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Integer value) {
				// This switches the description to an own size, keeping the height shown, through
				// changeWidth.
				fSizeDescription.changeWidth(transaction, value);
			}
		};
	}
}
