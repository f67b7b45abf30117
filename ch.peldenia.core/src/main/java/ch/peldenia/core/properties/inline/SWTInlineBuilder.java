/*
 * Builds a block of property controls inside a given parent, outside the usual grouped dialog
 * layout. Callers first add properties through addProperties, which lazily creates a property
 * description with a single section. build then reads that section, lays out a MigLayout
 * composite, lets a ControlProvider render each property into it and gathers the returned applies
 * by property id. addProperties must come before build, since build reads fPropertyAddable
 * directly.
 */
package ch.peldenia.core.properties.inline;

import ch.peldenia.core.properties.ControlProvider;
import ch.peldenia.core.properties.ITabOrderHandler;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.def.IProperty;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.inline.ApplyComposite;
import ch.peldenia.properties.inline.IInlinePropertyBuilder;
import ch.peldenia.properties.internal.PropertyDescription;

import java.util.Collection;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Used to build inline properties for an SWT based SWTInlineBuilder 
 */
public final class SWTInlineBuilder implements IInlinePropertyBuilder
{
    /*
     * - types -------------------------------------------------------------------
     */
    
    private static final String SECTION_ID = "NO_SECTION";
    
	/*
	 * - controls ----------------------------------------------------------------
	 */
	
    private final Composite fParent;
	private final FormToolkit fToolkit;
	private final IPropertyDialog fDialog;
    private final ITabOrderHandler fTabOrderHandler;
    /**
     * Null until the first addProperties call; build dereferences it without a check.
     */
    private IPropertyAddableSetup fPropertyAddable;
    
    /*
     * - constructor -------------------------------------------------------------
     */
    
    public SWTInlineBuilder( final Composite parent, final FormToolkit toolkit, final IPropertyDialog dialog,
            final ITabOrderHandler tabOrderHandler )
    {
        fParent = parent;
        fToolkit = toolkit;
        fDialog = dialog;
        fTabOrderHandler = tabOrderHandler;
    }
    
    /*
	 * - public ------------------------------------------------------------------
	 */
    
    public IPropertyAddableSetup addProperties()
    {
        // Repeated calls return the same setup, so properties added over several calls land in the
        // same section.
        if( fPropertyAddable == null )
        {
            createAddeable();
        }
        return fPropertyAddable;
    }
    
    @Override
    public SWTBuildResult build()
    {
        final Collection<IProperty> properties = fPropertyAddable.asPropertyDescription()
                .getSection( SWTInlineBuilder.SECTION_ID ).getProperties();
        final ApplyComposite applyComposite = new ApplyComposite();
        // Each build call creates a new owner composite in fParent.
        final Composite owner = fToolkit.createComposite( fParent );
        fToolkit.paintBordersFor( owner );
        // nogrid lets controls flow in rows without column alignment, fillx stretches across the
        // width and ins 1 gives one-pixel insets.
        owner.setLayout( new MigLayout( "nogrid, fillx, ins 1" ) );
        setDebugBackground( owner );
        // The owner itself is registered in the parent's tab order before any of its children are
        // built.
        fTabOrderHandler.addToTabOrder( fParent, owner );
        
        for( final IProperty property : properties )
        {
            // A new provider for each property, since each visit leaves its own apply in the
            // provider.
            final ControlProvider provider = new ControlProvider( owner, fToolkit,
                    fDialog, fTabOrderHandler );
            
            property.accept( provider );
            
            final IApply apply = provider.getApply();
            // A property that yields no apply is still rendered but is left out of the applies.
            if( apply == null )
            {
                continue;
            }
            applyComposite.add( property.getId(), apply );
        }
        
        return new SWTBuildResult( owner, applyComposite );
    }
    
    
    /*
     * - private -----------------------------------------------------------------
     */
    
    private void createAddeable()
    {
        final IPropertyDescriptionSetup addable = PropertyDescription.setup();
        fPropertyAddable = addable
                .defaultGroup().addSection( SWTInlineBuilder.SECTION_ID )
                .label( "" ).description( "" );
    }
    
    private void setDebugBackground( final Composite owner )
    {
    }
}
