package ch.peldenia.core.properties.link;

import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.model.navigation.INavigationPointContent;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.dialog.link.LinkComposite;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Edits the link of a navigation point with the link composite. The composite works on a copy of
 * the link's model; on apply its changes are written into the copy, which then replaces the
 * link's model as an undoable operation.
 */
public class LinkProperty extends PeldeniaCustomProperty {

	private final ILinkProxy fLink;

	private final LinkModel fOldModel;

	private final LinkModel fNewModel;

	public LinkProperty(String id, INavigationPointContent content) {
		super(id);
		fLink = content.getLink();
		fOldModel = fLink.getLinkModel();
		fNewModel = fOldModel.getCopy();
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		final LinkComposite linkComposite = new LinkComposite(parent, SWT.NONE, toolKit);
		linkComposite.setLayoutData("grow, wrap"); //$NON-NLS-1$
		linkComposite.initialize(fNewModel);
		return new ApplyAdapterBridge() {

			@Override
			public IDialogOperation getOperation() {
				linkComposite.applyChanges();
				return new DefaultOperation<>(fOldModel, fNewModel, fLink);
			}
		};
	}

}
