package ch.peldenia.core.repository.projectsettings;

import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IProjectSettingRepo extends IRepository<IProjectSetting> {

    /**
     * Keys are setting keys; the stored string value is parsed as an int.
     */
    int getIntValue(String setting);

    IProjectSetting getProjectSetting(String string);

    String getStringValue(String string);

    boolean settingExists(String string);

    void updateSetting(IUpdateTransaction trx, String string, String valueOf);
}
