package ch.peldenia.core.ui.controls;

import ch.peldenia.util.ui.form.FormUtil;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;

/**
 * 
 * PeldeniaFormText provides a modified FormText showing a label with an optional
 * description. If the link is enabled, the label is shown as a hyperlink with an
 * edit image which runs the linked runnable; otherwise it is shown as plain text
 * with an info image.
 * 
 * This FormText provides always an imageLine, and is always located on one FormText-Line.
 * 
 * The face of this FormText can be managed by calling udpateLabel(label).
 * 
 *
 */
public class PeldeniaFormText extends FormText implements IFormAction {

	public static IFormAction createFormAction(final FormToolkit toolkit, final Composite parent, final boolean wrap, final boolean isLinkEnabled, final IImageProvider provider, final Runnable linkRunnable) {
		return new PeldeniaFormText(toolkit, parent, wrap, isLinkEnabled, provider, linkRunnable);
	}

	/**
	 * No runnable is attached, so the label never runs anything when clicked.
	 */
	public static IFormAction createFormAction(final FormToolkit toolkit, final Composite parent, final boolean wrap, final IImageProvider provider) {
		return new PeldeniaFormText(toolkit, parent, wrap, false, provider);
	}

	/**
	 * The runnable is attached but the link starts off; setLinkEnabled(true) later makes it
	 * clickable.
	 */
	public static IFormAction createFormActionWithDisabledLink(final FormToolkit toolkit, final Composite parent, final boolean wrap, final IImageProvider provider, final Runnable linkRunnable){
		return new PeldeniaFormText(toolkit, parent, wrap, false, provider, linkRunnable);
	}

	public static IFormAction createFormActionWithEnabledLink(final FormToolkit toolkit, final Composite parent, final boolean wrap, final IImageProvider provider, final Runnable linkRunnable){
		return new PeldeniaFormText(toolkit, parent, wrap, true, provider, linkRunnable);
	}

	private static final String IMAGE_EDIT = "imgEdit";

	private static final String IMAGE_INFO = "imgInfo";


	/**
	 * The provider must not be null; every text build fetches both images from it.
	 */
	PeldeniaFormText(final FormToolkit toolkit, final Composite parent, final boolean wrap, final boolean isLinkActive, final IImageProvider provider) {
		super(parent, wrap ? SWT.WRAP : SWT.NONE);
		fProvider = provider;
		marginWidth = 1;
		marginHeight = 0;
		fIsLinkEnabled = isLinkActive;
		setHyperlinkSettings(toolkit.getHyperlinkGroup());
		toolkit.adapt(this, true, true);
		setMenu(parent.getMenu());
		setBackgroundMode(SWT.INHERIT_DEFAULT);
		setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
	}

	private PeldeniaFormText(final FormToolkit toolkit, final Composite parent, final boolean wrap, final boolean isLinkActive, final IImageProvider provider, final Runnable linkRunnable) {
		this(toolkit, parent, wrap, isLinkActive, provider);
		addHyperlinkListener(linkRunnable);
	}

	private final IImageProvider fProvider;

	private String fLabel;

	private String fDescription;

	private boolean fIsLinkEnabled;

	/**
	 * This only relayouts and redraws; the widget's own enabled state is left unchanged.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		forceRedraw();
	}

	@Override
	public void setEnabledFromParent() {
		setEnabled(getParent().getEnabled());
	}

	@Override
	public void setLinkEnabled(final boolean value) {
		// An unchanged value returns early; otherwise the markup is rebuilt to switch between
		// hyperlink and plain text.
		if (value == fIsLinkEnabled) {
			return;
		}
		fIsLinkEnabled = value;

		buildAndSetFormText();
		forceRedraw();
	}

	/**
	 * Sets the Label without a description.
	 *
	 * @param label
	 *            The label to set.
	 */
	@Override
	public void setText(final String label) {
		setText(label, null);
	}

	/**
	 * 
	 * @param label the label to display.
	 * @param description the description, will be directly appended to the label
	 */
	@Override
	public void setText(final String label, final String description) {
		fLabel = label;
		fDescription = description;
		buildAndSetFormText();
	}

	@Override
	public void tag(final String id) {
		Tagger.tag(this, id);
	}

	/**
	 * Sets the name of the element to show in the formText.
	 * 
	 * @param label
	 */
	public void udpateLabel(final String label) {
		// The current description is kept.
		setText(label, fDescription);
		forceRedraw();
	}

	@Override
	public void updateDescription(final String description) {
		setText(fLabel, description);
		forceRedraw();
	}

	private void addHyperlinkListener(final Runnable linkRunnable) {
		addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(final HyperlinkEvent e) {
				linkRunnable.run();
			}
		});
	}

	private void buildAndSetFormText() {
		
		// Closes the value attribute opened in the li tag and adds a block indent of 5.
		final String BLOCK_INDENT= "\" bindent=\"5\">";
		
		StringBuilder markup = new StringBuilder();
		// A null label renders as empty text.
		String label = fLabel == null ? "" : fLabel;

		if (fIsLinkEnabled) {
			// Example with link, label "A" and description "b": <form><li style="image"
			// value="imgEdit" bindent="5"><a href="">A</a>: b</li></form>. Escaping keeps user
			// text from breaking the markup.
			markup.append("<form>").append("<li style=\"image\" value=\"").append(IMAGE_EDIT).append(BLOCK_INDENT).append("<a href=\"\">")
					.append(FormUtil.escape(label)).append("</a>");
		} else {
			markup.append("<form>").append("<li style=\"image\" value=\"").append(IMAGE_INFO).append(BLOCK_INDENT).append(FormUtil.escape(label));
		}
		// A null or empty description shows the label alone, without ": ".
		if (fDescription != null && fDescription.length() != 0) {
			markup.append(": ").append(FormUtil.escape(fDescription));
		}
		markup.append("</li>");
		markup.append("</form>");

		// Both image keys are registered before the markup that refers to them is set.
		setImage(IMAGE_EDIT, fProvider.get("icons/edit.png"));
		setImage(IMAGE_INFO, fProvider.get("icons/info_tsk.gif"));

		// Tags are parsed; URLs in the text are not expanded.
		setText(markup.toString(), true, false);
	}

	/**
	 * Needs a parent and a grandparent. The grandparent is laid out too, so a changed text height
	 * propagates upward.
	 */
	private void forceRedraw() {
		getParent().getParent().layout();
		getParent().getParent().redraw();
		getParent().layout();
		getParent().redraw();
	}

}
