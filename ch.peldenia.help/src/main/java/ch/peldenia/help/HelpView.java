package ch.peldenia.help;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.FrameworkUtil;

/**
 * The help view "ch.peldenia.help.view", which the perspective keeps a place for and the Help menu opens. It shows
 * the text of the start page html/index.html; the pages under html/ are served under /help by the local web server
 * (see ch.peldenia.core.services.apache.ApacheService).
 */
public class HelpView extends ViewPart {

	private Text fText;

	@Override
	public void createPartControl(Composite parent) {
		fText = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		URL page = FrameworkUtil.getBundle(HelpView.class).getEntry("html/index.html");
		try (InputStream in = page.openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			fText.setText(html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]+>", "").replaceAll("\n\\s*\n+", "\n\n").trim());
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setFocus() {
		fText.setFocus();
	}
}
