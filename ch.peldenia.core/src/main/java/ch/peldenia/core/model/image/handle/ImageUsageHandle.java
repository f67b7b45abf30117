/*
 * Holds an editable in-memory copy of an image usage's settings (source, alt text, title,
 * visibility, clipping and actions) and turns them into deployable images, HTML tags and
 * thumbnails. Editors change it through the setters or pickupChangesFrom; applyChanges then writes
 * every field into a stored IImageUsage inside one transaction, while createImageUsage builds a
 * new usage from the same state. Path, thumbnail and deploy calls each build a fresh
 * IDeployableImage from the current source, clipping and theme background colour, so edits show up
 * at once. The deploy service, object factory, project and design services are all fetched from
 * InjectorProvider on each use.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.design.info.DesignDefaultColors;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.depoly.DeployableImageFactory;
import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.model.image.imagesource.NullImageSource;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.image.size.Clipping;
import ch.peldenia.image.size.ClippingHandleFactory;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.util.ui.swt.ColorUtil;

import java.io.File;
import java.net.URL;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class ImageUsageHandle implements IImageUsageHandle {

	/**
	 * One-shot switch: while enabled, position centres the clipping in the given rectangle, and
	 * positionClippingIn disables it right after, so later positioning leaves the user's clipping
	 * alone.
	 */
	private static class CenterClippingCommand {
		private boolean fEnabled;

		public void disable() {
			fEnabled = false;
		}

		public void enable() {
			fEnabled = true;
		}

		public void position(IClippingHandle handle, Rectangle inRectangle) {
			if (! fEnabled) return;
			handle.centerIn(inRectangle);
		}
	}

	private static IClippingHandle createClippingHandleFrom(ISizeHint sizeHint) {
		return ClippingHandleFactory.create(sizeHint);
	}
	/**
	 * Reported width and height pass through this hint, and fresh clipping handles are derived
	 * from it.
	 */
	private final ISizeHint fSizeHint;
	private boolean fShowImage;
	private IImageSource fCurrentSource;
	private final int fImageUsageId;
	/**
	 * Set when setSource replaces the source with an unequal one; needsRendering also reports true
	 * while the clipping handle is dirty.
	 */
	private boolean fNeedsRendering=false;
	private ActionHandles fActions;
	private IGeneratorContext fGeneratorContext;
	private IClippingHandle fClippingHandle;
	private final CenterClippingCommand fCenterClippingCmd = new CenterClippingCommand();
	private String fAltText= "";
	private String fTitle;
	private boolean fTitleVisible;
	/**
	 * Name of a theme colour, looked up in the current project's theme by
	 * getNonAlphaBackgroundAsHTMLColor.
	 */
	private final String fNonAlphaBgColor = DesignDefaultColors.NON_ALPHA_IMAGE_BG_COLOR;

	public ImageUsageHandle() {
		this(new SizeHint());
	}

	/**
	 * Throws NullArgumentException when actions or sizeHint is null; the other arguments are
	 * stored as given.
	 */
	public ImageUsageHandle(int imageUsageId, IImageSource source, ISizeHint sizeHint, String title, boolean titleVisible,
		String altText, boolean showImage, IClippingHandle clippingHandle, ActionHandles actions) {
		super();
		if (actions == null) throw new NullArgumentException("actions");
		if (sizeHint==null) throw new NullArgumentException("sizeHint");
		fImageUsageId = imageUsageId;
		fCurrentSource = source;
		// This works because the field initialiser has already set fAltText to the empty string; a
		// null altText is stored as empty.
		setAltText(altText);
		fTitle = title;
		fTitleVisible = titleVisible;
		fShowImage = showImage;
		fSizeHint = sizeHint;
		fClippingHandle = clippingHandle;
		fActions =actions;
		// A handle that starts with a null image source arms centering, so the clipping of the
		// first image positioned later is centred.
		handleMustCenterClipping();
    }
	public ImageUsageHandle(ISizeHint sizeHint) {
		// Defaults: usage id 0, null image source, no title but title visible, image hidden, a
		// clipping built from the hint and empty actions.
		this(0,new NullImageSource(), sizeHint, null, true,null, false, createClippingHandleFrom(sizeHint), new ActionHandles());
	}

	@Override
	public void applyChanges(IUpdateTransaction trx, IImageUsage usage) {
		if (usage== null) throw new NullArgumentException("usage");
		// Must run before the clipping info is overwritten below: it deletes the deployed file of
		// the stored usage's handle, which is still built from the old clipping.
		deleteImageIfClippingHasChanged(usage);
		usage.changeAltText(trx, fAltText);
		usage.changeTitle(trx, fTitle);
		usage.changeShowPic(trx, fShowImage);
		usage.changeTitleVisible(trx, fTitleVisible);
		fCurrentSource.apply(trx, usage);
		usage.getClippingInfo().change(trx, fClippingHandle.asClipping());
		// The old action entities are removed from the registry before new ones are created from
		// fActions, so the usage's actions are replaced rather than added to.
		InjectorProvider.getInstance(IRepoRegistry.class).remove(trx, usage.getActions());
		EntityResolver actions = getActions().createEntityResolver(trx, getPeldeniaObjectFactory(), usage);
		usage.changeActions(trx, actions);
    }
	@Override
	public IImageUsage createImageUsage(IUpdateTransaction trx, IEntity parent) {
		return getPeldeniaObjectFactory().
			createImageUsage(trx,parent, fAltText,fShowImage, fCurrentSource, fClippingHandle,fActions);
	}

	public void delete() {
		if (isNullImage()) return;
		IDeployableImage deployable = getDeployableImage();
		deployable.delete(getDeployService());
	}

	public void deploy() {
		deploy(false);
	}

	public void deploy(boolean sync) {
		if (isNullImage()) return;
		IDeployableImage deployable = getDeployableImage();
		if (sync)
			deployable.syncDeployWith(getDeployService());
		else
			deployable.asyncDeployWith(getDeployService());
	}

	@Override
	public boolean equals(Object other) {
		if (other== null) return false;
		if (other==this) return true;
		if (other instanceof  ImageUsageHandle) {
			ImageUsageHandle handle = (ImageUsageHandle) other;
			return isIdentical(handle);
        }
		return false;
    }

	public String getAbsoluteDestinationFilename() {
		return getDeployableImage().getAbsoluteDestinationFilename();
    }

	public ActionHandles getActions() {
		return fActions;
    }

	public String getAltText() {
		return fAltText;
	}

	public IClippingHandle getClippingHandle() {
		// Created lazily from the size hint when no clipping handle was supplied.
		if (fClippingHandle==null)
			fClippingHandle = createClippingHandleFrom(fSizeHint);
		return fClippingHandle;
	}

	/**
	 * The source and size hint are passed on by reference, while clipping and actions go through
	 * their own getCopy, so the copy can be edited without touching this handle's clipping or
	 * actions objects.
	 */
	public ImageUsageHandle getCopy() {
		return new ImageUsageHandle(
			fImageUsageId,
			fCurrentSource,
			fSizeHint,
			fTitle,
			isTitleVisible(),
			fAltText,
			fShowImage,
			fClippingHandle.getCopy(),
			fActions.getCopy());
    }

	public IImageSource getCurrentSource() {
		return fCurrentSource;
    }

	public String getDefaultAltTextFromSource() {
		return fCurrentSource.getDefaultAltText();
    }

	public String getFilesystemName() {
		return getDeployableImage().getRelativeDestinationFilename();
    }

	public IResourceService.GenerateExtension getGenerateExtension() {
		return getDeployableImage().getGenerateExtension();
    }

	@Override
	public int getHeight() {
		int result;
		if (fCurrentSource.supportsClipping())
			result= getClippingHandle().getHeight();
		else
			result=  fCurrentSource.getSize().y;
		// The clipped or native height is handed to the size hint, which decides the final value.
		return fSizeHint.forceHeight(result);
    }

	@Override
	public String getImageAlt(){
    // empty alt Text=> is not a valid alt label. Because the alt text must be valid
    // we provide a little fallback here.
		return
		getAltText().trim().length()==0?
			getDefaultAltTextFromSource(): getAltText();
	}

	@Override
	public String getImageDescription() {
		return getImageAlt();
	}

	@Override
	public String getImageTitle() {
		// Order: a hidden title gives "", otherwise a non-empty title wins, otherwise the alt
		// text, which itself may fall back to the source default.
		if (!isTitleVisible()) return "";
		if (getTitle() != null && ! getTitle().isEmpty()) return getTitle();
		return getImageAlt();
	}

	public int getImageUsageId() {
		return fImageUsageId;
    }

	public String getLabel() {
		return fCurrentSource.getLabel();
    }

	public String getNonAlphaBackgroundAsHTMLColor() {
		// Resolves the named colour in the current project's theme through the design service and
		// returns it as a lower-case hex string, so equal colours always give equal strings.
		IDesignTheme designTheme = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getDesignTheme();
		IThemeColor color = designTheme.getColor(fNonAlphaBgColor);
		IDesignService designService = InjectorProvider.getInstance(IDesignService.class);
		return ColorUtil.asHexColor(designService
			.getHtmlColor(designTheme,
					color))
					.toLowerCase();
	}

	public IGeneratorContext getResolver() {
		return fGeneratorContext;
    }

	@Override
	public String getServerPath() {
		// Example: a relative file name "a\b.png" on Windows becomes "_pics/a/b.png", because
		// separators are turned into slashes first.
		return new StringBuilder("_pics/").append(getRelativeDestinationFilenameAsServerPath()).toString();
    }

	public String getSizeDescription() {
		// Clipping sources report the clipping size after forcing it into the size hint, which
		// changes fClippingHandle; other sources report their raw size, for example "640 x 480".
		if (supportsClipping())
			return forceSizeConstraintsAndGetSize();
		return getSourceSize();
    }

	public ISizeHint getSizeHint() {
		return fSizeHint;
    }

	public String getSourceFileExtension() {
		return fCurrentSource.getSourceFileExtension();
    }

	public String getSourceFilename() {
		return fCurrentSource.getFilename();
    }

	public URL getSourceUrl() {
		return getCurrentSource().getSourceUrl();
	}

	@Override
	public String getTag(IImageTagConfig config) {
		// A hidden image yields an empty tag; otherwise the markup comes from the generator chosen
		// by the current source.
		if (! isShowImage()) return "";
		return getCurrentSource().getImageGenerator().getTag(this, config);
	}

	public Point getTargetSize() {
		return getClippingHandle().getSize();
    }

	public ThumbnailFuture getThumbnail(IThumbnailRunnable runnable) {
		// A null image never reaches the deploy service: a future is run with a proxy that draws
		// the placeholder thumbnail.
		if (isNullImage())
			return getNullImageThumbnail(runnable);

		return getDeployService().getThumbnailFor(getDeployableImage(), runnable);
	}

	@Override
	public String getTitle() {
		return fTitle==null?"":fTitle;
	}

	@Override
	public int getWidth() {
		int result;
		if (supportsClipping())
			result= getClippingHandle().getWidth();
		else
			result = fCurrentSource.getSize().x;
		return fSizeHint.forceWidth(result);
    }

	@Override
	public int hashCode() {
		return  fImageUsageId;
	}

	public boolean isDeployInProgress() {
		return getDeployService().isDeployInProgressFor(getDeployableImage());
    }

	public boolean isFlashSource() {
		if (getCurrentSource().getResourceType()==ResourceType.swf) return true;
		return false;
    }

	public boolean isHasDescription() {
		// Null, empty or blank alt text all count as no description.
		if (getAltText()==null) return false;
		if (getAltText().trim().isEmpty()) return false;
		return true;
	}

	public boolean isIdentical(ImageUsageHandle other) {
		if (!StringUtils.equals(fAltText, other.fAltText))return false;
		if (!StringUtils.equals(fTitle, other.fTitle)) return false;
		if (fShowImage!= other.fShowImage) return false;
		if (fTitleVisible!= other.fTitleVisible) return false;
		if (fImageUsageId!= other.fImageUsageId) return false;
		if (!fCurrentSource.equals(other.fCurrentSource)) return false;
		if (!fActions.isIdentical(other.fActions)) return false;
		if (!fClippingHandle.equals(other.getClippingHandle())) return false;
		return true;
    }

	public boolean isNullImage() {
		return fCurrentSource.isNullImage();
    }

	@Override
	public boolean isShowImage() {
		return fShowImage;
    }

	@Override
	public boolean isTitleVisible() {
		return fTitleVisible;
    }

	public boolean needsRendering() {
		if (fClippingHandle.isDirty()) return true;
		return fNeedsRendering;
    }

	public void pickupChangesFrom(ImageUsageHandle other) {
		// Source, alt text, title and title visibility are always taken over, show-image is not.
		setSource(other.getCurrentSource());
		setAltText(other.getAltText());
		setTitle(other.getTitle());
		setTitleVisible(other.isTitleVisible());
		// Actions and clipping are adopted only when dirty in other, and then the same instances
		// are shared.
		if (other.fActions.isDirty())
			this.fActions = other.fActions;
		if (other.getClippingHandle().isDirty())
			this.fClippingHandle= other.getClippingHandle();
	}

	public void positionClippingIn(Rectangle srcBounds) {
		fCenterClippingCmd.position(getClippingHandle(),srcBounds);
		// Disabled after the first call, so centering happens at most once per arming.
		fCenterClippingCmd.disable();
	}

	public void removeImage() {
		setSource(ImageSourceFactory.createNullImageSource());
		// Arms centering so the clipping of the next image set is centred when it is next
		// positioned.
		fCenterClippingCmd.enable();
    }

	public void resetClippingToSizeHint() {
		fClippingHandle = createClippingHandleFrom(fSizeHint);
    }

	public void setAltText(String altText) {
		// A null altText never equals the current text, so it falls through and is stored as
		// empty.
		if (fAltText.equals(altText)) return;
		fAltText= altText==null?"":altText;
    }

	public void setGeneratorContext(IGeneratorContext context) {
		this.fGeneratorContext = context;
    }

	public void setShowImage(boolean value) {
		fShowImage = value;
    }

	public void setSource(IImageSource source) {
		// source must not be null; an equal source is ignored, so rendering is only requested for
		// a real change.
		if (source.equals(fCurrentSource)) return;
		fCurrentSource = source;
		fNeedsRendering=true;
    }

	public void setTitle(String title)
	{
		fTitle=title;
	}

	public void setTitleVisible(boolean value) {
		fTitleVisible = value;
    }

	public boolean showImage() {
		// Unlike isShowImage, this is also false for a null image even when showing is switched
		// on.
		if (!fShowImage) return false;
		return !isNullImage();
	}

	public boolean supportsActions() {
		return fCurrentSource.supportsActions();
	}

	public boolean supportsClipping() {
		return fCurrentSource.supportsClipping();
    }

	public boolean supportsSetDefault() {
		return !isNullImage();
	}

	private void deleteImageIfClippingHasChanged(IImageUsage usage) {
	    if (fClippingHandle.isDirty()) {
	    	usage.getHandle().delete();
	    }
    }

	private String forceSizeConstraintsAndGetSize() {
		fClippingHandle.forceConstraints(getSizeHint());
		return new StringBuilder()
		.append(fClippingHandle.getWidth())
		.append(" x ").
		append(fClippingHandle.getHeight()).toString()
		.toString();
    }

	private Clipping getClipping() {
		return fClippingHandle.asClipping();
    }

	private IDeployableImage getDeployableImage() {
		//hack: do not use or create clippings for flash objects
		Clipping clipping =	isFlashSource()?Clipping.NULL_CLIPPING:getClipping();
		// A new deployable is built on every call from the source, its file name, the clipping and
		// the theme's non-alpha background colour.
		return DeployableImageFactory.create(fCurrentSource,
				fCurrentSource.getFilename(),
				clipping,
				getNonAlphaBackgroundAsHTMLColor());
    }

	private IDeployService2 getDeployService() {
		return InjectorProvider.getInstance(IDeployService2.class);
    }

	private ThumbnailFuture getNullImageThumbnail(IThumbnailRunnable runnable) {
		ThumbnailFuture result = new ThumbnailFuture(runnable);
		result.execute(
			new IImageProxy() {
			@Override
			public Image createImage() {
				return ImageUtil.createNullThumbnail();
			}
		});
		return result;
	}

	private String getRelativeDestinationFilenameAsServerPath() {
		return getDeployableImage().
			getRelativeDestinationFilename().
			replace(File.separator,"/");
	}

	private String getSourceSize() {
		Point size = getCurrentSource().getSize();
		// Formats as width, " x ", height, matching the clipping variant.
		return size.x+" x "+size.y;
    }

	private IPeldeniaObjectFactory getPeldeniaObjectFactory() {
		return InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
    }

	private void handleMustCenterClipping() {
		if (isNullImage())
			fCenterClippingCmd.enable();
	}

}
