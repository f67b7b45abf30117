/*
 * Turns a change to an inline image's style into a resize of the image usage behind it. The
 * image's src is read as the usage id. When run, the width and height are read from the image's
 * inline CSS and compared with the usage's target size. The usage's clipping handle is then scaled
 * by the ratio between the two, and the change is stored through the data service. The CSS size
 * may then be written back into the element's style, and the paragraph is told that its content
 * changed. Events can keep arriving through setLastEvent before run is called, and any one whose
 * attribute is "style" arms the work.
 */
package ch.peldenia.paragraph.text.ui.image.inline;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.paragraph.text.ui.table.SizeUnit;
import ch.peldenia.util.assertion.Assert;

import com.solbera.swt.composer.MutationEvent;

import org.eclipse.swt.graphics.Point;
import org.w3c.dom.html.HTMLImageElement;

/**
 * Meant to be run as a Runnable, with isExecuted checked afterwards; calling run again repeats the
 * whole resize.
 */
public class ImageResizeEventCollector implements Runnable {

	/**
	 * Set only after doWork returns, including its early returns; it stays false if doWork throws.
	 */
	private boolean fExecuted = false;
	private MutationEvent fLastEvent;
	private final HTMLImageElement fImg;
	private final HyperComposerAdapter fComposer;
	/**
	 * Sticky: once any style event is recorded, later events for other attributes do not clear it.
	 */
	private boolean fStyleEventOcurred = false;
	private final ITextParagraph fParagraph;
	
	
	public ImageResizeEventCollector(
			final ITextParagraph paragraph,
			final HTMLImageElement img, MutationEvent lastEvent,
			final HyperComposerAdapter composer) {

		this.fParagraph = paragraph;
		this.fImg = img;
		this.fComposer = composer;
		// The first event is routed through setLastEvent so that it can arm the collector too; a
		// null event or attribute name throws NullPointerException here.
		setLastEvent(lastEvent);

	}

	public boolean isExecuted() {
		return fExecuted;
	}

	@Override
	public void run() {
		doWork();
		fExecuted = true;
	}

	public void setLastEvent(MutationEvent event) {
		this.fLastEvent = event;
		if (fLastEvent.getAttrName().equals("style")) {
			fStyleEventOcurred = true;
		}
	}
	
	/**
	 * The handle's changes are written inside an IUpdate run by the data service, not directly.
	 */
	private void applyChanges(final ImageUsageHandle handle, final IImageUsage imageUsage) {
		final IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		dataService.execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				handle.applyChanges(transaction, imageUsage );				
			}
		});
		
	}

	/**
	 * Each value is passed through SizeUnit.pixel.removeCssPresentation and then parseInt; if
	 * either one does not parse, the result is null. A literal -1 also yields null.
	 */
	private Point cssSize(String cssString) {
		InlineCssModel model = new InlineCssModel();
		model.parse(cssString);
		String widthString = model.getValue("width");
		String heightString = model.getValue("height");
		
		int width = parseInt(SizeUnit.pixel.removeCssPresentation(widthString));
		int height = parseInt(SizeUnit.pixel.removeCssPresentation(heightString));
		if(width == -1) return null;
		if(height == -1) return null;
		return new Point(width, height);
	}

	private void doWork() {
		if (!fStyleEventOcurred)
			return;
		
		// A src that is not an integer gives id -1, which is still looked up in the repository.
		final int id = parseImageUsageId(fImg);
		IImageUsageRepo repo = (IImageUsageRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("ImageUsage");
		IImageUsage imageUsage = repo.get(id);
		if(imageUsage == null) {
			Assert.log("No imageusage found for id: " + id);
			return;
		}
		ImageUsageHandle handle = imageUsage.getHandle();
		Point imageSize = handle.getTargetSize();
		String style = fImg.getAttribute("style");
		Point cssSize = cssSize(style);
		if(cssSize == null) return;
		// If the target size already matches the CSS size, nothing is scaled or notified.
		if(imageSize.equals(cssSize)) return;
		
		IClippingHandle sizePatch = handle.getClippingHandle();
		// For example, a 400x200 target with a 200x100 CSS size gives 0.5 for both factors.
		double factorWidth = (double) cssSize.x / (double) imageSize.x;
		double factorHeight = (double) cssSize.y / (double) imageSize.y;
		
		
		// If the clip height is within 2 of the CSS height, the width factor drives the scale, and
		// the style is rewritten to the scaled clip size. The next branch does the same with the
		// height factor. If neither side matches, the width factor is used and the style is left
		// as it is.
		if(sameSize(sizePatch.getHeight(), cssSize.y)) {
			scale(sizePatch, factorWidth, handle, imageUsage);
			writeBack(sizePatch);
		} else if(sameSize(sizePatch.getWidth(), cssSize.x)) {
			scale(sizePatch, factorHeight, handle, imageUsage);
			writeBack(sizePatch);
		} else {
			scale(sizePatch, factorWidth, handle, imageUsage);
		}
		notifyTextChanged();
	}
	
	/**
	 * Values are written as plain integers with no unit.
	 */
	private String getCssStyle(IClippingHandle p) {
		InlineCssModel model = new InlineCssModel();
		model.setValue("width", Integer.toString(p.getWidth()));
		model.setValue("height", Integer.toString(p.getHeight()));
		return model.getCssString();
	}


	private void notifyTextChanged() {
		final IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		dataService.execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				transaction.notifyChange(fParagraph, "ContentChanged", null);				
			}
		});
	}


	private int parseImageUsageId(final HTMLImageElement img) {
		String id = img.getSrc();
		return parseInt(id);
	}

	/**
	 * Any exception, including one from a null string, maps to -1.
	 */
	private int parseInt(String id) {
		try {
			return Integer.parseInt(id);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Tolerates up to 2 pixels of difference: 98 and 100 match, 97 and 100 do not.
	 */
	private boolean sameSize(int phs, int chs) {
		int test = Math.abs(phs - chs);
		if(test <= 2) return true;
		return false;
	}

	/**
	 * One factor scales width, height, scale, x and y alike, so the clip keeps its proportions.
	 * Width and height are truncated: 301 * 0.5 = 150.5 becomes 150. The changes are applied
	 * before deploy is called.
	 */
	private void scale(IClippingHandle p, double factorWidth,
			ImageUsageHandle handle, IImageUsage imageUsage) {
		p.setWidth((int) (p.getWidth() * factorWidth));
		p.setHeight((int) (p.getHeight() * factorWidth));
		p.setScale(p.getScale() * factorWidth);
		p.setX(p.getX() * factorWidth);
		p.setY(p.getY() * factorWidth);
		applyChanges(handle, imageUsage);
		handle.deploy();
	}

	private void writeBack(IClippingHandle clippingHandle) {
		// No style rewrite while the composer is undoing or redoing. Otherwise mergeUndoItems is
		// called after the attribute is set, then the view is refreshed.
		if(fComposer.isUndoInProgress() || fComposer.isRedoInProgress()) {
			return;
		}
		fComposer.getTransactionManager().setAttribute(fImg, "style", getCssStyle(clippingHandle));
		fComposer.mergeUndoItems();
		fComposer.refresh();
	}
	
}
