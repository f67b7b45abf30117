package ch.peldenia.core.properties.page;

/**
 * Which HTML an HtmlProperty edits: the file head or the HTML head of a page (the root's or
 * another page's), or the value of a field.
 */
public enum HTMLPropertyMode {
	fileHead, fileHeadRoot, htmlHead, htmlHeadRoot, field
}
