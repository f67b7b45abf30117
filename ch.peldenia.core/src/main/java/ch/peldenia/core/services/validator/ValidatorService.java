/*
 * A validator service with no state; disposing it does nothing.
 */
package ch.peldenia.core.services.validator;

import ch.peldenia.core.services.AbstractService;

public final class ValidatorService extends AbstractService implements IValidatorService {

	@Override
	public void dispose() {
	}

}
