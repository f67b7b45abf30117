/*
 * Supplies the placeholder panel that ParagraphEditorComposite raises when no live paragraph is
 * selected. The panel is a row with a 12-point message label and a button that runs the outline's
 * add-paragraph action. The constructor builds the widgets inside the given parent and hands the
 * composite and this part to ParagraphEditorUtil.addActivationListener. show() then binds this
 * part's actions under the PARAGRAPH group with TYPE_ID and refreshes that group. The view offers
 * no global actions, rejects display(IPath), and reports every action update as disabled.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.paragraph.ParagraphEditorUtil;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.util.assertion.Assert;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IActionBars;

public final class DefaultParagraphView extends AbstractPeldeniaPart {

	/**
	 * Key under which show() binds this part's actions in the PARAGRAPH group.
	 */
	public static final String TYPE_ID = "DefaultParagraphEditor";

	public static List<IPeldeniaAction> getDefaultActions() {
		return Collections.emptyList();
	}

	private final IActionBars fBars;

	private final Composite fComposite;

	/**
	 * Package-private; ParagraphEditorComposite creates it with itself as parent, so this
	 * composite becomes one of the stack layout's children.
	 */
	DefaultParagraphView(final IActionBars bars, final Composite parent) {
		super(InteractionEnvironment.getGlobalActionContributor(), InteractionEnvironment
				.getPartActionContributor());

		fBars = bars;
		fComposite = new Composite(parent, SWT.NONE);
		fComposite.setLayout(new RowLayout());

		final Label label = new Label(fComposite, SWT.NONE);
		label.setText(Messages.v8);
		// Only the first FontData entry is changed and used, so the new font copies the label's
		// first font description with the height set to 12.
		FontData[] fontData = label.getFont().getFontData();
		fontData[0].setHeight(12);
		// This view creates the Font, so it must release it explicitly; the dispose listener below
		// ties the font's life to the label's.
		final Font newFont = new Font(Display.getCurrent(), fontData[0]);
		label.setFont(newFont);
		label.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(final DisposeEvent e) {
				newFont.dispose();
			}

		});

		// The action is looked up once, at construction, and the button runs that same instance on
		// each click.
		final IPeldeniaAction addParagraphAction = InteractionEnvironment
				.getPartActionContributor().getAction(PartActionContributor.GroupName.PARAGRAPH_OUTLINE,
						"AddParagraphAction");
		final Button newParagraphButton = new Button(fComposite, SWT.NONE);
		newParagraphButton.setImage(ApplicationPlugin.getImage("/icons/toolbar/newParagraph.png"));
		newParagraphButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// empty
			}

			@Override
			public void widgetSelected(final SelectionEvent e) {
				addParagraphAction.run();

			}
		});

		ParagraphEditorUtil.addActivationListener(fComposite, this);
	}

	@Override
	public void display(final IPath path) {
		Assert.notSupported();
	}

	@Override
	public IActionBars getActionBars() {
		return fBars;
	}

	public Control getControl() {
		return fComposite;
	}

	@Override
	public List<IPeldeniaAction> getGlobalActions() {
		return Collections.<IPeldeniaAction> emptyList();
	}

	@Override
	public boolean isEnabled(final IActionUpdate actionUpdate) {
		return false;
	}

	/**
	 * Called after the panel is raised; the actions are bound first, so the update that follows
	 * also covers the actions just bound.
	 */
	public void show() {
		bindPartActions(PartActionContributor.GroupName.PARAGRAPH, TYPE_ID, this);
		updateAllActions(PartActionContributor.GroupName.PARAGRAPH);
	}

}
