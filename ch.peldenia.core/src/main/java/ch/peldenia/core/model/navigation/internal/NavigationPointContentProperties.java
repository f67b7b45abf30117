/*
 * Builds the property description for one navigation point content: a single section in the
 * default group holding a title text field and a link property. The title field reads the
 * content's name and writes changes through changeName in the given transaction.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.navigation.INavigationPointContent;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLStringValueHandler;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.link.LinkProperty;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;

public class NavigationPointContentProperties
{

	private static final String NAVIGATION_LINK_PROPERTY = "navigationLinkProperty";

	private static final String NAVIGATION_POINT_TITLE_PROPERTY = "navigationPointTitleProperty";

	private static final String NAVIGATION_POINT_PROPERTIES_SECTION = "NavPointProperties";

	private final INavigationPointContent fContent;

	private final WLStringValueHandler fTitleHandler;

	public NavigationPointContentProperties(INavigationPointContent content) {
		fContent = content;
		fTitleHandler = new WLStringValueHandler() {

			@Override
			public String getValue() {
				return fContent.getName();
			}

			@Override
			public void setValue(IUpdateTransaction transaction, String value) {
				fContent.changeName(transaction, value);

			}
		};
	}

	/**
	 * Unlike the page properties, this starts from a fresh setup with no base description, so only
	 * this one section appears.
	 */
	public IPropertyDescription getDesc() {

		return PeldeniaPropertyDescriptionFactory.setup()
				.defaultGroup()
				.addSection(NAVIGATION_POINT_PROPERTIES_SECTION)
				.label(Messages.p9)
				.description("")
				.stringProperty(NAVIGATION_POINT_TITLE_PROPERTY, true, false)
				.valueHandler(fTitleHandler)
				.label(Messages.p57)
				.customProperty(new LinkProperty(NAVIGATION_LINK_PROPERTY, fContent))
				.asPropertyDescription();
	}

}
