/*
 * Looks up and removes image-in-original-size actions through the injected data service, stored as
 * ImageInOriginalSizeAction entities. Removal by id first loads the entity with get and then hands
 * it to the element overload of remove, which this class inherits from AbstractRepo. Save and
 * other behaviour also come from AbstractRepo. dispose holds no resources and does nothing.
 */
package ch.peldenia.core.repository.imageusage.action;

import ch.peldenia.core.model.image.actions.IImageInOriginalSizeAction;
import ch.peldenia.core.model.image.actions.internal.ImageInOriginalSizeAction;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class ImageInOriginalSizeActionRepo extends
		AbstractRepo<IImageInOriginalSizeAction> {

	private final IDataService fDataService;

	public ImageInOriginalSizeActionRepo(IDataService dataService) {
		super();
		fDataService = dataService;
	}

	@Override
	public void dispose() {
		// Do nothing
	}

	@Override
	public IImageInOriginalSizeAction get(int id) {
		return fDataService.get(ImageInOriginalSizeAction.class, id);
	}

	@Override
	public String getTypeId() {
		return "showImageInOriginalSizeAction";
	}

	@Override
	public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
		return remove(transaction, get(elementId));
	}

}
