/*
 * Pairs the composite that holds inline property controls with the ApplyComposite that collects
 * their applies, as SWTInlineBuilder.build produces them; getControl exposes the composite and
 * getApplies the applies.
 */
package ch.peldenia.core.properties.inline;

import ch.peldenia.properties.inline.ApplyComposite;
import ch.peldenia.properties.inline.IBuildResult;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class SWTBuildResult implements IBuildResult
{
    private final Composite fOwner;
    private final ApplyComposite fApplyComposite;

   /*
    * - constructor -------------------------------------------------------------
    */
    
    public SWTBuildResult( final Composite owner, final ApplyComposite applyComposite )
   {
       fOwner = owner;
       fApplyComposite = applyComposite;
   }
   
   /*
    * - public ------------------------------------------------------------------
    */
   
   public ApplyComposite getApplies()
   {
       // Holds one apply for each property that produced one, keyed by property id.
       return fApplyComposite;
   }
   
   @Override
   public Control getControl()
   {
       return fOwner;
   }
}
