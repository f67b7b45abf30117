/*
 * Receives CSS model data, either as a whole map or as single objects.
 */
package ch.peldenia.core.generator.css;

import java.util.Map;

public interface ICssModelCollector {

  public void add(Map<String, Object> model);

  public void add(Object node);

}
