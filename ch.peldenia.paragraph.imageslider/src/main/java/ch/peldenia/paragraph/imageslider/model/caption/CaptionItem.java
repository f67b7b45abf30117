/*
 * Presents a paragraph's caption (info box) settings as a switchable item. The switch starts from
 * isShowInfoBox and is tracked in a boolean edit buffer. createControl builds the inline caption
 * editors from CaptionProperties and keeps their apply composite. ok then hands both the switch
 * buffer and the editor changes to the same change collector, so createControl has to run before
 * ok.
 */
package ch.peldenia.paragraph.imageslider.model.caption;

import ch.peldenia.core.model.access.role.internal.AbstractItem;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph;
import ch.peldenia.paragraph.imageslider.nls.Messages;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.inline.ApplyComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CaptionItem extends AbstractItem{
   /**
    * Edit buffer over the paragraph's show-info-box flag; its handler reads isShowInfoBox and
    * writes through changeShowInfoBoxEnabled inside an update transaction.
    */
   private final IBooleanEditBuffer fEnableShowCaptionHandler;
   private final IImageSliderParagraph fParagraph;
   /**
    * Set only by createControl and null until then, so calling ok first would throw a
    * NullPointerException.
    */
   private ApplyComposite fApply;

   public CaptionItem(final IImageSliderParagraph paragraph) {
      fParagraph=paragraph;
      fEnableShowCaptionHandler = createShowCaptionEffectHandler();

   }
   @Override
   public void canceled() {

   }

   @Override
   public Control createControl(final Composite parent) {
      final SWTInlineBuilder inlineBuilder = createBuilder(parent);
      final IPropertyAddableSetup propertyAddeable = inlineBuilder.addProperties();
      CaptionProperties.addTo(propertyAddeable,fParagraph);
      final SWTBuildResult build = inlineBuilder.build();
      fApply = build.getApplies();
      return build.getControl();
   }

   @Override
   public void enabled(final boolean selection) {
      // Records the switch state in the buffer instead of calling changeShowInfoBoxEnabled
      // directly, because that setter needs an update transaction and this method has none.
      fEnableShowCaptionHandler.setValue(selection);

   }

   @Override
   public boolean getInitialState() {
      return fParagraph.isShowInfoBox();
   }

   @Override
   public String getText() {
      return Messages.getString("CaptionItem_0"); //$NON-NLS-1$
   }

   @Override
   public boolean isInverse() {
      return false;
   }

   @Override
   public void ok(final IChangeCollector collector) {
      fEnableShowCaptionHandler.ok(collector);
      fApply.ok(collector);
   }

   private IBooleanEditBuffer createShowCaptionEffectHandler() {
      return new WLBooleanValueHandler() {
         @Override
         public Boolean getValue() {
            return fParagraph.isShowInfoBox();
         }

         @Override
         protected void setValue(final IUpdateTransaction transaction, final Boolean value) {
            fParagraph.changeShowInfoBoxEnabled(transaction, value);

         }
      }.createEditBuffer();
   }



}
