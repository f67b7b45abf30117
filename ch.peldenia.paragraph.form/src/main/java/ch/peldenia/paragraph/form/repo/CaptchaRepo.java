/*
 * Resolves captcha records by numeric id through the injected data service. It asks the service
 * for the concrete Captcha entity class, while callers see only the ICaptcha interface. Dispose
 * holds nothing to release.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.paragraph.form.model.captcha.Captcha;
import ch.peldenia.paragraph.form.model.captcha.ICaptcha;

public class CaptchaRepo extends AbstractRepo<ICaptcha> {
    private final IDataService fDataService;

    public CaptchaRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public ICaptcha get(final int id) {
        return fDataService.get(Captcha.class, id);
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.Captcha";
    }

}
