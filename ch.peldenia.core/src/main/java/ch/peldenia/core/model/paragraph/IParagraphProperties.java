/*
 * Title size kept as a plain string, read and written without a transaction.
 */
package ch.peldenia.core.model.paragraph;

public interface IParagraphProperties {
	public String getTitleSize();
	
	public void setTitleSize(String size);
}
