/*
 * Precomputes a design theme's resources once, then copies them into template models on request.
 * The constructor resolves each theme color to its HTML color string and each theme image to a
 * usage handle, deploying each image immediately. The add methods only copy from these maps, so
 * the theme's colors and images are fixed when the provider is built.
 */
package ch.peldenia.core.generator;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.design.IDesignService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DesignResourceProvider implements IDesignResourceProvider {

	/**
	 * Image ids left out of the CSS model; addImagesForHtml still includes them.
	 */
	private static final Set<String> sNoCSSImages = new HashSet<String>(
			Arrays.asList(new String[] { "logo", "teaserDefault", "header" }));

	/**
	 * Keyed by theme image id; the handles are shared and get mutated by addImagesForHtml.
	 */
	private final Map<String, ImageUsageHandle> fImages = new HashMap<String, ImageUsageHandle>();
	private final Map<String, String> fColors = new HashMap<String, String>();
	private final String fDesignName;

	public DesignResourceProvider(IDesignTheme designTheme, IDesignService designService) {
		for (IThemeColor color : designTheme.getColors()) {
			String htmlColor = designService.getHtmlColor(designTheme, color);
			fColors.put(color.getId(), htmlColor);
		}

		for (IThemeImage image : designTheme.getImages()) {
			final ImageUsageHandle result = designService.getImageUsage(designTheme, image);
			// Deployment happens while the provider is being built, before any page or CSS asks
			// for the image.
			result.deploy();
			fImages.put(image.getId(), result);
		}
		fDesignName = designTheme.getDesignName();
	}

	@Override
	public void addDesignColors(Map<String, Object> model) {
		// putAll overwrites any model entry whose key equals a color id.
		model.putAll(fColors);
	}

	@Override
	public void addImagesForCss(Map<String, Object> model) {
		for (String key : fImages.keySet()) {
			if (sNoCSSImages.contains(key)) {
				continue;
			}
			// For example, a theme with images logo and background adds only background to the CSS
			// model.
			model.put(key, ImageInfoBuilder.createCSSImageInfoFrom(fImages.get(key)));

		}
	}

	@Override
	public void addImagesForHtml(IGeneratorContext context, Map<String, Object> model) {
		for (String key : fImages.keySet()) {
			ImageUsageHandle handle = fImages.get(key);
			// The shared handle keeps the last context set, so it ends up reflecting the most
			// recent page passed in.
			handle.setGeneratorContext(context);
			model.put(key, ImageInfoBuilder.createHTMLImageInfoFrom(handle, context.getFileDepth()));
		}

	}

	@Override
	public String getDesignName() {
		return fDesignName;
	}
}
