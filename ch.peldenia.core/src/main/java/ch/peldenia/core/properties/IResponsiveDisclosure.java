/*
 * Holds disclosure items, the id of the active one and its value handler.
 */
package ch.peldenia.core.properties;

public interface IResponsiveDisclosure {

	public String getActiveItemId();

	public WLStringValueHandler getDisclosureItemValueHandler();

	public Iterable<IDisclosureItemAddable> items();

}
