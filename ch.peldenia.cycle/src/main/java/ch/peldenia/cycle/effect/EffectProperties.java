/*
 * Builds the property setup for one presentation effect: a selection of the transition, two time
 * settings with fixed ranges and two on/off settings. The calls form one fluent chain, where each
 * property is declared on the setup returned by the previous label call, so the order in addTo is
 * the order in which the properties are added. Each property gets an anonymous value handler that
 * reads from and writes to the same fEffect through its getters and change methods. The instance
 * holds only the effect and the slider flag, so it can be used directly through addTo or wrapped
 * in a CompositeProperty under an id.
 */
package ch.peldenia.cycle.effect;

import ch.peldenia.core.properties.CompositeProperty;
import ch.peldenia.core.properties.ICustomPropertyAddable;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.cycle.nls.Messages;
import ch.peldenia.properties.def.impl.CustomProperty;
import ch.peldenia.properties.dsl.IIntPropertySetup;
import ch.peldenia.properties.dsl.IPropertyActionHandlerSetup;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * Adds the settings of a presentation effect: the transition, how long a slide is shown, how long
 * the transition takes, synchronous change and pause on hover. Each is written through the effect's
 * change methods.
 */
public class EffectProperties implements ICustomPropertyAddable {

	/**
	 * Range of the slide time in milliseconds, 0.5 s to 30 s; it is used for the "effectDuration"
	 * property.
	 */
	private static final int MIN_DURATION = 500;
	private static final int MAX_DURATION = 30000;
	/**
	 * Range of the transition time in milliseconds, 0.1 s to 10 s; it is used for the
	 * "effectSpeed" property.
	 */
	private static final int MIN_SPEED = 100;
	private static final int MAX_SPEED = 10000;
	/**
	 * Both time ranges get these as their page and single increments, so one page step is 1000 ms
	 * and one single step is 100 ms.
	 */
	private static final int PAGE_INCREMENT = 1000;
	private static final int INCREMENT = 100;

	/**
	 * Every value handler reads from and writes to this effect, so the settings always show its
	 * current values.
	 */
	private final IPresentationEffect fEffect;
	/**
	 * Read only by withRange, so it affects the two time settings but not the selection or the
	 * booleans.
	 */
	private final boolean fAsSliders;

	/**
	 * Adds the settings with plain spinners for the two times.
	 */
	public static void addTo(final IPropertyAddableSetup setup, final IPresentationEffect effect) {
		new EffectProperties(effect, false).addTo(setup);
	}

	/**
	 * asSliders shows the two times as sliders with spinners instead of plain spinners.
	 */
	public static CustomProperty createProperty(final String id, final IPresentationEffect effect, final boolean asSliders) {
		// The composite adds its settings under the given id and delegates to the addTo of this
		// instance.
		return new CompositeProperty(id, new EffectProperties(effect, asSliders));
	}

	private EffectProperties(final IPresentationEffect effect, final boolean asSliders) {
		fEffect = effect;
		fAsSliders = asSliders;
	}

	@Override
	public void addTo(final IPropertyAddableSetup setup) {
		// The selection offers every Effect constant, so any value coming back from it is an
		// Effect.
		final IPropertyActionHandlerSetup afterEffect = setup.selectionProperty("effect") //$NON-NLS-1$
				.values(Effect.values())
				.valueHandler(createEffectHandler())
				.label(Messages.effect);
		// withRange has to come before valueHandler because it may replace the setup with its
		// slider variant.
		final IPropertyActionHandlerSetup afterDuration = withRange(afterEffect.intProperty("effectDuration"), MIN_DURATION, //$NON-NLS-1$
				MAX_DURATION)
				.valueHandler(createDurationHandler())
				.label(Messages.effectDuration);
		// The chain goes on from the speed setting through the two booleans; each label call
		// returns the setup for the next property.
		withRange(afterDuration.intProperty("effectSpeed"), MIN_SPEED, MAX_SPEED) //$NON-NLS-1$
				.valueHandler(createSpeedHandler())
				.label(Messages.effectSpeed)
				.booleanProperty("effectSynch") //$NON-NLS-1$
				.valueHandler(createSynchHandler())
				.label(Messages.effectSynch)
				.booleanProperty("effectPause") //$NON-NLS-1$
				.valueHandler(createPauseHandler())
				.label(Messages.effectPause);
	}

	/**
	 * Duration is unboxed when it is passed to changeEffectDuration, so a null value from the UI
	 * would throw.
	 */
	private WLIntValueHandler createDurationHandler() {
		return new WLIntValueHandler() {

			@Override
			public Integer getValue() {
				return fEffect.getEffectDuration();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Integer value) {
				fEffect.changeEffectDuration(transaction, value);
			}
		};
	}

	private WLSelectionValueHandler createEffectHandler() {
		return new WLSelectionValueHandler() {

			@Override
			public ILabelEnum getValue() {
				return fEffect.getEffect();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final ILabelEnum value) {
				// Only Effect constants are offered, so the cast holds.
				fEffect.changeEffect(transaction, (Effect) value);
			}
		};
	}

	private WLBooleanValueHandler createPauseHandler() {
		return new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return fEffect.isPauseEnabled();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Boolean value) {
				fEffect.changePauseEnabled(transaction, value);
			}
		};
	}

	private WLIntValueHandler createSpeedHandler() {
		return new WLIntValueHandler() {

			@Override
			public Integer getValue() {
				return fEffect.getEffectSpeed();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Integer value) {
				fEffect.changeEffectSpeed(transaction, value);
			}
		};
	}

	private WLBooleanValueHandler createSynchHandler() {
		return new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return fEffect.isSynch();
			}

			@Override
			protected void setValue(final IUpdateTransaction transaction, final Boolean value) {
				fEffect.changeSynch(transaction, value);
			}
		};
	}

	/**
	 * The slider variant is chosen first so that the range goes onto whichever setup is returned;
	 * with fAsSliders false, the duration setup simply gets withRange(500, 30000, 1000, 100).
	 */
	private IIntPropertySetup withRange(final IIntPropertySetup setup, final int minimum, final int maximum) {
		final IIntPropertySetup result = fAsSliders ? setup.asSliderSpinner() : setup;
		return result.withRange(minimum, maximum, PAGE_INCREMENT, INCREMENT);
	}
}
