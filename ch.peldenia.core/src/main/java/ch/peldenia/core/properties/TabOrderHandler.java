/*
 * Records, for each parent composite, the controls in the order they were added, and later applies
 * those orders as the composites' tab lists. addToTabOrder may be called while rendering;
 * assignTabOrderToComposites must run afterwards, once all controls exist, because it replaces
 * each tab list with the recorded array.
 */
package ch.peldenia.core.properties;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class TabOrderHandler implements ITabOrderHandler {

    private class TabEntries {
        private final List<Control> fItems = new ArrayList<Control>();

        public boolean add(final Control control) {
            Assert.assertParamNotNull(control);
            // A repeated control is ignored and keeps its first position; adding a, b, a gives the
            // tab order a, b.
            if (fItems.contains(control)) {
                return false;
            }
            return fItems.add(control);
        }

        public Control[] asArray() {
            return fItems.toArray(new Control[fItems.size()]);
        }

        public void setTabListOn(final Composite parent) {
            parent.setTabList(asArray());
        }
    }

    /**
     * An IdentityHashMap keys on the composite instance itself, not on equals.
     */
    private final Map<Composite, TabEntries> fTabOrderList = new IdentityHashMap<Composite, TabEntries>();

    @Override
    public ITabOrderHandler addToTabOrder(final Composite parent,
            final Control element) {
        final TabEntries entry = getEntry(parent);
        entry.add(element);
        return this;
    }

    @Override
    public void assignTabOrderToComposites() {
        for (final Map.Entry<Composite, TabEntries> entry : fTabOrderList
                .entrySet()) {
            final TabEntries tabEntries = entry.getValue();
            tabEntries.setTabListOn(entry.getKey());
        }
    }

    private TabEntries getEntry(final Composite parent) {
        TabEntries entry = fTabOrderList.get(parent);
        if (entry == null) {
            entry = new TabEntries();
            fTabOrderList.put(parent, entry);
        }
        return entry;
    }

}
