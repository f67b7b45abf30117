/*
 * A callback that receives a language together with one text's SettingModel.
 */
package ch.peldenia.core.properties.language;

import ch.peldenia.core.services.language.Language;

public interface IChangeHandler {

    void handle(Language language, SettingModel setting);
}
