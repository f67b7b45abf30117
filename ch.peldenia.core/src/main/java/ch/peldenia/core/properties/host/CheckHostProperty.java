/*
 * Adds a "check host" button and a read-only result list to a host properties page. Pressing the
 * button runs FtpUtil.testConnection with the connection values read from
 * ICheckHostPropertyContext, using an FTPS config when FTPS is on. The server path from the result
 * is written back to the context. The result then sets the dialog's error or information message
 * and fills the StyledText with one line per result entry. Each line starts with an object
 * replacement character that a paint-object listener replaces with a status icon, looked up by
 * character offset in fStyleToImages.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.ui.dialog.publish.CertificateDialogFactory;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.publish.ftp.connection.FTPTestResult;
import ch.peldenia.publish.ftp.connection.FTPTestResultInfo;
import ch.peldenia.publish.ftp.connection.FTPTestStatus;
import ch.peldenia.publish.ftp.connection.FtpUtil;
import ch.peldenia.publish.ftp.secure.AuthType;
import ch.peldenia.publish.ftp.secure.IAuthError;
import ch.peldenia.publish.ftp.secure.IFTPSConfig;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.custom.PaintObjectListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CheckHostProperty extends PeldeniaCustomProperty {

	/**
	 * Tag placed on the result StyledText so the widget can be found by this name;
	 * RESULT_OBJECT_KEY is the widget data key under which the last FTPTestResult is stored.
	 */
	public static final String CHECK_HOST_SETTINGS_RESULT_WIDGET = "CheckHostSettingsResultWidget";

	public static final String RESULT_OBJECT_KEY = "resultObject";

	/**
	 * Extra pixels added to each icon glyph's ascent, so each icon line is taller than the icon
	 * itself.
	 */
	private static final int ADDITIONAL_HEIGHT = 4;

	/**
	 * U+FFFC, the Unicode object replacement character, marks where an icon is painted; the tab
	 * separates it from the message text.
	 */
	private static final String REPLACE_CHR_AND_TAB = "\uFFFC\t";

	/**
	 * Maps each test status to the plugin-relative path of its icon.
	 */
	private static Map<FTPTestStatus, String> sImageLabels = createImagesLabels();

	private static Map<FTPTestStatus, String> createImagesLabels() {
		final Map<FTPTestStatus, String> result = new EnumMap<FTPTestStatus, String>(FTPTestStatus.class);
		result.put(FTPTestStatus.error, "/icons/status_negativ.png");
		result.put(FTPTestStatus.success, "/icons/status_positiv.png");
		result.put(FTPTestStatus.warning, "/icons/status_warning.png");
		result.put(FTPTestStatus.unknown, "/icons/status_unknown.png");
		return result;
	}

	private final ICheckHostPropertyContext fContext;

	public CheckHostProperty(final String id, final ICheckHostPropertyContext context) {
		super(id);
		fContext = context;
	}

	@Override
	public IApply renderUi(final FormToolkit toolKit, final Composite parent, final IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent).setLayoutData(PropertiesDialog.createLayoutInfo());
		final Button checkButton = toolKit.createButton(parent, Messages.p102, SWT.PUSH);
		checkButton.setLayoutData(PropertiesDialog.createLayoutInfo());
		checkButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The connection test runs synchronously inside SWTHelper.runInHourGlassMode.
				SWTHelper.runInHourGlassMode(new Runnable() {
					@Override
					public void run() {
						testConnection();
					}
				});
			}

			// The getters read the context on every call, so the test sees the values currently
			// entered in the dialog. The auth type is fixed to TLS.
			private IFTPSConfig createFTPSConfig() {
				return new IFTPSConfig() {

					@Override
					public AuthType getAuthType() {
						return AuthType.authTLS;
					}

					@Override
					public String getCommonName() {
						return fContext.getFTPSCommonName();
					}

					@Override
					public Integer getFTPSKeyChainLenght() {
						return fContext.getFTPSKeyChainLength();
					}

					@Override
					public boolean isFTPSAlwaysAcceptCertificate() {
						return fContext.isAlwaysAcceptCertificate();
					}

					@Override
					public boolean isFTPSForceDisconnect() {
						return fContext.isFTPSForceDisconnect();
					}

					@Override
					public void onAuthError(final IAuthError authError) {
						CertificateDialogFactory.onAuthError(authError);
						return;
					}

				};
			}

			private IFTPSConfig getFTPSConfig() {
				IFTPSConfig ftpsConfig;
				if (fContext.isUseFTPS()) {
					ftpsConfig = createFTPSConfig();
				} else {
					ftpsConfig = IFTPSConfig.sFTPSConfigAuthNone;
				}
				return ftpsConfig;
			}

			private void testConnection() {
				final FTPTestResult result = FtpUtil.testConnection(fContext.getFTPHost(), fContext.getFTPPort(), fContext.getFTPUser(),
					fContext.getFTPPassword(), fContext.getWWWHost(), fContext.getServerPath(), getFTPSConfig());
				// The test result's server path replaces the one in the context before the outcome
				// is shown.
				fContext.setServerPath(result.getServerPath());
				showTestResult(dialog, result);
			}
		});

		PropertiesDialog.createSpacer(parent);
		fStyledText = new StyledText(parent, SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		Tagger.tag(fStyledText, CHECK_HOST_SETTINGS_RESULT_WIDGET);
		fStyledText.setVisible(true);
		fStyledText.setEditable(false);
		fStyledText.setLayoutData("grow, wrap, hmin 130px");

		fStyledText.addPaintObjectListener(new PaintObjectListener() {
			@Override
			public void paintObject(final PaintObjectEvent event) {
				final GC gc = event.gc;
				final StyleRange style = event.style;
				final Image image = fStyleToImages.get(style.start);
				final int x = event.x;
				// The glyph ascent is the image height + 4, so y lies image height + 4 pixels
				// above the baseline. Adding ADDITIONAL_HEIGHT back makes the icon's bottom edge
				// rest on the baseline.
				final int y = event.y + event.ascent - style.metrics.ascent;
				gc.drawImage(image, x, y + ADDITIONAL_HEIGHT);
			}
		});

		// A bridge with no operation of its own: the check itself writes nothing on apply.
		return new ApplyAdapterBridge();
	}

	protected void showTestResult(final IPropertyDialog dialog, final FTPTestResult result) {
		setDialogStatus(dialog, result);
		fillTestResultControl(result);
	}

	/**
	 * Icon to paint for each replacement character, keyed by that character's offset in the text.
	 */
	private final Map<Integer, Image> fStyleToImages = new HashMap<Integer, Image>();

	private StyledText fStyledText;

	private void addImage(final Image image, final int offset) {
		final StyleRange style = new StyleRange();
		style.start = offset;
		style.length = 1;
		final Rectangle rect = image.getBounds();
		// Reserves space for the image as a glyph of the character: an ascent of image height +
		// ADDITIONAL_HEIGHT, no descent, and the image's width.
		style.metrics = new GlyphMetrics(rect.height + ADDITIONAL_HEIGHT, 0, rect.width);
		fStyleToImages.put(style.start, image);
		fStyledText.setStyleRange(style);
	}

	private void fillTestResultControl(final FTPTestResult result) {
		// Clearing the text also drops the style ranges of the previous result.
		fStyledText.setText("");
		final StringBuilder text = new StringBuilder(100);
		final Iterator<FTPTestResultInfo> iterator = result.iterator();
		// Both arrays are sized by countResult, which must equal the number of entries the
		// iterator yields.
		final int[] offsets = new int[result.countResult()];
		final FTPTestResultInfo[] infos = new FTPTestResultInfo[result.countResult()];
		int i = 0;
		while (iterator.hasNext()) {
			final FTPTestResultInfo info = iterator.next();
			infos[i] = info;
			offsets[i] = text.length();
			text.append(REPLACE_CHR_AND_TAB).append(info.getMessage()).append("\n");
			i++;
		}
		// The text must be set before the style ranges, because each range has to lie within
		// existing text.
		fStyledText.setText(text.toString());
		for (int i1 = 0; i1 < offsets.length; i1++) {
			addImage(getStatusImage(infos[i1]), offsets[i1]);
		}
		fStyledText.redraw();
		fStyledText.setData(RESULT_OBJECT_KEY, result);
	}

	private Image getStatusImage(final FTPTestResultInfo info) {
		// The status must be one of the four mapped keys, or the lookup gets a null path.
		return ApplicationPlugin.getImage(sImageLabels.get(info.getStatus()));
	}

	private void setDialogStatus(final IPropertyDialog dialog, final FTPTestResult result) {
		// On error, the failure message is shown and apply is enabled; otherwise any error is
		// cleared and a success message is shown.
		if (result.hasError()) {
			dialog.setError(Messages.p180);
			dialog.enableApply(true);
		} else {
			dialog.setError(null);
			dialog.setInformation(Messages.p181);
		}
	}
}
