/*
 * Shows an editable single-line text field, optionally masked as a password, bound to a string
 * edit buffer. The context overload of renderUi stores the render context, and the toolkit
 * overload later reads its tab order handler, so the context must be stored before the controls
 * are built. Every edit is copied into the buffer, and the returned apply hands the buffer the
 * change collector on ok.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.properties.ITabOrderHandler;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.RenderContext;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.IRenderContext;
import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TextProperty extends PeldeniaCustomProperty
{

	/*
	 * - controls ----------------------------------------------------------------
	 */
	
	private Text fText;
    private final IStringEditBuffer fBuffer;
    private final String fLabel;
    private final boolean fIsPassword;
    /**
     * Set only by the context overload of renderUi and null until then.
     */
    private RenderContext fRenderContext;

	/*
	 * - constructor -------------------------------------------------------------
	 */
	
	public TextProperty( final String id , final IStringEditBuffer buffer     ,
			             final String label             , final boolean isPassword )
	{
		super(id);
		fBuffer=buffer;
		fLabel= label;
		fIsPassword = isPassword;
	}
	
	/*
	 * - public ------------------------------------------------------------------
	 */
	
	@Override
	public IApply renderUi( FormToolkit toolKit, Composite parent, IPropertyDialog dialog )
	{
		PropertiesDialog.createLabel( toolKit, parent, fLabel );
		PropertiesDialog.createSpacer( parent );
		// The field starts with the buffer's current value, and getStyle picks SINGLE, or SINGLE
		// plus PASSWORD.
		fText = toolKit.createText(parent, fBuffer.getValue(), getStyle() );
		// The tag joins the label and the word text, so a label of Name yields Nametext.
		Tagger.tag( fText, fLabel + "text" );
		fText.setLayoutData(PropertiesDialog.createLayoutInfo());
		// Keeps the buffer in step with the widget on every edit, so the buffer already holds the
		// typed text when ok runs.
		fText.addModifyListener( new ModifyListener(){public void modifyText(ModifyEvent e)
		{
			final Text textControl = (Text) e.getSource();
			fBuffer.setValue( textControl.getText() );
		}});
		// Needs fRenderContext from the context overload; if it was never set, this line throws a
		// NullPointerException.
		ITabOrderHandler tabOrderHandler = fRenderContext.getTabOrderHandler();
		tabOrderHandler.addToTabOrder( parent, fText );
		return new IApply.Adapter()
		{
			@Override
			public void ok( IChangeCollector collector )
			{
				fBuffer.ok( collector );
			}
		}; 
	}
	
	@Override
	public IApply renderUi( final IRenderContext context , final IPropertyDialog dialog )
	{
		fRenderContext = (RenderContext) context;
		return super.renderUi( context, dialog );
	}
	
	public void setText( String data )
	{
		// Requires the controls to have been built, since fText is null before that.
		fText.setText( data );
		fBuffer.setValue( data );
	}
	
	/*
	 * - protected ---------------------------------------------------------------
	 */
	
	protected final IStringEditBuffer getBuffer()
	{
		return fBuffer;
	}
    /*
	 * - private -----------------------------------------------------------------
	 */

	private int getStyle()
	{
		int result = SWT.SINGLE;
		if( fIsPassword )
		{
			result |= SWT.PASSWORD;
		}
		return result;
	}
}
