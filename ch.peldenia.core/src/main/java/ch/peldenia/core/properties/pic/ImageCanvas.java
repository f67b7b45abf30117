/*
 * A fixed-size SWT canvas that shows the thumbnail of a picture model's image inside a rounded
 * frame and accepts dropped media elements. showImage asks the usage handle for a thumbnail and
 * passes a callback. If the thumbnail is not ready yet, an animated loading GIF runs and the state
 * is loading until the callback installs the image, sets hasImage and redraws. paint draws the
 * background, then either a white area or the centred image with a thin border, greyed while the
 * canvas is disabled. Drops go to a replaceable strategy, and the image, its grey copy and the GIF
 * runner are disposed with the widget.
 */
package ch.peldenia.core.properties.pic;

import ch.peldenia.core.model.image.dnd.IMediaElementDropStrategy;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.jface.dnd.DnDService;
import ch.peldenia.util.ui.swt.AnimGifRunner;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.Bundle;

public class ImageCanvas extends Canvas 
{
    /**
     * Inset in pixels between the frame and the 100-pixel image area, shared by the size, client
     * rectangle, background and image placement.
     */
    private static final int BORDER = 4;
    /**
     * Current thumbnail, owned by this canvas; the thumbnail callback disposes it before replacing
     * it.
     */
    private Image fImage;
    /**
     * Starts as hasImage; showImage switches to loading only while the thumbnail is still pending.
     */
    private State fState = State.hasImage;
    private AnimGifRunner fGifRunner;
    private Image fDisabledImage;
    /**
     * Defaults to the null strategy so the drop listener can call it without a null check.
     */
    private IMediaElementDropStrategy fDropStrategy = IMediaElementDropStrategy.sNullStrategy;

    private enum State {loading, hasImage}

    /**
     * Constructor for <#ImageCanvas#>.
     *
     * @param parent
     * @param picModel
     */
    public ImageCanvas( Composite parent, IPicModel<?,?> picModel )
    {
        super( parent, SWT.NONE );
        // Requests the initial thumbnail without deploying the handle first.
        showImage( false,picModel.getUsageHandle() );

        addPaintListener( new PaintListener()
        {
            public void paintControl( PaintEvent e )
            {
                paint( e.gc );
            }
        });

        addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent e )
            {
                if (fImage != null) fImage.dispose();
                if (fGifRunner != null) fGifRunner.dispose();
                if (fDisabledImage != null) fDisabledImage.dispose();
            }
        });
        
        //Aktiviere "Drop" Bereich
        addDnDSupport();
    }

    /**
     * Ignores the hints and always answers a square of 100 + 2*4 + 2 = 110 pixels.
     */
    public Point computeSize( int wHint, int hHint, boolean changed )
    {
        int iconDimension = 100;
        return new Point( iconDimension+(2*BORDER)+2, iconDimension+(2*BORDER)+2 );
    }

    public void setDropStrategy( IMediaElementDropStrategy dropStrategy )
    {
        fDropStrategy = dropStrategy;
    }

    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        redraw();
    }

    /**
     * With forceRendering the handle is deployed before the thumbnail is requested; a fresh
     * callback is passed on every call.
     */
    public void showImage( boolean forceRendering , ImageUsageHandle image)
    {
        if (forceRendering)
        {
            image.deploy();
        }
        ThumbnailFuture future = image.getThumbnail( createRunnable() );
        // An unexecuted future means the callback will deliver the image later, so the loading
        // animation fills the gap.
        if ( !future.isExecuted() )
        {
            loadAnimGifRunner();
        }
        redraw();
    }
    
    protected void paint( GC gc )
    {
        paintBackground( gc );
        switch( fState )
        {
            case loading:
                gc.setBackground( getDisplay().getSystemColor( SWT.COLOR_WHITE ) );
                // Clears the 102-pixel client area at (4,4) as a white backdrop for the loading
                // animation.
                gc.fillRectangle( getClientRectangle() );
                break;
            case hasImage:
                drawImage( gc );
                break;
            default:
                break;
        }
    }
    
    private void addDnDSupport()
    {
        DropTarget target =new DropTarget(this, DnDService.sDragOps);
        Transfer[] transfers={DnDService.sTransfer};
        target.setTransfer( transfers );
        target.addDropListener( new DropTargetListener()
        {
        
            public void dragEnter( DropTargetEvent event )
            {
                // The dragged object comes from DnDService rather than from the event data;
                // setting DROP_NONE refuses it.
                if ( !fDropStrategy.acceptDrop( DnDService.getSource()) )
                {
                    event.detail=DND.DROP_NONE;
                }
            }
        
            public void dragLeave( DropTargetEvent event )
            {
                
            }
        
            public void dragOperationChanged( DropTargetEvent event )
            {
                
            }
        
            public void dragOver( DropTargetEvent event )
            {
                
            }
        
            public void drop( DropTargetEvent event )
            {
                Object source = DnDService.getSource();
                if(source==null) return;
                // The operation may have changed since enter, so acceptance is checked again.
                if ( !fDropStrategy.acceptDrop( source ) ) return;
                fDropStrategy.dropped( source );
            }
        
            public void dropAccept( DropTargetEvent event )
            {
               
            }
        });
    }
    
    private IThumbnailRunnable createRunnable()
    {
        return new IThumbnailRunnable()
        {
            public void run( IImageProxy proxy )
            {
                // The callback can arrive after the canvas is gone, and SWT throws when a disposed
                // widget is used.
                if (ImageCanvas.this.isDisposed()) return;
                
                // Stops the loading animation before the real thumbnail takes its place.
                if (fGifRunner != null)fGifRunner.dispose();
                if (fImage != null) fImage.dispose();
                fImage = proxy.createImage();
                fState = State.hasImage;
                redraw();
            }
        };
    }

    private void drawImage( GC gc )
    {
        // Centres the thumbnail in the 100-pixel area: for 80x60, xCorrection=10 and
        // yCorrection=20, so the image is drawn at (15,25) and the frame at (14,24) sized 82x62,
        // one pixel around it.
        Rectangle rect = getImage().getBounds();
        int iconDimension = 100;
        int xCorrection = ( (iconDimension) - rect.width )/2 ;
        int yCorrection = ( (iconDimension) - rect.height)/2 ;
        gc.drawImage( getImage() , BORDER+xCorrection+1,BORDER+yCorrection+1);

        // The colour is created and disposed on every paint, so no colour resource outlives the
        // call.
        Color lineColor = new Color( gc.getDevice() , 120 , 130 , 150 );
        gc.setForeground( lineColor );
        gc.setLineWidth( 1 );
        gc.drawRectangle( BORDER+xCorrection , BORDER+yCorrection , rect.width + 1 , rect.height + 1 );
        lineColor.dispose();
    }

    private Rectangle getClientRectangle()
    {
        int iconDimension = 100;
        return new Rectangle(BORDER, BORDER, iconDimension+2, iconDimension+2);
    }

    private Image getImage()
    {
        // While disabled, each call builds a fresh grey copy of fImage and disposes the previous
        // one, so at most one copy is held.
        if (isEnabled()) return fImage;
        // release the previously created disabled image before building a new one
        if (fDisabledImage != null) fDisabledImage.dispose();
        fDisabledImage = new Image( getShell().getDisplay(), fImage, SWT.IMAGE_GRAY );
        return fDisabledImage;
    }
    
    private void loadAnimGifRunner()
    {
        // The state is set before loading, so if the GIF cannot be loaded the error is logged and
        // paint keeps showing the white area.
        fState = State.loading;
        try
        {
            Bundle thisBundle = Platform.getBundle( "ch.peldenia.core" );
            URL gifURL = thisBundle.getResource( "icons/load_image_anim.gif" );
            if (fGifRunner != null) fGifRunner.dispose();
            // Any earlier runner is disposed first so only one animation draws into the client
            // rectangle.
            fGifRunner = AnimGifRunner.create( gifURL, this, getClientRectangle(), false );
        }
        catch (Exception e)
        {
            Assert.log( e );
            return;
        }   
        redraw();
    }
    
    private void paintBackground( GC gc )
    {
        int radius = 5;
        int padding = 0;
        int absX = 0;
        int absY = 0;
        // 100 + 2*4 + 1 = 109, so the rounded outline stays inside the 110-pixel size reported by
        // computeSize.
        int w = 100+(2* BORDER)+1;
        int h = 100+(2* BORDER)+1;

        // Fill and outline colours are looked up by key in the colour registry on each paint.
        gc.setBackground( SWTHelper.getColorFromRegistry( "bgColorId" ) );
        gc.fillRoundRectangle( absX+padding, absY+padding, w-(2*padding), h-(2*padding), radius, radius );
        gc.setForeground( SWTHelper.getColorFromRegistry( "selectionColorId" ) );
        gc.drawRoundRectangle( absX+padding, absY+padding, w-(2*padding), h-(2*padding), radius, radius );
    }
}
