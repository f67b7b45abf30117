/*
 * Apply callback that ignores cancel and, on ok, queues the operation from getOperation with the
 * collector. By default that operation is an IDialogOperation.Adapter, which subclasses can
 * replace by overriding getOperation.
 */
package ch.peldenia.core.properties;

import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.dsl.IChangeCollector;

public class ApplyAdapterBridge implements IApply {
  @Override
  public void canceled() {
    // intentionally empty
  }

  public IDialogOperation getOperation() {
    return new IDialogOperation.Adapter();
  }

  @Override
  public void ok(final IChangeCollector collector) {
    collector.add(getOperation());
  }
}
