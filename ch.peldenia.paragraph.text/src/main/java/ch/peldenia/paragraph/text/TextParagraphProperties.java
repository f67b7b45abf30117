/*
 * Builds the property-page description of a text paragraph. Starting from a base description, it
 * adds a default section, a side picture section with a custom property, a time section and a
 * style section, each in its own group. The side picture property works through a context that
 * reads the model and the paragraph on each call.
 */
package ch.peldenia.paragraph.text;

import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.paragraph.text.nls.Messages;
import ch.peldenia.paragraph.text.sidepic.ISidePicContext;
import ch.peldenia.paragraph.text.sidepic.SidePicModel;
import ch.peldenia.paragraph.text.sidepic.SidePicProperty;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Properties descriptions for {@link ITextParagraph}.
 *
 * @see ITextParagraph#getPropertyDesc(IPropertyDescription)
 */
public class TextParagraphProperties
{
   public static final String TEXT_PARAGRAPH_SIDE_PIC_PROPERTY = "textParagraphSidePicProperty"; //$NON-NLS-1$
   private static final String SECTION = "Section"; //$NON-NLS-1$

   private final IPropertyDescription fDescription;

   private final ITextParagraph fParagraph;

   private final ISidePicContext fContext;

   public TextParagraphProperties(final ITextParagraph paragraph, final IPropertyDescription baseDesc)
   {
      fParagraph = paragraph;
      // The context is created before createDescription runs, because the side picture property
      // receives fContext there and would otherwise get null.
      fContext = new ISidePicContext()
      {
         public void canceled()
         {
         }

         public SidePicModel getModel()
         {
            // A new model is built from the paragraph on each call.
            return paragraph.getSidePicModel();
         }

         public ITextParagraph getParagraph()
         {
            return TextParagraphProperties.this.fParagraph;
         }

         public boolean layoutChoosable()
         {
            // The layout cannot be chosen while the paragraph sits in the sidebar.
            return !TextParagraphProperties.this.fParagraph.getParagraphProxy().isInSidebar();
         }
      };
      fDescription = createDescription(baseDesc);
   }

   public IPropertyDescription getDescription()
   {
      return fDescription;
   }

   private IPropertyDescription createDescription(final IPropertyDescription baseDesc)
   {
      // Groups appear in the order they are added: default, side picture, time and style.
      final IPropertyDescription desc = PeldeniaPropertyDescriptionFactory.setup(baseDesc)
            .addGroup(Messages.txt3)
            .addBaseSection("DefaultSection") //$NON-NLS-1$

            .addGroup(Messages.txt5)
            .addSection(SECTION)
            .label(Messages.txt0)
            .description(Messages.txt2)
            .customProperty(new SidePicProperty(TEXT_PARAGRAPH_SIDE_PIC_PROPERTY, fContext))

            // Group Time
            .addGroup(Messages.txt6)
            .addBaseSection("timeSection") //$NON-NLS-1$

            // Group Style
            .addGroup(Messages.txt4)
            .addBaseSection("cssSection") //$NON-NLS-1$
            .asPropertyDescription();
      return desc;
   }
}
