package ch.peldenia.api.design;

/**
 * The CSS a user adds to the generated style sheets: one for all layouts, one per layout and one
 * for print.
 */
public interface IUserCssProvider {

	String getUserCSSGlobal();

	String getUserCSSFull();

	String getUserCSSCenter();

	String getUserCSSLCenter();

	String getUserCSSRCenter();

	String getUserCSSPrint();

}
