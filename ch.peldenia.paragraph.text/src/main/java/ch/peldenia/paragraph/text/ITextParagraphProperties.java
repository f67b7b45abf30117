/*
 * Read-only view of a text paragraph's anchor name, title, title size and property description.
 */
package ch.peldenia.paragraph.text;

import ch.peldenia.properties.IPropertyDescription;

/**
 * Externalized EObject properties
 *
 * @see TextParagraphProperties
 * @see ITextParagraph#getPropertyDesc(IPropertyDescription)
 *
 */
public interface ITextParagraphProperties
{
   String getAnkerName();

   IPropertyDescription getDescription();

   String getTitle();

   String getTitleSize();
}
