/*
 * Persistent image paragraph entity that owns one image usage, stored by id, and an
 * alt-text-as-description flag. completeAggregate creates a usage when none exists. getModel and
 * getPicModel hand out edit models. getPropertyDesc builds the properties dialog, and
 * asGenerateble wraps the paragraph for generation. Drops are delegated to a strategy whose
 * context reads the image, its handle and two undo contexts from this paragraph on each call.
 * Image sizes depend on whether the paragraph's proxy sits in the sidebar.
 */
package ch.peldenia.paragraph.image.model.internal;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.dnd.AbstractContext;
import ch.peldenia.core.model.image.dnd.IMediaElementDropStrategy;
import ch.peldenia.core.model.image.dnd.ISingleMediaElementStrategyContext;
import ch.peldenia.core.model.image.dnd.MultiSelectSingleSelectAdapterStrategy;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.paragraph.image.model.GeneratbleImageParagraph;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.model.ImagePicModel;
import ch.peldenia.paragraph.image.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.core.commands.operations.IUndoContext;

public class ImageParagraph extends AbstractParagraphImpl implements IImageParagraph { 

	/**
	 * Size hint values used by getSizeHint: a sidebar paragraph gets 130 by 97, any other gets 320
	 * by 240.
	 */
	public static final int SIDEBAR_PIC_WIDTH = 130;
	public static final int SIDEBAR_PIC_HEIGHT = 97;

	public static final int CENTER_PIC_WIDTH = 320;
	public static final int CENTER_PIC_HEIGHT = 240;

	public boolean fAltTextAsDescription;

	/**
	 * Persists only the object id under the key "ImageUsage". getImageUsageId and setImageUsageId
	 * read and write that id directly.
	 */
	private final PersistentRef<IImageUsage> fImageUsage= new PersistentRef<IImageUsage>("ImageUsage");
	/**
	 * This is built during field initialization, yet the anonymous context reads the image lazily,
	 * so it never needs the image to exist yet. Being transient, it is excluded from Java
	 * serialization.
	 */
	private final transient IMediaElementDropStrategy fStrategy= createStrategy();

	/**
	 * Construction is always followed by init. copy builds its result this way too.
	 */
	public static ImageParagraph create() {
		ImageParagraph paragrpah= new ImageParagraph();
		paragrpah.init();
		return paragrpah;
	}

	public boolean acceptDrop(Object source) {
		return fStrategy.acceptDrop(source);	
	}



	public IGeneratableParagraph asGenerateble() {
		return new GeneratbleImageParagraph(this);
	}


	@Override
	public void changeAltTextAsDescription(IUpdateTransaction trx, boolean altTextAsDescription) {
		// The flag is set first, then trx.update records this paragraph so the change is persisted
		// with the transaction.
		fAltTextAsDescription = altTextAsDescription;
		trx.update(this);



	}

	@Override
	public void completeAggregate(IUpdateTransaction transaction) {
		// This only fills in a missing image; an existing usage leaves the aggregate unchanged.
		// Otherwise a visible usage sized for the paragraph's location is created and linked
		// through changeImage.
		if (getImage() != null) {
			return;
		}
		ImageUsageHandle handle= new ImageUsageHandle(getSizeHint());
		handle.setShowImage(true);
		IImageUsage image= handle.createImageUsage(transaction, this);
		changeImage(transaction, image);
	}

	@Override
	public IParagraphImpl copy(IUpdateTransaction trx, IEntity parentHint) {

		// The copy is saved before its image is copied, so the image copy can be created with the
		// saved copy as its owner. The flag is set afterwards and the copy updated. getImage must
		// be non-null here.
		ImageParagraph result = ImageParagraph.create();
		trx.save(result);
		result.setImage(getImage().copy(trx, result));
		result.setAltTextAsDescription(isAltTextAsDescription());
		trx.update(result);
		return result;
	}


	public void drop(Object source) {
		fStrategy.dropped(source);
	}

	@Override
	public IImageUsage getImage() {
		return fImageUsage.get();
	}


	public int getImageUsageId() {
		return fImageUsage.getObjectId();
	}

	public String getLabel() {
		return null;
	}



	@Override
	public ImagePicModel getModel() {

		// Each call builds a fresh model whose handle is sized for the paragraph's current
		// location.
		return new ImagePicModel(getImage().getHandle(getSizeHint()), isAltTextAsDescription());


	}

	@Override
	public PicModel getPicModel() {
		return new PicModel(getImageUsageHandle());
	}


	public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
		return new ImageParagraphProperties(this, baseDesc).getDescription();
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	@Override
	public boolean isAltTextAsDescription() {
		return fAltTextAsDescription;
	}

	public void setImageUsageId(int id) {
		fImageUsage.setObjectId(id);
	}
	/**
	 * A usage with the same id as the current one is skipped. Otherwise the usage is stored and
	 * this paragraph marked updated in the transaction.
	 */
	private void changeImage(IUpdateTransaction transaction, IImageUsage image) {		
		if (getImage() != null) {
			if (image.getId() == getImage().getId()) {
				return;
			}
		}
		setImage(image);
		transaction.update(this);	
	}

	private IMediaElementDropStrategy createStrategy() {
		// The drop strategy's context always considers rendering state. It reads the handle, the
		// image and the undo contexts from this paragraph at call time, and takes its undo label
		// from the messages.
		ISingleMediaElementStrategyContext context = new AbstractContext() {

			public boolean considerRenderingState() {
				return true;
			}

			public ImageUsageHandle getHandle() {
				return getImageUsageHandle();
			}

			public IImageUsage getImage() {
				return ImageParagraph.this.getImage();
			}

			public IUndoContext[] getUndoContext() {
				return getUndoContexts();
			}

			public String getUndoLabel() {
				return Messages.img2;
			}
		};
		return new MultiSelectSingleSelectAdapterStrategy(context);
	}

	private ImageUsageHandle getImageUsageHandle() {
		return getImage().getHandle(getSizeHint());
	}

	private ISizeHint getSizeHint() {
		// For example, a proxy in the sidebar yields a hint of 130 by 97; anywhere else it yields
		// 320 by 240. A new hint object is created per call.
		if (getParagraphProxy().isInSidebar()) {
			return new SizeHint(SIDEBAR_PIC_WIDTH, SIDEBAR_PIC_HEIGHT);
		}
		return new SizeHint(CENTER_PIC_WIDTH, CENTER_PIC_HEIGHT);
	}

	private IUndoContext[] getUndoContexts() {
		// Returns exactly two contexts: the first for the paragraph's own aggregate, the second
		// for its parent. The parent's type id must be "PageContent", otherwise assertState fails
		// with the actual type in the message.
		IUndoContext[] result= new IUndoContext[2];
		result[0]= InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getParagraphProxy());
		IRepoRegistry reg= InjectorProvider.getInstance(IRepoRegistry.class); 
		IEntity content= reg.getParent(getParagraphProxy());
		Assert.assertState(content.getTypeId().equals("PageContent"), "Unexpected type: " + content.getTypeId());
		result[1]= InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(content);
		return result;
	}

	private void setAltTextAsDescription(boolean altTextAsDescription) {
		fAltTextAsDescription = altTextAsDescription;
	}

	private void setImage(IImageUsage image) {
		fImageUsage.set(image);
	}
}
