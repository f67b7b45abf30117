/*
 * Draws a small outline preview of a text paragraph: four gray bars for plain text, or a
 * side-picture thumbnail with gray text bars placed according to the paragraph's presentation. The
 * thumbnail arrives through a callback that stores the image and asks the outline handle to
 * redraw, and render then draws it. A listener registered in the constructor marks the side
 * picture as changed and requests a redraw, so the next render fetches a new thumbnail. dispose
 * releases the image and the listener, and makes later callbacks do nothing.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.outline.ParagraphOutlineDrawService;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.sidepic.SidePicLayout;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

import java.util.Objects;

public class TextOutlineRenderer implements IParagraphOutlineRenderer {

	private final ITextParagraph fParagraph;
	private ImageUsageHandle fHandle;
	/**
	 * Owned by this renderer; every replacement and the dispose release the previous image first.
	 */
	private Image fImage;
	private static final int X_START = 24;
	private static final int RIGHT_PIC_MARGIN = 7;
	/**
	 * Set by the listener and cleared when render starts a new thumbnail fetch.
	 */
	private boolean fSidepicChanged = false;
	private boolean fDisposed = false;
	private Object fSidePicId;
	private final IDisposable fListenerHandle;
	private final IParagraphOutlineHandle fOutlineHandle;

	public TextOutlineRenderer( final IParagraphOutlineHandle handle, final IParagraphImpl paragraphImpl ) {
		fOutlineHandle = handle;
		fParagraph = ( ITextParagraph ) paragraphImpl;
		IImageUsage current = fParagraph.getSidePic(  );
		// Registered for the side picture present at construction, identified by its type id and
		// id.
		fListenerHandle  = InjectorProvider.getInstance( INotificationService.class ).add
				( current.getTypeId(  ), current.getId(  ), true, new IChangeListener() {
			
			public void changed( final ChangeEvent event ) {
				
				
			}
			// Batched change events only raise the flag and request a redraw; the refetch itself
			// waits for render.
			public void changed( final IEventMap events ) {
				fSidepicChanged = true;
				fOutlineHandle.redrawOutline();
				
			}
		} )
		;
	}

	public void dispose() {
		fDisposed = true;
		if (fImage != null)
			fImage.dispose();
		fImage = null;
		fListenerHandle.dispose();
	}

	public void render( final IRenderContext context ) {

		if (fParagraph.showSidePic() ) {
			renderSidePic( context ); 
		}else {
			drawTextLine( context );
		}
	}

	
	private IThumbnailRunnable createRunnable( final IRenderContext context ) {
		return new IThumbnailRunnable() {
			
			public void run( final IImageProxy proxy ) {
				// A thumbnail that arrives after dispose is dropped, so no image is created that
				// nothing would release.
				if( fDisposed )
					return;
				if( fImage != null )
					fImage.dispose();
				fImage = proxy.createImage();
				fOutlineHandle.redrawOutline();
			}
		};
	}

	private void drawTextLine( final IRenderContext context ) {
		GC gc = context.getGC(  );
		
		int width = 100;
		int height = 6;
		
		
		gc.setBackground( gc.getDevice(  ).getSystemColor( SWT.COLOR_GRAY ) );
		for( int i = 0; i < 4; i++ ){
			// Worked numbers: bars at x 20, width 100 and height 6, with y of 5, 15, 25 and 35
			// (each step is the height plus 4).
			gc.fillRoundRectangle( X_START - 4, 5 + i * ( height + 4 ), width, height, 5, 5 );		
		}
		
	}
	private void renderPic( final IRenderContext context, final boolean isImageLeft, final boolean isImageInFlow ) {
		GC gc = context.getGC(  );
		int x = X_START;
		int y = 3;
		// Text width is 58. A left image sits at x 24 with the text moved to x 71 (40 pixels plus
		// a 7-pixel gap); a right image sits at x 89 (24 + 58 + 7).
		int width = X_START + 34;
		int height= 4;
		if( isImageLeft ){
			if( fImage != null )
				ParagraphOutlineDrawService.drawImageUsage( gc, fImage, new Rectangle( x, y, 40 , 40 ), fParagraph.getSidePic(  ) );
			x += 40 + 7;
		}else {
			if( fImage != null )
				ParagraphOutlineDrawService.drawImageUsage( gc, fImage, new Rectangle( x + width + RIGHT_PIC_MARGIN , y, 40 , 40 ), fParagraph.getSidePic(  ) );
		}


		// Flow layout draws 7 bars beside the image and then 2 wider ones below it, while table
		// layout draws 9 beside it. Rows step by 6, so 9 bars start at y 3 through 51.
		int linesPerRow = isImageInFlow ? 7 : 9;;
		gc.setBackground( gc.getDevice(  ).getSystemColor( SWT.COLOR_GRAY ) );
		for( int i = 0; i < linesPerRow; i++ ){
			gc.fillRoundRectangle( x , y + i * ( height + 2 ), width , height, 4, 4 );		
		}
		if ( isImageInFlow ) {
			x = X_START;
			// Below the 40-pixel image, at y 46 and 52, starting again at x 24 with width 105 so
			// that they cover both the image and text columns.
			y += 43;
			width += ( 40 + 7 );
			gc.setBackground( gc.getDevice(  ).getSystemColor( SWT.COLOR_GRAY ) );
			for( int i = 0; i < 2; i++ ){
				gc.fillRoundRectangle( x, y + i * ( height + 2 ), width, height, 4, 4 );		
			}
		}
	}
	private void renderPicInFlow( final IRenderContext context , final boolean isImageLeft ) {
		renderPic(context,  isImageLeft, true );
	}

	
	private void renderPicInTable( final IRenderContext context, final boolean isImageLeft ) {
		renderPic( context, isImageLeft, false);
	}

	private void renderSidePic( final IRenderContext context ) {
		IImageUsage sidePic = fParagraph.getSidePic(  );
		ImageUsageHandle current = sidePic.getHandle(  );
		Object sidePicId = sidePic.getId(  );
		
		// The first render fetches the thumbnail. After that, a refetch happens only when the
		// listener set the changed flag or the side picture changed, and the old image is disposed first.
		if( fHandle == null ){
			fHandle = current;
			current.getThumbnail( createRunnable( context ) );
			// The first fetch already reflects the current picture, so a flag raised before it is
			// cleared.
			fSidepicChanged = false;
		} else if( fSidepicChanged || !Objects.equals( sidePicId, fSidePicId ) ) {
			fSidepicChanged = false;
			if( fImage != null )
				fImage.dispose();
			fImage = null;
			current.getThumbnail( createRunnable( context ) );
		}
		
		// Remember the handle and id so that the next render can tell whether the side picture was
		// swapped.
		fHandle = current;
		fSidePicId = sidePicId;
		// A presentation not listed here draws nothing.
		switch( fParagraph.getSidePicPresentation() ){
			case PicLeftTable:
				renderPicInTable( context, true );
				break;
				
			case PicRightTable:
				renderPicInTable( context, false );
				break;
			case PicLeftFlow:
				renderPicInFlow( context, true  );
				break;
			case PicRightFlow:
				renderPicInFlow( context, false );
				break;
		}
	}
	
}
