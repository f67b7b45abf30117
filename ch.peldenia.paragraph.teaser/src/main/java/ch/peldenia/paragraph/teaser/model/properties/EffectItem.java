/*
 * Offers a teaser presentation style's effect settings as a switchable item with its own inline
 * controls. The on/off state comes from the style's effect flag through getInitialState. Toggles
 * pass through enabled into a boolean edit buffer that reads and changes that flag. createControl
 * builds the effect property controls and keeps their apply handle. ok then hands both the flag
 * buffer and those controls to the change collector, so createControl must run before ok.
 */
package ch.peldenia.paragraph.teaser.model.properties;

import ch.peldenia.core.model.access.role.internal.AbstractItem;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.inline.SWTBuildResult;
import ch.peldenia.core.properties.inline.SWTInlineBuilder;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.cycle.effect.EffectProperties;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.inline.ApplyComposite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EffectItem extends AbstractItem
{

   private final IPresentationStyle fStyle;
   private ApplyComposite fApply;
   /**
    * Built once in the constructor, so every toggle goes into the same buffer that ok later
    * flushes.
    */
   private final IBooleanEditBuffer fEnableEffectHandler;

   public EffectItem(IPresentationStyle style)
   {
      fStyle = style;
      fEnableEffectHandler = createEnableEffectHandler();
   }

   @Override
   public void canceled()
   {

   }

   @Override
   public Control createControl(Composite parent)
   {
      SWTInlineBuilder inlineBuilder = createBuilder(parent);
      IPropertyAddableSetup propertyAddeable = inlineBuilder.addProperties();
      // Effect properties are bound to the style's own presentation effect object.
      EffectProperties.addTo(propertyAddeable, fStyle.getPresentationEffect());
      SWTBuildResult build = inlineBuilder.build();
      // Saved for ok; it stays null until this method has run.
      fApply = build.getApplies();
      return build.getControl();
   }

   @Override
   public void enabled(boolean selection)
   {
      fEnableEffectHandler.setValue(selection);
   }

   @Override
   public boolean getInitialState()
   {
      return fStyle.isEffectEnabled();
   }

   @Override
   public String getText()
   {
      return Messages.teaser71;
   }

   @Override
   public boolean isInverse()
   {
      return false;
   }

   @Override
   public void ok(IChangeCollector collector)
   {
      fEnableEffectHandler.ok(collector);
      // The flag is collected before the effect's own property changes.
      fApply.ok(collector);
   }

   private IBooleanEditBuffer createEnableEffectHandler()
   {
      // getValue reads the style's current flag, and setValue writes through a transaction;
      // createEditBuffer wraps the pair as a buffer.
      return new WLBooleanValueHandler()
      {
         @Override
         public Boolean getValue()
         {
            return fStyle.isEffectEnabled();
         }

         @Override
         protected void setValue(IUpdateTransaction transaction, Boolean value)
         {
            fStyle.changeEnableEffect(transaction, value);
         }
      }.createEditBuffer();
   }
}
