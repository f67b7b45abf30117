/*
 * Implementations add their CSS model data to a collector for a given Layout.
 */
package ch.peldenia.core.generator.css;

import ch.peldenia.core.generator.Layout;

public interface ICssModelContribution {

  public void addTo(ICssModelCollector collector, Layout layout);
}
