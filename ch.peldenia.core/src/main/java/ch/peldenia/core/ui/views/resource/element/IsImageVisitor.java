package ch.peldenia.core.ui.views.resource.element;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceVisitor;

/**
 * Answers whether a resource can be used as an image: images and animated GIFs always, Flash
 * movies only when asked for, other files never.
 */
public class IsImageVisitor implements IResourceVisitor {

	private final boolean fAcceptFlash;
	private boolean fResult;

	public IsImageVisitor(boolean acceptFlash) {
		fAcceptFlash = acceptFlash;
	}

	public boolean getResult() {
		return fResult;
	}

	@Override
	public void visitAnimGif(IProjectResource projectResource) {
		fResult = true;
	}

	@Override
	public void visitFlash(IProjectResource projectResource) {
		fResult = fAcceptFlash;
	}

	@Override
	public void visitImage(IProjectResource projectResource) {
		fResult = true;
	}

	@Override
	public void visitUndefined(IProjectResource projectResource) {
		fResult = false;
	}
}
