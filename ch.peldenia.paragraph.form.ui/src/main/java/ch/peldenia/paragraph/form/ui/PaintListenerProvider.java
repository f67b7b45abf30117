/*
 * Gives a form row's image label an icon that matches the row's element type, plus an extra
 * painter for e-mail fields. The visit methods only record state: each sets fImage to a registry
 * icon, and the e-mail visit also creates fPaintListener. setup makes a fresh instance, lets the
 * row accept it, and only then calls finishSetup, which copies what the visits left onto the
 * label. If finishSetup ran before accept, the label would get no icon and no painter.
 */
package ch.peldenia.paragraph.form.ui;

import ch.peldenia.paragraph.form.model.IRowVisitor;
import ch.peldenia.paragraph.form.model.captcha.ICaptcha;
import ch.peldenia.paragraph.form.model.checkbox.ICheckBox;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;
import ch.peldenia.paragraph.form.model.email.IEmailField;
import ch.peldenia.paragraph.form.model.fileupload.IFileUpload;
import ch.peldenia.paragraph.form.model.label.ILabelField;
import ch.peldenia.paragraph.form.model.radiogroup.IRadioGroup;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.select.ISelect;
import ch.peldenia.paragraph.form.model.textarea.ITextArea;
import ch.peldenia.paragraph.form.model.textfield.ITextField;
import ch.peldenia.paragraph.form.model.texthidden.IHiddenField;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Label;

public final class PaintListenerProvider implements IRowVisitor {

	/**
	 * Icon picked by the most recent visit. It stays null when only the label visit runs, so the
	 * label then gets a null image.
	 */
	private Image fImage;
	/**
	 * Set only by the e-mail visit. For every other element type it stays null, and finishSetup
	 * adds no listener.
	 */
	private PaintListener fPaintListener;

	/**
	 * Draws the reply-to overlay icon to the right of the e-mail field icon, but only while the
	 * field reports a reply-to address.
	 */
	private static class EMailFieldPainter implements PaintListener {

		private final IEmailField fField;
		/**
		 * Bounds of the e-mail field icon, taken when the painter is built, so the overlay sits
		 * just past that icon's width.
		 */
		private final Rectangle fRectangle;

		public EMailFieldPainter(final IEmailField field, final Rectangle rectangle) {
			super();
			fField = field;
			fRectangle = rectangle;
		}

		@Override
		public void paintControl(final PaintEvent e) {
			GC gc = e.gc;

			// The check runs on every paint, not once at setup, so a change to the reply-to state
			// shows at the next repaint without calling setup again.
			if (!fField.isReplyToAddressAvailable()) {
				return;
			}

			Image image = Activator.getImageFromRegistry("/icons/formElementImages/emailIsReplyToAddress.png");

			// The overlay starts 3 pixels past the right edge of the field icon, for example x =
			// 16 + 3 = 19 for a 16-pixel-wide icon.
			int x = fRectangle.width + 3;
			// Centres the overlay vertically on the field icon. With heights 16 and 10, y = (16 -
			// 10) / 2 = 3; an odd difference rounds down.
			int y = (fRectangle.height - image.getBounds().height) / 2;

			gc.drawImage(image, x, y);
		}
	}

	/**
	 * Each call builds its own instance, so an icon or painter from an earlier row cannot carry
	 * over to this label.
	 */
	public static void setup(final IRow row, final Label imageLabel) {
		PaintListenerProvider instance = new PaintListenerProvider();
		row.accept(instance);
		instance.finishSetup(imageLabel);
	}

	private PaintListenerProvider() {
	}

	@Override
	public void visit(final IRow row, final ICaptcha element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/captcha.png");
	}

	@Override
	public void visit(final IRow row, final ICheckBox element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/checkBoxes.png");
	}

	@Override
	public void visit(final IRow row, final IDropDown element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/dropDownList.png");
	}

	@Override
	public void visit(final IRow row, final IEmailField element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/emailField.png");
		// The painter captures the e-mail icon's bounds now, and later uses them to place the
		// overlay.
		fPaintListener = new EMailFieldPainter(element, fImage.getBounds());
	}

	@Override
	public void visit(final IRow row, final IFileUpload element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/fileUpload.png");
	}

	@Override
	public void visit(final IRow row, final IHiddenField element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/hiddenField.png");
	}

	@Override
	public void visit(final IRow row, final ILabelField element) {
		// labels have no image
	}

	@Override
	public void visit(final IRow row, final IRadioGroup element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/radioButtons.png");
	}

	@Override
	public void visit(final IRow row, final ISelect element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/selectionList.png");
	}

	@Override
	public void visit(final IRow row, final ITextArea element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/textArea.png");
	}

	@Override
	public void visit(final IRow row, final ITextField element) {
		fImage = Activator.getImageFromRegistry("/icons/formElementImages/textField.png");
	}

	/**
	 * Applies the collected result. fImage may be null here, for example after a label visit.
	 */
	private void finishSetup(final Label imageLabel) {
		imageLabel.setImage(fImage);

		// Only the e-mail visit sets a listener, so other element types get just the plain icon.
		if (fPaintListener != null) {
			imageLabel.addPaintListener(fPaintListener);
		}
	}

}
