/*
 * Builds the shared part of a disclosure item that edits an alignment-bearing counter model.
 * createControl makes a container with a one-column MigLayout, adds a labelled alignment combo,
 * and then hands the same container to the subclass through createChildControl. Selecting a combo
 * entry writes the chosen Alignment straight into the model given at construction. Nothing is
 * applied to a domain object here, so the model's owner must apply it later.
 */
package ch.peldenia.paragraph.hitcount.properties;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.hitcount.model.Alignment;
import ch.peldenia.paragraph.hitcount.nls.Messages;
import ch.peldenia.ui.util.LabelEnumHelper;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.List;

import net.miginfocom.swt.MigLayout;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract Alignment Counter Item
 * 
 * 
 * @param <T>
 *            represents an {@link AbstractAlignmentCounterModel} Type to be
 *            edited by this item
 */
public abstract class AbstractAlignmentCounterItem<T extends AbstractAlignmentCounterModel<T, ?>>
		implements IDisclosureItem {
	/**
	 * Tag prefix for the alignment combo; the model's class name is appended, so each counter
	 * model type gets its own tag.
	 */
	public static final String HITCOUNT_ALIGNMENT_COMBO = "hitcountAlignmentCombo";

	/**
	 * {@link FormToolkit} may be used for laying out widgets
	 */
	protected final FormToolkit fFormToolkit;
	private final T fModel;

	/**
	 * 
	 * @param toolKit
	 * @param modelToEdit
	 */
	public AbstractAlignmentCounterItem(FormToolkit toolKit, T modelToEdit) {
		// Both arguments are required; a null fails here with NullArgumentException rather than
		// later while building controls.
		if (toolKit == null) {
			throw new NullArgumentException("toolKit");
		}
		if (modelToEdit == null) {
			throw new NullArgumentException("model");
		}
		this.fFormToolkit = toolKit;
		this.fModel = modelToEdit;
	}

	/**
	 * Contribution method to further extend UI of this Counter Item
	 * 
	 * @param composite
	 */
	public abstract void createChildControl(Composite composite);

	/**
	 * Final so every subclass keeps the same order: the alignment combo first, then the subclass
	 * controls below it.
	 */
	public final Control createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new MigLayout("fillx, wrap 1"));
		fFormToolkit.paintBordersFor(container);
		createAlignmentCombo(container);
		createChildControl(container);
		return container;

	}

	/**
	 * Return the Model represented by this Item
	 * 
	 * @return
	 */
	public T getModel() {
		return fModel;
	}

	private void createAlignmentCombo(Composite composite) {
		Label comboLabel = fFormToolkit.createLabel(composite,
				Messages.hitcount35);
		comboLabel.setLayoutData("span");

		// The entry list is derived from the model's current alignment, which is also passed as
		// the initial selection.
		List<Alignment> entries = LabelEnumHelper.getEnumList(fModel
				.getAlignment());
		final Combo combo = SWTHelper.createEnumCombo(fFormToolkit, composite,
				entries, fModel.getAlignment());
		Tagger.tag(combo, HITCOUNT_ALIGNMENT_COMBO
				+ fModel.getClass().getName());
		combo.setLayoutData("growx, gapbottom 4");

		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The selection index is mapped to Alignment.values() by position, so this assumes
				// the combo lists the constants in declaration order.
				fModel.setAlignment((Alignment.values()[combo
						.getSelectionIndex()]));
			}
		});
	}
}
