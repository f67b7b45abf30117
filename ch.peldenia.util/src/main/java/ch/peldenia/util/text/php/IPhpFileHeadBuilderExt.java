package ch.peldenia.util.text.php;

/**
 * The {@link IPhpFileHeadBuilder} of a page, seen by the page that writes it out.
 */
public interface IPhpFileHeadBuilderExt extends IPhpFileHeadBuilder {

	/**
	 * @return the head built so far, as the page's PHP context
	 */
	PhpFileHead asPageContext();

}
