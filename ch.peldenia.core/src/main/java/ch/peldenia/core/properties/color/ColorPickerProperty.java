/*
 * Edits one theme color of a design theme in a properties dialog. renderUi builds a ColorPicker
 * seeded from the design service's current HTML color, a wrapping description label, and a reset
 * button that restores the color from fThemeColor.getColor(). The returned apply bridge wraps the
 * picker's color in an Operation, which writes it back through the design service as a display
 * string. renderUi must run before getChosenColor or reset, since both use the picker it creates.
 */
package ch.peldenia.core.properties.color;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.core.ui.controls.ColorPicker;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.ColorUtil;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ColorPickerProperty extends PeldeniaCustomProperty {

	/**
	 * Operation only overrides execute and isNop; undo and redo come from
	 * IDialogOperation.Adapter.
	 */
	private static final class Operation extends IDialogOperation.Adapter {

		private final IThemeColor fThemeColor;
		private final PeldeniaRGB fChoosenColor;
		private final IDesignTheme fDesignTheme;

		public Operation(IDesignTheme designTheme, IThemeColor themeColor, PeldeniaRGB choosenColor) {
			fDesignTheme = designTheme;
			fThemeColor = themeColor;
			fChoosenColor = choosenColor;
		}

		@Override
		public void execute(IUpdateTransaction updateTransaction) {
			InjectorProvider.getInstance(IDesignService.class).setHtmlColor(updateTransaction, fDesignTheme, fThemeColor,
					fChoosenColor.asDisplayString());
		}

		/**
		 * Never reports a no-op, even when the chosen color equals the stored one.
		 */
		@Override
		public boolean isNop() {
			return false;
		}
	}
	
	private final IThemeColor fThemeColor;
	private Button fResetButton;
	private final IDesignTheme fDesignTheme;
	private ColorPicker fColorPicker;
	
	public ColorPickerProperty(String id, IDesignTheme designTheme, IThemeColor color) {
		super(id);
		fDesignTheme = designTheme;
		fThemeColor = color;
	}

	public PeldeniaRGB getChosenColor() {
		return fColorPicker.getChoosenColor();
	}
	
	public String getThemeColorId(){
		return fThemeColor.getId();
	}
	
	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		fColorPicker = new ColorPicker(parent, toolKit);
		// Both tags include the property id, so several pickers on one dialog stay distinct.
		fColorPicker.tag("colorPickerText" + getId(), "colorPickerButton" + getId());
		fColorPicker.setChoosenColor(ColorUtil.asPeldeniaRGB(InjectorProvider.getInstance(IDesignService.class).getHtmlColor(
				fDesignTheme, fThemeColor)));
		fColorPicker.setLayoutData("");
		Label label = toolKit.createLabel(parent, fThemeColor.getDescription(), SWT.WRAP);
		label.setText(fThemeColor.getDescription());
		label.setLayoutData("grow, wmin 0");
		fResetButton = toolKit.createButton(parent, null, SWT.PUSH | SWT.FLAT);
		fResetButton.setToolTipText(Messages.d51);
		// The reset button shows a swatch of the color it resets to.
		SWTHelper.setImage(fResetButton, ColorUtil.asPeldeniaRGB(fThemeColor.getColor()).getRGB());
		fResetButton.setLayoutData("w 30, h 30, wrap");
		fResetButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				reset();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		
		return new ApplyAdapterBridge() {
			
			@Override
			public IDialogOperation getOperation() {
				return new Operation(fDesignTheme, fThemeColor, fColorPicker.getChoosenColor());
			}
		};
		
	}

	/**
	 * Only changes the picker; nothing reaches the design service until an operation executes.
	 */
	public void reset() {
		fColorPicker.setChoosenColor(ColorUtil.asPeldeniaRGB(fThemeColor.getColor()));
	}
	
}
