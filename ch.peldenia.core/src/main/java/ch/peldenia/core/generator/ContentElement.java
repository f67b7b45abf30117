/*
 * Lists the page parts the HTML generator fills, each naming its FreeMarker template and the
 * getter name that templates use for its div.
 */
package ch.peldenia.core.generator;

public enum ContentElement {
	breadcrumb, siteId, mainNav, subNav, subSubNav, leftContent, centerContent, rightContent, footer, header,

	searchBar {

		// searchBar and fileHeader load their templates from the core plugin's internal template
		// folder, not by the plain file name.
		@Override
		public String getTemplate() {
			return "@ch.peldenia.core:/ch/peldenia/core/generator/html/internal/templates/" + name() + ".html.ftl";
		}
		
	},
	fileHeader{
		
		@Override
		public String getTemplate() {
			return "@ch.peldenia.core:/ch/peldenia/core/generator/html/internal/templates/" + name() + ".html.ftl";
		}

	},
	horizontalNav, verticalNav;

	public String getTemplate() {
		// For example, footer gives footer.html.ftl.
		return name() + ".html.ftl";
	}

	/**
	 * The name under which templates call this element's div, e.g. mainNav gives getMainNavDiv.
	 */
	public String getTemplateMethodName() {
		// For example, subSubNav gives getSubSubNavDiv.
		return "get" + Character.toUpperCase(name().charAt(0)) + name().substring(1) + "Div";
	}
}
