/*
 * Wraps one paragraph editor action contribution and turns it into a configured IPeldeniaAction.
 * createInstance builds the action, then fills its id, toolbar placement, retarget id, icons,
 * tooltip and label from the declared attributes. Missing attributes read as empty strings through
 * getAttribute, and a retarget id written as "ActionFactory." plus a field name is resolved to
 * that workbench action's id.
 */
package ch.peldenia.core.services.paragraphs;

import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

@SuppressWarnings("restriction")
public class ParagraphEditorActionDeclaration extends AbstractDeclaration {
    private static final String ACTION_FACTORY_PREFIX = "ActionFactory.";
    private static final String PARAGRAPH_ID = "paragraphId";

    private static final String CLASS_NAME = "class";
    private static final String PARAGRAPH_EDITOR_ACTION_ID = "actionId";
    private static final String LABEL_NAME = "label";
    private static final String TOOL_TIP = "toolTip";
    private static final String ICON_NAME = "icon";
    private static final String DISABLED_ICON = "disabledIcon";
    private static final String RETARGET_ACTION_ID = "retargetActionId";

    public ParagraphEditorActionDeclaration(final IConfigurationElement configuration) {
        super(configuration);
    }

    public IPeldeniaAction createInstance() {
        // Empty type and argument arrays select the no-argument constructor of the declared class.
        final Class<?>[] classes = {};
        final Object[] args = {};
        final IPeldeniaAction action = (IPeldeniaAction) createInstance(CLASS_NAME, classes, args);

        action.setId(getActionEditorId());
        action.setToolBarId("editorBar");
        action.setToolBarGroupId("paragraphBar");
        // The contributor name identifies the contributing bundle, so icon paths resolve relative
        // to that plugin rather than this one.
        final String pluginId = getConfiguration().getContributor().getName();
        // Set before isRetargetActionHandler is asked, and icons are skipped for handler actions;
        // an empty icon or disabledIcon attribute also leaves the matching descriptor unset.
        action.setRetargetActionId(getRetargetActionId());
        if (!action.isRetargetActionHandler()) {
            if (hasImageDesc(action))
                action.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, getIcon()));
            if (hasDisabledImageDesc(action))
                action.setDisabledImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
                        getDisabledIcon()));
        }
        action.setToolTipText(getToolTip());
        action.setText(getLabel());
        return action;
    }

    public String getActionEditorId() {
        return getAttribute(PARAGRAPH_EDITOR_ACTION_ID);
    }

    public String getDisabledIcon() {
        return getAttribute(DISABLED_ICON);
    }

    public String getIcon() {
        return getAttribute(ICON_NAME);
    }

    public String getLabel() {
        return getAttribute(LABEL_NAME);
    }

    public String getParagraphId() {
        // Reads the raw attribute, so a missing paragraphId gives null here but "" from
        // getParagraphTypeId.
        return getConfiguration().getAttribute(PARAGRAPH_ID);
    }

    public String getParagraphTypeId() {
        return getAttribute(PARAGRAPH_ID);
    }

    public String getRetargetActionId() {
        final String attribute = getAttribute(RETARGET_ACTION_ID);
        // "ActionFactory.<FIELD>" refers to a constant of the Eclipse ActionFactory
        final Field[] fields = ActionFactory.class.getDeclaredFields();
        // For example "ActionFactory.COPY" matches the field COPY, whose ActionFactory value
        // supplies the id; any other text, including "", comes back unchanged.
        for (final Field field : fields) {
            if ((ACTION_FACTORY_PREFIX + field.getName()).equals(attribute)) {
                try {
                    // The field is static, so the argument to get is ignored; a field whose value
                    // is not an ActionFactory fails the cast and is rethrown as RuntimeException.
                    final ActionFactory factory = (ActionFactory) field.get(ActionFactory.class);
                    return factory.getId();
                } catch (final Exception e) {
                    throw new RuntimeException(
                            "could not infer Eclipse retargetActionID: " + attribute + "\nexception: " + e);
                }
            }
        }
        return attribute;
    }

    public String getToolTip() {
        return getAttribute(TOOL_TIP);
    }

    protected String getAttribute(final String attribute) {
        // Turns a missing attribute into "" so callers can test length instead of null.
        if (getConfiguration().getAttribute(attribute) == null)
            return "";
        return getConfiguration().getAttribute(attribute);
    }

    private boolean hasDisabledImageDesc(final IPeldeniaAction action) {
        if (getDisabledIcon().length() > 0)
            return true;
        return false;
    }

    private boolean hasImageDesc(final IPeldeniaAction action) {
        if (getIcon().length() > 0)
            return true;
        return false;
    }

}
