package ch.peldenia.core.properties.pic;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * <p>
 * A SimplePicChooser manages no extra actions.
 * </p>
 *
 */
public class SimplePicChooser extends PicChooser {

	private final IPicModel<PicModel, IImageUsage> fModel;
	
	/**
	 * Form actions are always enabled here; the model type fixes PicModel copies applied to
	 * IImageUsage.
	 */
	public SimplePicChooser(FormToolkit toolKit, PicModelBase<PicModel, IImageUsage> model, String text, IMediaDisplayFilter filter) {
		// Passes an empty list of extra actions: both hooks below do nothing.
		super(toolKit, text, true, filter);
		fModel = model;
	}

	/*
	 * @see PicChooser#activateActionContribution()
	 */
	@Override
	protected void activateActionContribution() {
		// nothing to activate here.
	}

	/*
	 * @see PicChooser#contributeActions(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void contributeActions(Composite parent) {
		// nothing to contribute here
	}

	/*
	 * @see PicChooser#getModel()
	 */
	@Override
	protected IPicModel<PicModel, IImageUsage> getModel() {
		return fModel;
	}

}
