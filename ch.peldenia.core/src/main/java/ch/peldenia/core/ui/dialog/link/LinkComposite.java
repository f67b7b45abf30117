package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.controls.IResponsiveDisclosureListener;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Edits a link model: one page per kind of link, of which the selected one is the kind the link
 * takes. Call initialize before applyChanges.
 */
public class LinkComposite extends Composite {

	private final ResponsiveDisclosure fDisclosure;
	private final WebLinkItem fWebLinkItem;
	private final NavigationLinkItem fNavigationLinkItem;
	private LinkModel fModel;

	public LinkComposite(final Composite parent, final int style, final FormToolkit toolkit) {
		super(parent, style);
		setLayout(new FillLayout());
		toolkit.adapt(this);

		fDisclosure = new ResponsiveDisclosure(toolkit, this);
		fNavigationLinkItem = new NavigationLinkItem(toolkit);
		fWebLinkItem = new WebLinkItem(toolkit);
		fDisclosure.addItem(fNavigationLinkItem);
		fDisclosure.addItem(fWebLinkItem);
	}

	/**
	 * Writes the page of the selected kind into the model. The other pages are left out, so their
	 * parts of the model keep their values.
	 */
	public void applyChanges() {
		final IDisclosureItem activeItem = fDisclosure.getActiveItem();
		if (!(activeItem instanceof AbstractLinkItem)) {
			return;
		}
		((AbstractLinkItem) activeItem).applyChanges();
		fModel.setSelection(activeItem.getTypeId());
	}

	/**
	 * Shows the given model: every page gets its part of the model, and the page of the model's
	 * kind is selected.
	 */
	public void initialize(final LinkModel model) {
		fModel = model;
		fWebLinkItem.setOldLink(model.getWebLink());
		fNavigationLinkItem.setOldLink(model.getNavLink());
		fDisclosure.select(model.getSelection());
		fDisclosure.addResponsiveDisclosureListener(new IResponsiveDisclosureListener() {
			@Override
			public void itemSelected(final IDisclosureItem item) {
				fModel.setSelection(item.getTypeId());
			}
		});
	}
}
