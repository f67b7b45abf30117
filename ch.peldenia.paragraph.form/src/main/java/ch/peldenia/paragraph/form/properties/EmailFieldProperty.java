/*
 * Renders the email "send copy" settings in a property dialog: an on/off toggle for sending a copy
 * and, under it, a warning line and a radio group that chooses the SendCopyType. The constructor
 * wraps the element's getters and change methods in two value handlers and takes an edit buffer
 * from each. The toggle and the radio buttons write only into these buffers. The element changes
 * only when the dialog's ok passes both buffers to the change collector.
 */
package ch.peldenia.paragraph.form.properties;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.core.ui.controls.radio.ISelectionChangedListener;
import ch.peldenia.core.ui.controls.radio.RadioGroup;
import ch.peldenia.paragraph.form.model.email.IEmailField;
import ch.peldenia.paragraph.form.model.email.SendCopyType;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.def.buffer.IBooleanEditBuffer;
import ch.peldenia.properties.def.buffer.impl.SelectionEditBuffer;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.impl.SelectionValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.ui.util.ILabelEnum;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

public class EmailFieldProperty extends PeldeniaCustomProperty {

	/**
	 * Buffer for the send-copy flag; the toggle writes into it through EnablingItem.enabled.
	 */
	private final IBooleanEditBuffer	fBooleanEditBuffer;

	/**
	 * Buffer for the chosen SendCopyType; the radio group writes into it.
	 */
	private final SelectionEditBuffer	fSelectEditBuffer;

	/**
	 * Provides the content that the ResponsiveEnabling control shows under its toggle, and reports
	 * toggle changes to the shared boolean buffer.
	 */
	static final class EnablingItem implements IEnablingItem {

		private final FormToolkit			fToolKit;

		private final IBooleanEditBuffer	fBooleanBuffer;

		final SelectionEditBuffer					fSelectionEditBuffer;

		private EnablingItem(FormToolkit toolKit, IBooleanEditBuffer booleanBuffer,SelectionEditBuffer selectionEditBuffer) {
			fToolKit = toolKit;
			fBooleanBuffer = booleanBuffer;
			fSelectionEditBuffer = selectionEditBuffer;
		}

		@Override
		public Control createControl(Composite parent) {
			return createButtons(fToolKit, parent);
		}

		@Override
		public void enabled(boolean selection) {
			// Only the buffer changes here; the element is updated later, in ok.
			fBooleanBuffer.setValue(selection);
		}

		@Override
		public String getText() {
			return Messages.form87;
		}

		/**
		 * Builds a warning icon with the form91 text in a two-column MigLayout composite. It then
		 * adds a radio group for the SendCopyType constants and returns parent.
		 */
		private Control createButtons(FormToolkit toolKit, Composite parent) {
			Composite infoComposite = toolKit.createComposite(parent, SWT.NONE);
			infoComposite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
			infoComposite.setLayout(new MigLayout("fill, wrap 2, ins 0 0 0 0"));

			Label infoImageLabel = toolKit.createLabel(infoComposite, null, SWT.NONE);
			infoImageLabel.setImage(ApplicationPlugin.getImage(ProblemType.warning.getImageID()));
			infoImageLabel.setLayoutData("aligny top");

			Label infoTitleLabel = toolKit.createLabel(infoComposite, Messages.form91, SWT.NONE);
			infoTitleLabel.setLayoutData("cell 0 0, wrap, growx");

			PropertiesDialog.createSpacer(infoComposite);

			// The radio group is created on parent, not on infoComposite.
			RadioGroup radioGroup = new RadioGroup(parent, SWT.NONE);
			radioGroup.addAll(toolKit,SendCopyType.class);

			radioGroup.addSelectionListener(new ISelectionChangedListener() {

				@Override
				public void changed(int index) {
					// Turns the button index into a constant by its position in
					// SendCopyType.values(). This is only correct while addAll adds the buttons in
					// declaration order.
					fSelectionEditBuffer.setValue(SendCopyType.values()[index]);
				}
			});

			// Sets the starting selection from the buffer's value, using the same ordinal mapping
			// as the listener.
			radioGroup.select(fSelectionEditBuffer.getValue().ordinal(), true);


			return parent;
		}
	}

	/**
	 * Both handlers read from and write to element, so the buffers start from the element's
	 * current flag and type.
	 */
	public EmailFieldProperty(String id, final IEmailField element) {
		super(id);

		IBooleanValueHandler booleanValueHandler = new WLBooleanValueHandler() {

			@Override
			public Boolean getValue() {
				return element.isSendCopy();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, Boolean value) {
				element.changeSendCopy(transaction, value);
			}
		};

		SelectionValueHandler  valueHandler = new WLSelectionValueHandler() {

			@Override
			public ILabelEnum getValue() {
				return element.getSendCopyType();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, ILabelEnum value) {
				element.changeSendCopyType(transaction, (SendCopyType)value);
			}
		};

		fBooleanEditBuffer = booleanValueHandler.createEditBuffer();
		
		// The cast needs this handler's createEditBuffer to return a SelectionEditBuffer; any
		// other type fails here with a ClassCastException.
		fSelectEditBuffer = (SelectionEditBuffer) valueHandler.createEditBuffer();


	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		
		PropertiesDialog.createSpacer(parent);
		
		Composite c = parent;

		// Builds a vertical enabling control (not inverted) that holds the toggle together with
		// the item's content.
		ResponsiveEnabling enabling = ResponsiveEnabling.create().setInverse(false)
				.setOrientation(ResponsiveEnabling.Orientation.vertical).build(toolKit, c);
		enabling.setItem(createEnablingItem(toolKit));
		enabling.setLayoutData("growx, wrap");

		// Sets the toggle's starting state from the buffer's dirty value.
		enabling.setStateEnabled(fBooleanEditBuffer.getDirtyValue());


		// Applying the dialog passes the flag buffer and then the type buffer to the collector;
		// the two values are kept separately.
		return new IApply.Adapter() {
			@Override
			public void ok(IChangeCollector collector) {
				fBooleanEditBuffer.ok(collector);
				fSelectEditBuffer.ok(collector);

			}
		};
	}

	private IEnablingItem createEnablingItem(FormToolkit toolKit) {
		return new EnablingItem(toolKit, fBooleanEditBuffer,fSelectEditBuffer);
	}

}
