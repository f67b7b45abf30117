/*
 * Holds the per-image action state: the name of the current action, a link model and a null-image
 * action. createEntityResolver turns that state into a resolver with three registered actions.
 * getCopy and isIdentical support copy-then-compare editing; the link model is copied through
 * LinkModel.getCopy, while the null action is shared by reference. Dirtiness combines the local
 * flag with the link model's own dirty state.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.actions.internal.ImageInOriginalSizeActionHandle;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;

/**
 *
 * TODO Rename to ImageUsageActionHandles
 * 
 */
public class ActionHandles {

	/**
	 * The action name; ImageGenerator gives "NullImageAction", "Link" and
	 * "showImageInOriginalSizeAction" special treatment.
	 */
	private String fCurrentAction;
	/**
	 * Set only by setCurrentAction when the name actually changes; it is never reset in this
	 * class.
	 */
	public boolean fDirty = false;


	public ActionHandles() {
		fCurrentAction = "NullImageAction";
		fLinkAction = new LinkModel();
		fNullAction = new NullImageActionHandle();
	}

	/**
	 * The link model is copied, but the null action is stored as given; getCopy relies on this to
	 * duplicate the link state.
	 */
	public ActionHandles(String currentAction, LinkModel model, NullImageActionHandle nullAction) {
		fCurrentAction = currentAction;
		fLinkAction = model.getCopy();
		fNullAction = nullAction;
	}

	private final LinkModel fLinkAction;
	private final ImageInOriginalSizeActionHandle fImageInOriginalSizeAction = ImageInOriginalSizeActionHandle.instance();
	private final NullImageActionHandle fNullAction;

	public EntityResolver createEntityResolver(IUpdateTransaction trx, IPeldeniaObjectFactory factory, IImageUsage parent) {
		EntityResolver result = factory.createEntityResolver(trx, parent);

		// Null, link and original-size actions are added in that order, and the current action is
		// applied after all three.
		result.add(trx, fNullAction.createNullAction(trx, result, factory));
		result.add(trx, getLinkAction().createLink(trx, result));
		result.add(trx, fImageInOriginalSizeAction.create(trx, result, factory));
		result.changeCurrent(trx, fCurrentAction);
		return result;
	}

	public ActionHandles getCopy() {
		// The copy starts with fDirty false, even when this instance is dirty.
		return new ActionHandles(fCurrentAction, getLinkAction(), fNullAction);
	}

	public String getCurrentAction() {
		return fCurrentAction;
	}

	public LinkModel getLinkAction() {
		return fLinkAction;
	}

	/**
	 * Dirty when the action name was changed or when the link model reports changes; the null
	 * action is not considered.
	 */
	public boolean isDirty() {
		if (fDirty)
			return true;

		if (getLinkAction().isDirty())
			return true;

		return false;
	}

	/**
	 * Compares only the action name and the link model; the dirty flag and the null action are
	 * ignored.
	 */
	public boolean isIdentical(ActionHandles other) {

		if (!fCurrentAction.equals(other.fCurrentAction)) {
			return false;
		}
		if (getLinkAction().isIdentical(other.getLinkAction())) {
			return true;
		}

		return false;
	}

	public void setCurrentAction(final String currentAction) {

		// An unchanged name leaves fDirty alone; a null argument fails in equals with a
		// NullPointerException.
		if (currentAction.equals(fCurrentAction)) {
			return;
		}
		fDirty = true;
		fCurrentAction = currentAction;

	}

}
