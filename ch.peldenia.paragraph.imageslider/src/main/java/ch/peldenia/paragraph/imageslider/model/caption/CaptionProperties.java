/*
 * Builds the caption editors of an image slider paragraph: an opacity slider-spinner, a caption
 * position selection and a caption content selection. Each editor is bound to a value handler
 * created once in the constructor. The handler reads the current value from the paragraph and
 * writes a new one through the paragraph's change method inside an update transaction. The static
 * addTo adds the editors straight to a setup, while createProperty wraps an instance in a
 * CompositeProperty that can add them later through the instance addTo.
 */
package ch.peldenia.paragraph.imageslider.model.caption;

import ch.peldenia.core.properties.CompositeProperty;
import ch.peldenia.core.properties.ICustomPropertyAddable;
import ch.peldenia.core.properties.WLIntValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.imageslider.model.CaptionContent;
import ch.peldenia.paragraph.imageslider.model.IImageSliderParagraph;
import ch.peldenia.paragraph.imageslider.nls.Messages;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.properties.def.impl.CustomProperty;
import ch.peldenia.properties.dsl.IPropertyActionHandlerSetup;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.ui.util.ILabelEnum;

public class CaptionProperties implements ICustomPropertyAddable {
   private final ISelectionValueHandler fCaptionPositionHandler;
   private final IImageSliderParagraph fParagraph;
   private final ISelectionValueHandler fCaptionContentHandler;

   public static void addTo(final IPropertyAddableSetup setup,final IImageSliderParagraph paragraph ) {
      new CaptionProperties(paragraph).addTo(setup);
   }

   public static CustomProperty createProperty(final String id,final IImageSliderParagraph paragraph) {
      return new CompositeProperty(id, new CaptionProperties(paragraph));
   }


   /**
    * Reads getInfoBoxOpacity and writes changeInfoBoxOpacity; the slider limits input to the range
    * 0 to 100.
    */
   private final WLIntValueHandler fOpacityValueHandler;


   private CaptionProperties(final IImageSliderParagraph paragraph){
      fParagraph = paragraph;
      fCaptionPositionHandler = createPositonHandler();
      fCaptionContentHandler = createContentHandler();
      fOpacityValueHandler = createOpacityHandler();
   }

   @Override
   public void addTo(final IPropertyAddableSetup builder) {
      // The opacity editor and the position selection share one fluent chain. The setup returned
      // after the position label is kept in s so that the content selection is appended to that
      // same chain.
      final IPropertyActionHandlerSetup s = builder.intProperty(Messages.getString("CaptionProperties_0")) //$NON-NLS-1$
                  .asSliderSpinner().withRange(0, 100,10,1)
                  .valueHandler(fOpacityValueHandler)
                  .label(Messages.getString("CaptionProperties_1")) //$NON-NLS-1$
                  .selectionProperty("captionProperty") //$NON-NLS-1$
                        .autoValues()
                        .valueHandler(fCaptionPositionHandler)
                        .label(Messages.getString("CaptionProperties_2")); //$NON-NLS-1$

      s.selectionProperty("captionContent") //$NON-NLS-1$
                  .autoValues()
                  .valueHandler(fCaptionContentHandler)
                  .label(Messages.getString("CaptionProperties_3")); //$NON-NLS-1$

   }

   private ISelectionValueHandler createContentHandler() {
      return new WLSelectionValueHandler() {

         @Override
         public ILabelEnum getValue() {
            return fParagraph.getCaptionContent();
         }

         @Override
         protected void setValue(final IUpdateTransaction transaction, final ILabelEnum newValue) {
            // The cast assumes the selection offers only CaptionContent values; a value of any
            // other ILabelEnum type would throw a ClassCastException here.
            fParagraph.changeCaptionContent(transaction,(CaptionContent) newValue);
         }

      };
   }

   private WLIntValueHandler createOpacityHandler() {
      return new WLIntValueHandler() {
         @Override
         public Integer getValue() {
            return fParagraph.getInfoBoxOpacity();
         }

         @Override
         protected void setValue(final IUpdateTransaction transaction, final Integer newValue) {
            fParagraph.changeInfoBoxOpacity(transaction,newValue);

         }

      };
   }

   private ISelectionValueHandler createPositonHandler() {
      return new WLSelectionValueHandler() {

         @Override
         public ILabelEnum getValue() {
            return fParagraph.getCaptionPosition();
         }

         @Override
         protected void setValue(final IUpdateTransaction transaction, final ILabelEnum newValue) {
            // Same cast rule as the content handler: a value that is not a CaptionPosition fails
            // with a ClassCastException.
            fParagraph.changeCaptionPosition(transaction,(CaptionPosition) newValue);

         }

      };
   }

}
