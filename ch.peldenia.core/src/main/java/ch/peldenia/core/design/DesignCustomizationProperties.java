/*
 * Builds the property dialog description for customizing a design theme. It adds a logo group with
 * the favicon section, then a color group with one section per color prefix, a catch-all section,
 * a reset button and an optional export button. Last comes an image group with one picture
 * property per exchangeable image. Every color picker created while rendering is kept in a shared
 * list, which the reset and export buttons walk later. Image edits go through picture contexts
 * that turn the old and new models into undoable ChangeDesignImageOperation instances.
 */
package ch.peldenia.core.design;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.api.design.IThemeColor;
import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.nls.DesignNLS;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.color.ColorPickerProperty;
import ch.peldenia.core.properties.favicon.FaviconProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.pic.IPicContext;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.properties.pic.design.DesignPicProperty;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignService;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.dsl.IPropertyGroupSetup;
import ch.peldenia.properties.dsl.ISectionExpandableSetup;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.PeldeniaRGB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DesignCustomizationProperties {

	public static final String DESIGN_CUSTOMIZATION_IMAGE_PIC_PROPERTY = "designCustomizationImagePicProperty";
	private static final String COLOR_SECTION_SUFFIX = "_color";
	private static final String DESIGN_CUSTOMIZATION_COLOR_PICKER_PROPERTY = "designCustomizationColorPickerProperty";

	private static final String DESIGN_CUSTOMIZATION_FAVICON_PROPERTY = "designCustomizationFaviconProperty";
	private static final String DESIGN_CUSTOMIZATION_RESET_PROPERTY = "designCustomizationResetProperty";
	private static final String NO_IMAGES_SECTION = "noImagesSection";
	/**
	 * Prefixes used to sort colors into sections, tried in this order; a color id matches a prefix
	 * only when an underscore follows it.
	 */
	private static final String COLOR_SECTIONS[] = { "font", "title", "link",
			"nav", "shortcuts", "breadcrumb", "center", "lefter", "righter",
			"footer" };

	/**
	 * Name of a JVM system property; export is offered only when it is set to true.
	 */
	private static final String KEY_IS_EXPORT_COLOR_SETTINGS = "peldenia.dialog.design.settings.enableColorSettingsExport";

	private final IDesignTheme fDesignTheme;
	/**
	 * Filled by renderSection and read by the reset and export buttons. The list is only appended
	 * to, so it holds every picker from each description this instance has built.
	 */
	private final List<ColorPickerProperty> fColorPickers = new ArrayList<ColorPickerProperty>();

	public DesignCustomizationProperties(final IDesignTheme designTheme) {
		fDesignTheme = designTheme;
	}

	/**
	 * The groups are added to the setup in this order: logo, colors, images.
	 */
	public IPropertyDescription getPropertyDesc() {
		IPropertyDescriptionSetup setup = PeldeniaPropertyDescriptionFactory.setup();
		addLogo(setup);
		addColorGroups(setup);
		addImages(setup);
		return setup.asPropertyDescription();
	}

	public boolean isShowExportColorSettings() {
		return Boolean.getBoolean(KEY_IS_EXPORT_COLOR_SETTINGS);
	}

	private void addColorGroups(IPropertyDescriptionSetup setup) {
		IPropertyGroupSetup group = setup.addGroup(Messages.p54);
		// A mutable copy is needed because addSection removes each color it claims; whatever is
		// left afterwards goes into the "more" section.
		List<IThemeColor> colors = new ArrayList<IThemeColor>();
		for (IThemeColor color : fDesignTheme.getColors())
			colors.add(color);
		for (String groupId : COLOR_SECTIONS) {
			addSection(setup, group, groupId, colors);
		}
		// The "more" section is rendered even when no colors are left, because renderSection does
		// not check for an empty list.
		renderSection(setup, group, "more", colors);
		addResetAllButton(setup, group);
		if (isShowExportColorSettings())
			addExportColorsSection(setup, group);
	}

	private void addExportColorsSection(IPropertyDescriptionSetup setup,
			IPropertyGroupSetup group) {
		group.addSection("exportColors")
				.label("Alle Farben exportieren").description(
						"Exportiert die Farben als XML- und Properties-Files")
				.customProperty(
						new PeldeniaCustomProperty("ExportColorsProperty") {

							@Override
							public IApply renderUi(FormToolkit toolKit,
									Composite parent, IPropertyDialog dialog) {
								Button button = new Button(parent, SWT.PUSH);
								button.setLayoutData("wrap");
								button.setText("Exportieren");
								button
										.addSelectionListener(new SelectionListener() {

											@Override
											public void widgetDefaultSelected(
													SelectionEvent e) {
												// A default selection is handled the same as a
												// click.
												widgetSelected(e);
											}

											@Override
											public void widgetSelected(
													SelectionEvent e) {
												// Collects each picker's current choice keyed by
												// theme color id; if two pickers share a color id,
												// the later one wins.
												Map<String, PeldeniaRGB> colors = new HashMap<String, PeldeniaRGB>();
												for (ColorPickerProperty picker : fColorPickers) {
													String colorId = picker
															.getThemeColorId();
													PeldeniaRGB color = picker
															.getChosenColor();
													colors.put(colorId, color);
												}
												PeldeniaDesignColorExporter
														.exportToFile(colors);
											}
										});
								return new ApplyAdapterBridge();
							}

						});
	}

	private void addFavIconSection(IPropertyGroupSetup group) {
		group.addSection("faviconSection").label(Messages.p117).description(
				Messages.p118).customProperty(
				new FaviconProperty(DESIGN_CUSTOMIZATION_FAVICON_PROPERTY))
				.asPropertyDescription();
	}

	private void addImages(IPropertyDescriptionSetup setup) {
		IPropertyGroupSetup group = setup.addGroup(Messages.p52);
		boolean hasImages = false;
		for (IThemeImage image : fDesignTheme.getImages()) {
			// Only exchangeable images get a section. The property id combines the fixed prefix
			// with the image id, so each image's property is distinct.
			if (!image.isExchangeable())
				continue;
			hasImages = true;
			group.addSection(image.getId())
					.label(image.getDescription()).description("")
					.isExpandable(true)
					.customProperty(
							new DesignPicProperty<PicModel, IImageUsage>(
									DESIGN_CUSTOMIZATION_IMAGE_PIC_PROPERTY
											+ image.getId(),
									createContext(image), image, Messages.p53));
		}
		// When at least one exchangeable image exists, the placeholder section saying there are
		// none is skipped.
		if (hasImages)
			return;
		group.addSection(NO_IMAGES_SECTION)
				.label(Messages.p144).description(Messages.p145);
	}

	private void addLogo(IPropertyDescriptionSetup setup) {
		IPropertyGroupSetup group = setup.addGroup(Messages.p126);
		addFavIconSection(group);
	}

	private void addResetAllButton(IPropertyDescriptionSetup setup,
			IPropertyGroupSetup group) {
		group.addSection("resetAll").label(
				Messages.p99).description(Messages.p100).customProperty(
				new PeldeniaCustomProperty(DESIGN_CUSTOMIZATION_RESET_PROPERTY) {

					@Override
					public IApply renderUi(FormToolkit toolKit,
							Composite parent, IPropertyDialog dialog) {
						Button button = new Button(parent, SWT.PUSH);
						button.setLayoutData("wrap");
						button.setText(Messages.p101);
						button.addSelectionListener(new SelectionListener() {

							@Override
							public void widgetDefaultSelected(SelectionEvent e) {
								widgetSelected(e);
							}

							@Override
							public void widgetSelected(SelectionEvent e) {
								// Resets every picker created so far, across all color sections.
								for (ColorPickerProperty picker : fColorPickers) {
									picker.reset();
								}
							}
						});
						return new ApplyAdapterBridge();
					}

				});
	}

	private void addSection(IPropertyDescriptionSetup setup,
			IPropertyGroupSetup group, String groupId, List<IThemeColor> colors) {
		List<IThemeColor> filteredColors = new ArrayList<IThemeColor>();
		Iterator<IThemeColor> iter = colors.iterator();
		while (iter.hasNext()) {
			IThemeColor color = iter.next();
			// With groupId "nav", "nav_bg" is taken but "navigation" is not. A color matched here
			// is removed, so neither a later prefix nor the "more" section can take it again.
			if (!color.getId().startsWith(groupId + "_"))
				continue;
			iter.remove();
			filteredColors.add(color);
		}
		// A prefix with no matching colors produces no section at all.
		if (filteredColors.isEmpty())
			return;
		renderSection(setup, group, groupId, filteredColors);
	}

	private IPicContext<PicModel> createContext(final IDesignTheme designTheme,
			final IThemeImage image) {
		return new IPicContext<PicModel>() {

			// Looked up once per context through the injector.
			IDesignService fDesignService = InjectorProvider
					.getInstance(IDesignService.class);

			public void canceled() {
				// Redeploys the image usage from the design service when the dialog is canceled.
				fDesignService.getImageUsage(designTheme, image).deploy();
			}

			public PicModel getModel() {
				// CSS-only images get neither link action nor alt text; both flags always take the
				// same value.
				boolean enable = supportsLinkActionAndAltText(image);
				return new PicModel(fDesignService.getImageUsage(designTheme,
						image), enable, enable);
			}

			// Both the new and the old model go into the operation so it can redo and undo the
			// change.
			public IDialogOperation getOperation(PicModel oldModel,
					PicModel newModel) {
				return new ChangeDesignImageOperation(image, newModel,
						oldModel, fDesignService, designTheme);
			}

		};
	}

	private IPicContext<PicModel> createContext(final IThemeImage image) {
		return createContext(fDesignTheme, image);
	}

	private void renderSection(IPropertyDescriptionSetup setup,
			IPropertyGroupSetup group, String groupId, List<IThemeColor> colors) {
		// Each section label must exist in the design texts; a missing one is reported as a state
		// error naming the group id.
		String groupLabel = DesignNLS.getDesignText(groupId);
		Assert.assertStateNotNull(groupLabel,
				"No text in core.nls/design.properties for: " + groupId);
		// The section id is the group id plus "_color", for example "nav_color"; each picker id is
		// the color id plus the picker constant.
		ISectionExpandableSetup section = group.addSection(
				groupId + COLOR_SECTION_SUFFIX).label(groupLabel)
				.description("");
		for (IThemeColor color : colors) {
			ColorPickerProperty colorPicker = new ColorPickerProperty(color
					.getId()
					+ DESIGN_CUSTOMIZATION_COLOR_PICKER_PROPERTY, fDesignTheme,
					color);
			fColorPickers.add(colorPicker);
			section.customProperty(colorPicker);

		}
	}

	private boolean supportsLinkActionAndAltText(IThemeImage image) {
		return !image.isCssOnly();
	}
}
