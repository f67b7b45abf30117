/*
 * Model of the access paragraph. It has no properties of its own and reports the shared type id.
 * It asks for PHP and hands generation to a GenerateableAccessParagraph that wraps it.
 */
package ch.peldenia.access.paragraph.core.internal;

import ch.peldenia.access.paragraph.core.IAccessParagraph;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;

public class AccessParagraph extends AbstractParagraphImpl implements IAccessParagraph {

    public IGeneratableParagraph asGenerateble() {
        return new GenerateableAccessParagraph(this);
    }

    /**
     * Copying always throws IllegalStateException, so this paragraph type cannot be pasted.
     */
    public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
        throw new IllegalStateException("This paragraph does not support Copy&Paste.");
    }

    /**
     * Adds nothing to the base description, because the paragraph has no settings of its own.
     */
    public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
        return baseDesc;
    }

    /**
     * Returns the TypeId
     */
    public String getTypeId() {
        return IAccessParagraph.TYPE_ID;
    }
    
    /**
     * True because generation adds PHP code to the page header.
     */
    public boolean needsPhp() {
    	return true;
    }
}
