/*
 * Builds the HTML markup for a multi-column teaser paragraph once, inside the constructor, and
 * getContent only returns the finished text. The markup is an outer table with a single row that
 * holds one cell per column, with spacer cells between columns. Each column holds an inner table
 * of equal row count, and each row wraps one element's own table. Elements are spread column by
 * column. Each element's page is looked up through the repository registry, its link is resolved
 * by the generator context, and a creation date is appended when the paragraph asks for one.
 */
package ch.peldenia.paragraph.teaser.model;

import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.util.assertion.Assert;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TeaserColumnGenerator extends GeneratableParagraph<ITeaserParagraph> {

	/**
	 * This buffer collects all generated HTML; only the constructor writes to it.
	 */
	private final StringBuilder fContent = new StringBuilder();
	private final TeaserParagraph fParagraph;
	private final IGeneratorContext fContext;

	/**
	 * ctor.
	 * 
	 * @param paragraph
	 * @param context
	 */
	public TeaserColumnGenerator(TeaserParagraph paragraph, IGeneratorContext context) {
		super(paragraph.getParagraphProxy());
		fParagraph = paragraph;
		fContext = context;

		List<NavigationPageContentReferenceHandle> elements = fParagraph.getElements();
		// Generation needs fParagraph and fContext, so it must come after they are assigned. Later
		// changes to the paragraph do not reach getContent.
		generateContent(elements);

	}

	/**
	 * {@inheritDoc}.
	 */
	public String getContent() {
		return fContent.toString();
	}

	private void generateContent(List<NavigationPageContentReferenceHandle> elements) {
		fContent.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
		fContent.append("<tr>");
		{
			// Every column cell goes into the single row opened just above; zero columns yields an
			// empty row.
			for (int i = 0; i < fParagraph.getColumnCount(); i++) {
				generateOuterRow(elements, i);
			}
		}
		fContent.append("</tr>\n");
		fContent.append("</table>\n");
	}

	private void generateContentTable(List<NavigationPageContentReferenceHandle> elements, int index) {
		String tableWidth = "100%";
		fContent.append("\n<table width=\"").append(tableWidth).append(
				"\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
		{
			// Slots past the end of the list still emit an empty table, so every column keeps the
			// same row count. For example, 5 elements in 2 columns gives 3 rows, and column 1's
			// third slot (index 5) is empty.
			if (index >= elements.size()) {
				fContent.append("\n</table>\n");
				return;
			}

			NavigationPageContentReferenceHandle handle = elements.get(index);
			INavigationPageContent content = getContent(handle);
			IPage page = NavigationHelpers.getPage(content);

			// Only these two cases add rows. TitleImage, Title and any other value take the
			// default branch and leave the element's table empty. TitleShortTextImage emits
			// exactly the same markup as TitleShortText.
			switch (fParagraph.getPresentationStyle().getPresentation()) {
			case TitleAsList:
				fContent.append("<tr>").append("\n<td align=\"left\" valign=\"top\">").append("<a href=\"").append(
						fContext.getUrl(getNavElement(content))).append("\">").append(page.getName()).append("</a>")
						.append(getDate(page)).append("<br /><br /></td>").append("\n</tr>\n");
				break;

			case TitleShortText:
			case TitleShortTextImage:

				// header row
				fContent.append("<tr>\n")

				.append("\n<td colspan=\"2\" align=\"left\" valign=\"top\">\n").append("<a href=\"").append(
						fContext.getUrl(getNavElement(content))).append("\">").append(page.getName()).append("</a>")
						.append(getDate(page)).append("\n</td>\n</tr>\n")

						.append("\n<tr>\n")

						// description begin
						.append("<td align=\"left\" valign=\"top\">\n").append(page.getPageDescription()).append(
								"<br /><br />\n</td>\n</tr>\n");
				// description end

				break;

			default:
				break;
			}
		}
		fContent.append("</table>\n");
	}

	private void generateOuterRow(List<NavigationPageContentReferenceHandle> elements, int columnCounter) {
		// Integer division truncates, so 3 columns get 33 each and the remaining percent is left
		// unassigned.
		int columnWidth = 100 / fParagraph.getColumnCount();
		// columnWidth is in percent
		String tdTags = String.format("<td width=\"%d%s\" align=\"left\" valign=\"top\">", columnWidth, "%");
		fContent.append(tdTags);
		{
			fContent.append("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			{
				int rowCount = getRowCount(elements.size());
				for (int rowCounter = 0; rowCounter < rowCount; rowCounter++) {
					// Column-major placement: with rowCount 3, column 0 takes indices 0–2 and
					// column 1 takes 3–5.
					int elementIndex = columnCounter * rowCount + rowCounter;

					generateOuterTd(elements, elementIndex);
				}
			}
			fContent.append("</table>\n");
		}
		fContent.append("</td>\n");
		// The 10-pixel spacer goes only between columns, never after the last one.
		if (columnCounter < fParagraph.getColumnCount() - 1) {
			fContent.append("<td width=\"10\">&nbsp;&nbsp;&nbsp;</td>");
		}
	}

	private void generateOuterTd(List<NavigationPageContentReferenceHandle> elements, int elementIndex) {
		// tr
		fContent.append("<tr>\n");
		{
			fContent.append("<td>\n");

			generateContentTable(elements, elementIndex);

			fContent.append("\n</td>");
		}
		// </tr>
		fContent.append("\n</tr>");
	}

	private INavigationPageContent getContent(NavigationPageContentReferenceHandle handle) {
		// The repository is fetched from the registry by its string key on every call and cast to
		// the page-content type.
		INavigationPageContentRepo repo = (INavigationPageContentRepo) InjectorProvider.getInstance(
				IRepoRegistry.class).getRepo("NavigationPageContent");
		INavigationPageContent content = repo.get(handle.getNavigationPageContentId());
		return content;
	}

	private CharSequence getDate(IPage page) {
		// Returning an empty string lets callers append the result unconditionally.
		if (!fParagraph.getGenerateDate()) {
			return "";
		}

		// generate date
		Locale locale = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getProjectLanguage()
				.getLocale();
		DateFormat dateInstance = DateFormat.getDateInstance(DateFormat.SHORT, locale);
		Date creationDate = page.getTeaserDate();

		StringBuilder builder = new StringBuilder();
		builder.append(" <span class=\"teaserDate\"> ").append(dateInstance.format(creationDate)).append("</span>");

		return builder.toString();
	}

	private IAbstractNavigationElement getNavElement(INavigationPageContent content) {
		IAbstractNavigationElement element = (IAbstractNavigationElement) InjectorProvider.getInstance(
				IRepoRegistry.class).getParent(content);
		// Every content item must have a navigation parent, because its URL is built from that
		// parent.
		Assert.assertParamNotNull(element);
		return element;
	}

	private int getRowCount(int elementCount) {
		// Ceiling division: 7 elements in 3 columns gives (6/3)+1 = 3 rows. With 0 elements, Java
		// truncates -1/3 to 0, giving 1 row whose slot is empty.
		return ((elementCount - 1) / fParagraph.getColumnCount()) + 1;
	}

}
