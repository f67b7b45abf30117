/*
 * Repository contract for project settings addressed by a string key: typed reads of a setting's
 * value, an existence check, and an update that takes a transaction.
 */
package ch.peldenia.core.repository.projectsettings;

import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IProjectSettingRepo extends IRepository<IProjectSetting> {

    int getIntValue(String settingKey);

    IProjectSetting getProjectSetting(String settingKey);

    String getStringValue(String settingKey);

    boolean settingExists(String settingKey);

    void updateSetting(IUpdateTransaction trx, String settingKey, String value);
}
