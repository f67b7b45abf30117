/*
 * Marker type for the inspection service, disposable like the other services.
 */
package ch.peldenia.core.services.inspect;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IInspectionManager extends IDisposable{

}
