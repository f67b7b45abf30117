/*
 * Declares a picture property model that reports which features it supports (alt text, clipping,
 * actions, cutting) and holds title, alt-text and visibility state. The image itself is reached
 * through an image usage handle. A new or cloned handle can be set, changes can be picked up from
 * a handle, and a new usage can be applied and deployed inside an update transaction.
 */
package ch.peldenia.core.properties.pic;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IPicModel<T extends IGubModel<T, D>, D> extends IGubModel<T, D> 
{
    boolean supportsAltText();

    boolean supportsClipping();

    boolean supportsActions();

    boolean isCutSupportEnabled();
    
    
    ImageUsageHandle getUsageHandle();

    void setEnableAltText( boolean state );

    void setNewHandle( ImageUsageHandle usageHandle );

    boolean isTitleVisible();

    void setTitleVisible( boolean state );

    void setTitle( String label );

    void setAltText( String label );

    String getAltText();

    void setShowPic( boolean state );

    ImageUsageHandle cloneImageUsageHandle(  );

    void removeImage();

    void applyAndDeploy( IUpdateTransaction transaction, IImageUsage neuerImageUsage );

    void pickupChangesFrom( ImageUsageHandle imageHandle );

    boolean isNullImage();

    String getTitle();
}
