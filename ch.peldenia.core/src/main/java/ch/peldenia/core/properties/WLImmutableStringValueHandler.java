/*
 * A string handler whose collector-based setValue does nothing, so no change operation is ever
 * queued for this value.
 */
package ch.peldenia.core.properties;

import ch.peldenia.properties.def.handler.impl.StringValueHandler;
import ch.peldenia.properties.dsl.IChangeCollector;

public abstract class WLImmutableStringValueHandler extends StringValueHandler {

    @Override
    public void setValue(final IChangeCollector collector, final String newValue) {
        // immutable value: changes are ignored
    }

}
