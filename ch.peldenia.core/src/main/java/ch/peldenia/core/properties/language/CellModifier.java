/*
 * Lets a JFace cell editor read and write design texts through a ChangeModel for one current
 * language. Each method accepts either a viewer Item whose data holds the IDesignText, or the
 * IDesignText itself. setLanguage must be called before editing, since getValue and modify pass
 * fLanguage to the model as it is.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.services.language.DesignTextDeclaration;
import ch.peldenia.core.services.language.IDesignText;
import ch.peldenia.core.services.language.Language;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Item;

/**
 * Cell modifier for the design text properties.
 */
public class CellModifier implements ICellModifier
{
    /*
     * - controls ----------------------------------------------------------------
     */
    
    private final ChangeModel fModel;
    /**
     * Null until setLanguage, which rejects null.
     */
    private Language fLanguage;

    /*
     * - constructor -------------------------------------------------------------
     */
    
    public CellModifier( final ChangeModel model )
    {
        if( model == null )
        {
            throw new NullArgumentException( "model" );
        }
        fModel = model;
    }
    
    /*
     * - public ------------------------------------------------------------------
     */
    
    public boolean canModify( final Object element, final String property )
    {
        // The property name is not consulted, so the rule is the same in every column: only
        // DesignTextDeclaration instances are editable.
        IDesignText designText = (IDesignText) 
                ( ( element instanceof Item ) ? ((Item)element).getData() : element );
        return designText instanceof DesignTextDeclaration;
    }
    
    public Object getValue( final Object element, final String property )
    {
        IDesignText designText = (IDesignText) 
            ( ( element instanceof Item ) ? ((Item)element).getData() : element );
        // Returns the pending edit for this language if the model holds one, otherwise the stored
        // text of the design text.
        return fModel.getText( fLanguage, designText );
    }
    
    public void modify( final Object element, final String property, final Object value )
    {
        if( element instanceof Item )
        {
            final Item item = (Item) element;
            final IDesignText designText = (IDesignText) item.getData();
            fModel.setText( fLanguage, designText, value.toString() );
            // Also updates the item's label so the viewer shows the new value at once; value must
            // be non-null, since toString is called on it.
            item.setText( value.toString() );
        }
        else
        {
            final IDesignText designText = (IDesignText) element;
            fModel.setText( fLanguage, designText, value.toString() );
        }
    }
    
    public void setLanguage( final Language language )
    {
        if( language == null )
        {
            throw new NullArgumentException( "language" );
        }
        fLanguage = language;
    }
}
