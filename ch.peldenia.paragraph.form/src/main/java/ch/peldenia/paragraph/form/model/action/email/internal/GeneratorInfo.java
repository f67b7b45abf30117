/*
 * Collects the values the e-mail action's Freemarker template needs, all built from an
 * IGeneratorContext: script name, script URL, form page URL, target page URL, mail address and the
 * script's file path. EMailAction fills it step by step and puts it into the model under the name
 * action, where the template reads it through the getters. calculateActionScriptURLAndName must
 * run before getActionScriptFileSystemPath, which is null until then.
 */
package ch.peldenia.paragraph.form.model.action.email.internal;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.navigation.NavigationHelpers;

import java.io.File;

public class GeneratorInfo {
    private String fActionScriptName;
    private String fActionScriptURL;
    private String fTargetPageURL;
    private String fMail;
    private String fFormPageURL;
    private File fScriptFileSystemPath;

    /**
     * Builds the script file name; postfix _1 gives action_1.php. EMailAction.getFormActionUrl
     * calls the same method, so the form's action and the written file agree.
     */
    public static String createActionScriptName(String uniquePostFix) {
        return EMailAction.PHP_FILENAME + uniquePostFix + ".php";
    }

    public void calculateActionScriptURLAndName(IGeneratorContext generatorContext, String uniquePostFix) {
        fActionScriptName = createActionScriptName(uniquePostFix);
        String relativePath = GeneratorUtil.getRelativePath(generatorContext.getNavigationPage());
        // If the relative path were sub\ it becomes sub/, giving the URL sub/action_1.php.
        relativePath = relativePath.replace('\\', '/');
        fActionScriptURL = relativePath + fActionScriptName;

        File currentFileSystemDirectory = new File(generatorContext.getCurrentFileSystemDirectory());
        fScriptFileSystemPath = new File(currentFileSystemDirectory, fActionScriptName);
    }

    public File getActionScriptFileSystemPath() {
        return fScriptFileSystemPath;
    }

    public String getActionScriptName() {
        return fActionScriptName;
    }

    public String getActionScriptURL() {
        return fActionScriptURL;
    }

    public String getFormPageURL() {
        return fFormPageURL;
    }

    public String getMail() {
        return fMail;
    }

    public String getTargetPageURL() {
        return fTargetPageURL;
    }

    public void setFormPageURL(IGeneratorContext context) {
        // This is the same relative path as the script URL, but it is followed by the form page's
        // own file name with extension.
        String relativePath = GeneratorUtil.getRelativePath(context.getNavigationPage());
        relativePath = relativePath.replace('\\', '/');

        fFormPageURL = relativePath + NavigationHelpers.getContent(context.getNavigationPage()).getFileNameWithExtension();
    }

    public void setMail(String mail) {
        fMail = mail;
    }

    public void setTargetPageURL(String linkPath) {
        fTargetPageURL = linkPath;
    }

}
