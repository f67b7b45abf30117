/*
 * Adds a help link row to a properties dialog: a spacer, then a link that shows the label and
 * points at the url. The class holds no buffered value, and renderUi returns a new
 * ApplyAdapterBridge on each render.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class UILinkProperty extends PeldeniaCustomProperty
{
    /*
     * - controls ----------------------------------------------------------------
     */
    
    private final String fUrl;
    private final String fLabel;

    /*
     * - constructor -------------------------------------------------------------
     */
    
    public UILinkProperty( String id, String label, String url )
    {
        super( id );
        fLabel = label;
        fUrl = url;
    }

   @Override
   public IApply renderUi( FormToolkit toolKit, Composite parent, IPropertyDialog dialog )
   {
       createContent( parent, toolKit );
       return new ApplyAdapterBridge();
   }
   
   /*
    * - private -----------------------------------------------------------------
    */
   
   private void createContent( final Composite parent, final FormToolkit toolKit )
   {
       PropertiesDialog.createSpacer( parent );
       createUiLink( parent );
   }
   
   private void createUiLink( final Composite migContainer )
   {
       // The constraint string is MigLayout syntax, so the container must use MigLayout; it
       // right-aligns the link, lets it grow horizontally and wraps to the next row after it.
       PeldeniaWorkbench.createHelpLink( migContainer, fLabel, fUrl, "gapleft (100%-50px), growx, alignx right, wrap" );
   }
}
