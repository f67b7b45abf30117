/*
 * Item that toggles a paragraph's title visibility and, where the paragraph supports collapsing,
 * shows its collapsible and collapsed properties inline. The enable state goes into an edit buffer
 * backed by the paragraph's title-visible value. createControl builds the inline controls and
 * keeps their apply composite. ok then flushes the buffer and the apply composite into the change
 * collector, so createControl must run before ok.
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

public class TitleItem extends AbstractItem {

  private final IParagraphProxy fParagraph;
  private ApplyComposite fApply;
  private final IBooleanEditBuffer fEnableTitleHandler;

  public TitleItem(IParagraphProxy paragraph) {
    fParagraph= paragraph;
    // The buffer is created once per item; enabled writes into it and ok commits it, while the
    // initial state is read straight from the paragraph.
    fEnableTitleHandler= createEnableTitleHandler();
  }

  @Override
  public void canceled() {
  }

  @Override
  public Control createControl(Composite parent) {
    SWTInlineBuilder inlineBuilder= createBuilder(parent);
    IPropertyAddableSetup propertyAddeable= inlineBuilder.addProperties();
    // Collapse properties are added only when the paragraph supports collapsing; build runs either
    // way.
    if (fParagraph.supportsCollapsing()) {
      TitleProperties.addTo(propertyAddeable, fParagraph);
    }
    SWTBuildResult build= inlineBuilder.build();
    fApply= build.getApplies();
    return build.getControl();
  }

  @Override
  public void enabled(boolean selection) {
    fEnableTitleHandler.setValue(selection);
  }

  @Override
  public boolean getInitialState() {
    return fParagraph.isTitleVisible();
  }

  @Override
  public String getText() {
    return Messages.p24;
  }

  @Override
  public boolean isInverse() {
    return false;
  }

  @Override
  public void ok(IChangeCollector collector) {
    // The title flag is committed before the inline collapse properties.
    fEnableTitleHandler.ok(collector);
    fApply.ok(collector);
  }

  private IBooleanEditBuffer createEnableTitleHandler() {
    // @formatter:off
    return new WLBooleanValueHandler() {
      @Override
      public Boolean getValue() {
        return fParagraph.isTitleVisible();
      }
      @Override
      protected void setValue(IUpdateTransaction transaction, Boolean value) {
        fParagraph.changeTitleVisible(transaction, value);
      }
    }.createEditBuffer();
    // @formatter:on
  }


}
