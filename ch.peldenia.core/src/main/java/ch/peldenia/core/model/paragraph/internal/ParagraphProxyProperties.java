/*
 * Builds the property sheet description for a paragraph proxy. A default section holds the
 * optional enable checkbox, the title text and size and a title display toggle. It is followed by
 * a time control section and a CSS section that shows the content DOM id, the CSS classes and an
 * additional div toggle. Each editable field is backed by a value handler that reads the proxy and
 * writes through the proxy's change methods within a transaction. The description is built once in
 * the constructor and getDescription returns it as is.
 */
package ch.peldenia.core.model.paragraph.internal;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.TitleSize;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.IAppliableResponsiveEnablingItem;
import ch.peldenia.core.properties.ResponsiveEnablingProperty;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.def.handler.IBooleanValueHandler;
import ch.peldenia.properties.def.handler.ISelectionValueHandler;
import ch.peldenia.properties.def.handler.IStringValueHandler;
import ch.peldenia.properties.dsl.ISectionExpandableSetup;
import ch.peldenia.ui.util.ILabelEnum;

import org.eclipse.osgi.util.NLS;

public class ParagraphProxyProperties {

	public final static String DEFAULT_SECTION = "DefaultSection";
	public final static String CSS_SECTION = "cssSection";
	public final static String PARAGRAPH_TITLE_TEXT_PROPERTY = "paragraphTitleTextProperty";
	public final static String TIME_SECTION = "timeSection";
	public final static String PARAGRAPH_TITLE_SIZE_SELECTION_PROPERTY = "paragraphTitleSizeSelectionProperty";
	private final static String CSS_ID_LABEL_PROPERTY_ID = "cssId";
	private final static String ENABLE_PARAGRAPH_PROPERTY = "enableParagraphProperty";
	private final static String ENABLE_SHOW_TITLE_PROPERTY = "enableShowTitleProperty";

	private final IParagraphProxy fParagraph;
	private final IPropertyDescription fDescription;
	private final IStringValueHandler fTitleValueHandler;
	private final ISelectionValueHandler fTitleSizeValueHandler;
	private final IBooleanValueHandler fEnableParagraph;
	private final WLStringValueHandler fCSSClassesValueHandler;

	public ParagraphProxyProperties(IParagraphProxy paragraph) {
		// The handlers must exist before createDescription runs, since the description refers to
		// them; fParagraph is assigned first because the handlers and createDescription read it.
		fParagraph = paragraph;
		fEnableParagraph = new WLBooleanValueHandler() {
			@Override
			public Boolean getValue() {
				return fParagraph.isEnabled();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, Boolean value) {
				// Writes through changeEnabled, which ignores a value equal to the current one.
				fParagraph.changeEnabled(transaction, value);
			}
		};
		fTitleValueHandler = new WLStringValueHandler() {
			@Override
			public String getValue() {
				return fParagraph.getName();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, String value) {
				fParagraph.changeName(transaction, value);
			}
		};
		fTitleSizeValueHandler = new WLSelectionValueHandler() {
			@Override
			public ILabelEnum getValue() {
				return fParagraph.getTitleSizeValue();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, ILabelEnum value) {
				// The selected label enum is cast to TitleSize before it is passed to the proxy.
				fParagraph.changeTitleSize(transaction, (TitleSize) value);
			}
		};
		fCSSClassesValueHandler = new WLStringValueHandler() {
			@Override
			public String getValue() {
				return fParagraph.getCssClasses();
			}

			@Override
			protected void setValue(IUpdateTransaction transaction, String newValue) {
				fParagraph.changeCSSClasses(transaction, newValue);
			}
		};
		fDescription = createDescription();
	}

	public IPropertyDescription getDescription() {
		return fDescription;
	}

	private boolean canBeDisabled() {
		IParagraphExtensionService instance = InjectorProvider.getInstance(IParagraphExtensionService.class);
		// Asks the plugin registered for the implementation's type id; getInitializedImplTypeId
		// loads the implementation if it is not loaded yet.
		return instance.getParagraphPlugin(fParagraph.getInitializedImplTypeId()).canBeDisabled();
	}

	private IPropertyDescription createDescription() {
		// Custom items for the title display, time control and additional div toggles, each
		// wrapped in a ResponsiveEnablingProperty further down.
		IAppliableResponsiveEnablingItem titleItem = new TitleItem(fParagraph);
		IAppliableResponsiveEnablingItem timeItem = new TimeControlItem(fParagraph);
		IAppliableResponsiveEnablingItem additionalDivItem = new AdditionalDivItem(fParagraph);
		ISectionExpandableSetup description = PeldeniaPropertyDescriptionFactory
				.setup()
				.defaultGroup()
				.addSection(DEFAULT_SECTION)
				.label(Messages.p65)
				.description("");
		// The enable checkbox is offered only for paragraph kinds whose plugin allows disabling.
		if (canBeDisabled()) {
			description.booleanProperty(ENABLE_PARAGRAPH_PROPERTY)
					.valueHandler(fEnableParagraph)
					.label(Messages.p79);
		}
		// The remaining setup is one chain: title properties, then the time section, then the CSS
		// section, whose label embeds the DOM id as it is when the description is built.
		description.stringProperty(PARAGRAPH_TITLE_TEXT_PROPERTY, true, false)
				.valueHandler(fTitleValueHandler)
				.label(Messages.p66)
				.selectionProperty(PARAGRAPH_TITLE_SIZE_SELECTION_PROPERTY)
				.autoValues()
				.valueHandler(fTitleSizeValueHandler)
				.label(Messages.p67)
				.spacer()
				.separator("displayTitleSeparator")
				.customProperty(new ResponsiveEnablingProperty("DisplayTitleProperty", titleItem))
				// Time Control
				.addSection(TIME_SECTION)
				.label(Messages.d283)
				.description(Messages.d284)
				.customProperty(new ResponsiveEnablingProperty("TimeControlProperty", timeItem))
				// CSS section
				.addSection(CSS_SECTION)
				.label(Messages.p226)
				.description(Messages.p227)
				.labelProperty(CSS_ID_LABEL_PROPERTY_ID, NLS.bind(Messages.p229, fParagraph.getDomId()))
				.stringProperty("cssClasses")
				.valueHandler(fCSSClassesValueHandler)
				.isMultiLine()
				.label(Messages.p228)
				.spacer()
				.customProperty(new ResponsiveEnablingProperty("AdditionalDivProperty", additionalDivItem));
		return description.asPropertyDescription();
	}
}
