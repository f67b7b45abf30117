/*
 * Toggle item for a paragraph's additional div. The enabled flag goes into a boolean edit buffer
 * that reads and writes the proxy's additional-div state, while createControl builds inline
 * controls for the div's CSS classes through AdditionalDivProperties. Changes reach the paragraph
 * only in ok, which flushes the flag buffer and then the built controls' applies into the same
 * change collector; canceled has no body.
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

public class AdditionalDivItem extends AbstractItem {

	private final IParagraphProxy fParagraph;

	/**
	 * Set only by createControl; ok dereferences it, so createControl must run before ok.
	 */
	private ApplyComposite fApply;

	private final IBooleanEditBuffer fEnableAdditionalDivHandler;

	public AdditionalDivItem(IParagraphProxy paragraph) {
		this.fParagraph = paragraph;
		this.fEnableAdditionalDivHandler = createEnableAdditionalHandler();
	}

	@Override
	public void canceled() {
	}

	@Override
	public Control createControl(Composite inlineProperties) {
		SWTInlineBuilder builder = createBuilder(inlineProperties);
		IPropertyAddableSetup inlinePropertyDesc = builder.addProperties();
		AdditionalDivProperties.addTo(inlinePropertyDesc, fParagraph);
		SWTBuildResult build = builder.build();
		fApply = build.getApplies();
		return build.getControl();
	}

	@Override
	public void enabled(boolean enabled) {
		// Only updates the buffer; the proxy changes when ok flushes it.
		fEnableAdditionalDivHandler.setValue(enabled);
	}

	@Override
	public boolean getInitialState() {
		// Reads the proxy directly, not the edit buffer.
		return fParagraph.isAdditionalDivActive();
	}

	@Override
	public String getText() {
		return Messages.p230;
	}

	@Override
	public boolean isInverse() {
		return false;
	}

	@Override
	public void ok(IChangeCollector tx) {
		fEnableAdditionalDivHandler.ok(tx);
		fApply.ok(tx);
	}

	/**
	 * Adapts the proxy's getter and change method into a WLBooleanValueHandler and returns the
	 * edit buffer it creates, so the buffer reads from and writes back through these two
	 * overrides.
	 */
	private IBooleanEditBuffer createEnableAdditionalHandler() {
		WLBooleanValueHandler factory = new WLBooleanValueHandler() {

			@Override
            public Boolean getValue() {
				return fParagraph.isAdditionalDivActive();
			}

			@Override
            protected void setValue(IUpdateTransaction transaction, Boolean value) {
				fParagraph.changeAddtionalDivActive(transaction, value);
			}
		};
		return factory.createEditBuffer();
	}

}
