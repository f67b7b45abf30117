/*
 * Supplies TextResolver with img markup and link addresses, looked up by numeric id.
 */
package ch.peldenia.paragraph.text.generator;

public interface ITextResolverContext {

	String getImgTag (int linkId);

	LinkAddress getLink (int linkId);

}
