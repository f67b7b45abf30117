/*
 * Collects controls per parent composite and then assigns them as the tab order.
 */
package ch.peldenia.core.properties;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ITabOrderHandler {

	/**
	 * Returns a handler, so calls can be chained.
	 */
	public ITabOrderHandler addToTabOrder(Composite composite, Control control);

	public void assignTabOrderToComposites();

}
