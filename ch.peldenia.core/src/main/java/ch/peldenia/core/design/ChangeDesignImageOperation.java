/*
 * Undoable dialog operation that swaps a theme image's picture model. Execute and redo store the
 * new model, and undo stores the old one, each through the design service inside the given update
 * transaction. After every save the image usage is deployed again so the change takes effect at
 * once.
 */
package ch.peldenia.core.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.design.IDesignService;

final class ChangeDesignImageOperation extends IDialogOperation.Adapter {

	private final IDesignTheme fDesignTheme;
	private final IDesignService fDesignService;
	private final IThemeImage fImage;
	private final PicModel fNewModel;
	private final PicModel fOldModel;

	ChangeDesignImageOperation(IThemeImage image, PicModel newModel,
			PicModel oldModel, IDesignService designService,
			IDesignTheme designTheme) {
		fImage = image;
		fNewModel = newModel;
		fOldModel = oldModel;
		fDesignService = designService;
		fDesignTheme = designTheme;
	}

	@Override
	public void execute(IUpdateTransaction transaction) {
		fDesignService.saveImage(fDesignTheme, transaction, fImage, fNewModel);
		fDesignService.getImageUsage(fDesignTheme, fImage).deploy();
	}

	/**
	 * Always reports a real change, so the operation is never treated as empty.
	 */
	@Override
	public boolean isNop() {
		return false;
	}

	@Override
	public void redo(IUpdateTransaction transaction) {
		execute(transaction);
	}

	@Override
	public void undo(IUpdateTransaction transaction) {
		fDesignService.saveImage(fDesignTheme, transaction, fImage, fOldModel);
		fDesignService.getImageUsage(fDesignTheme, fImage).deploy();
	}
}
