package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.link.HtmlLinkTarget;
import ch.peldenia.core.ui.controls.IDisclosureItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Base of the pages of the link dialog. Each page edits one kind of link and offers the HTML
 * target (same or new window) in a combo.
 */
public abstract class AbstractLinkItem implements IDisclosureItem {

	private final FormToolkit fToolkit;
	private Combo fHtmlLinkTargetCombo;
	private HtmlLinkTarget fHtmlLinkTarget = HtmlLinkTarget.self;

	public AbstractLinkItem(final FormToolkit toolkit) {
		fToolkit = toolkit;
	}

	/**
	 * Writes the edited values into the link model the page was given.
	 */
	public abstract void applyChanges();

	/**
	 * @return the target chosen in the combo, or the one last set when there is no combo
	 */
	public HtmlLinkTarget getHtmlLinkTarget() {
		if (fHtmlLinkTargetCombo == null || fHtmlLinkTargetCombo.isDisposed()) {
			return fHtmlLinkTarget;
		}
		return HtmlLinkTarget.values()[fHtmlLinkTargetCombo.getSelectionIndex()];
	}

	public FormToolkit getToolkit() {
		return fToolkit;
	}

	public void setHtmlLinkTarget(final HtmlLinkTarget htmlLinkTarget) {
		fHtmlLinkTarget = htmlLinkTarget;
		if (fHtmlLinkTargetCombo != null && !fHtmlLinkTargetCombo.isDisposed()) {
			fHtmlLinkTargetCombo.select(htmlLinkTarget.ordinal());
		}
	}

	/**
	 * Creates the target combo with one entry per HtmlLinkTarget, in ordinal order.
	 */
	protected Combo createHtmlLinkTargetCombo(final Composite parent, final Object layoutData) {
		fHtmlLinkTargetCombo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		for (final HtmlLinkTarget target : HtmlLinkTarget.values()) {
			fHtmlLinkTargetCombo.add(target.getLabel());
		}
		fHtmlLinkTargetCombo.select(fHtmlLinkTarget.ordinal());
		fHtmlLinkTargetCombo.setLayoutData(layoutData);
		fToolkit.adapt(fHtmlLinkTargetCombo, true, true);
		return fHtmlLinkTargetCombo;
	}
}
