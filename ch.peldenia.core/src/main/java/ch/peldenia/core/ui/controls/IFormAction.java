package ch.peldenia.core.ui.controls;

/**
 * Simple form action
 * 
 *
 */
public interface IFormAction {

    void setText(String text);

    /**
     * Sets the text together with its description.
     */
    void setText(String text,String description);

    void updateDescription(String description);

    void setEnabled(boolean enabled);

    void setLayoutData(Object layoutData);

    void setEnabledFromParent();

    void tag(String tag);

    void setLinkEnabled(boolean enabled);

}
