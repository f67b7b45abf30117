/*
 * Provides the time control toggle in the paragraph properties. Its checkbox state is held in a
 * boolean edit buffer over the proxy's time control flag, and its inline control is built from
 * TimeControlProperties. Changes are held until ok, which commits the buffer first and then the
 * inline applies to the change collector.
 */
package ch.peldenia.core.model.paragraph.internal;

import ch.peldenia.core.model.access.role.internal.AbstractItem;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.inline.ApplyComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TimeControlItem extends AbstractItem {

	private final IParagraphProxy fParagraph;
	private ApplyComposite fApply;
	private final IBooleanEditBuffer fEnableTimeControlHandler;

	public TimeControlItem(IParagraphProxy proxy) {
		super();
		fParagraph = proxy;
		// The buffer wraps a value handler that reads and writes the proxy's time control flag.
		fEnableTimeControlHandler = createEnableTimeControlHandler();
	}

	@Override
	public void canceled() {
	}

	@Override
	public Control createControl(Composite parent) {
		SWTInlineBuilder inlineBuilder = createBuilder(parent);
		IPropertyAddableSetup propertyAddeable = inlineBuilder.addProperties();
		TimeControlProperties.addTo(propertyAddeable, fParagraph);
		SWTBuildResult build = inlineBuilder.build();
		// Kept for ok, so createControl must run before ok.
		fApply = build.getApplies();
		return build.getControl();
	}

	@Override
	public void enabled(boolean selection) {
		// Only the buffer changes here; the proxy is written when ok commits it.
		fEnableTimeControlHandler.setValue(selection);
	}

	@Override
	public boolean getInitialState() {
		return fParagraph.isTimeControlActive();
	}

	@Override
	public String getText() {
		return Messages.a243;
	}

	@Override
	public boolean isInverse() {
		// The checkbox state matches the flag directly, not its negation.
		return false;
	}

	@Override
	public void ok(IChangeCollector collector) {
		// The buffer is committed before the inline settings.
		fEnableTimeControlHandler.ok(collector);
		fApply.ok(collector);
	}

	private IBooleanEditBuffer createEnableTimeControlHandler() {
		return new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return fParagraph.isTimeControlActive();
			}

			@Override
			protected void setValue(IUpdateTransaction transaction, Boolean value) {
				// changeTimeControl updates and notifies only when the value actually changes.
				fParagraph.changeTimeControl(transaction, value);
			}
		}.createEditBuffer();
	}

}
