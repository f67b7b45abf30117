package ch.peldenia.core.services.validator;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * The validator service, created eagerly with the core services.
 */
public interface IValidatorService extends IDisposable {

}
