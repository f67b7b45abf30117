/*
 * Describes the UI side of one paragraph type: the presentation factory that builds editors and
 * outline renderers, display attributes such as label, image, index and flags, and the editor
 * actions registered for it. The factory is created once on first use and reused. Action
 * declarations are collected through addActionDeclaration and turned into actions only on the
 * first call to getGlobalActions or getPartActions, when each one is sorted into the global or
 * part list by its retarget id.
 */
package ch.peldenia.core.services.paragraphs;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IParagraphPresentationFactory;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.views.editor.page.ParagraphEditorComposite;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IActionBars;

public class ParagraphEditorDeclaration extends AbstractDeclaration {

    private static final String FACTORY_CLASS_NAME = "class";
    private static final String PARAGRAPH_ID_NAME = "paragraphId";
    private static final String PARAGRAPH_VISIBILITY = "visibility";
    private static final String PARAGRAPH_INDEX = "index";
    private static final String PARAGRAPH_IMAGE = "image";
    private static final String PARAGRAPH_LABEL = "label";
    private static final String PARAGRAPH_DESCRIPTION = "description";
    private static final String PROPERTY_INFO_TEXT = "propertyInfoText";
    private static final String CAN_DELETE = "canDelete";
    private static final String SUPPORTS_CCP = "supportsCCP";
    private static final String CAN_BE_DISABLED = "canBeDisabled";

    private IParagraphPresentationFactory fFactoryInstance;
    /**
     * Filled during extension loading; only entries present at the first buildAction call become
     * actions.
     */
    private final List<ParagraphEditorActionDeclaration> fEditorActionDeclarations =
            new LinkedList<ParagraphEditorActionDeclaration>();
    /**
     * Returned directly by getPartActions, so callers share this list and can change it.
     */
    private final List<IPeldeniaAction> fPartActions = new LinkedList<IPeldeniaAction>();
    /**
     * getGlobalActions hands out copies of this list.
     */
    private final List<IPeldeniaAction> fGlobalActions = new ArrayList<IPeldeniaAction>();

    /**
     * Set before the loop, so if creating an action throws, later calls do not retry and the lists
     * keep what was built so far.
     */
    private boolean fActionsBuilt = false;

    public ParagraphEditorDeclaration(final IConfigurationElement configuration) {
        super(configuration);
    }

    public void addActionDeclaration(final ParagraphEditorActionDeclaration actionDeclaration) {
        fEditorActionDeclarations.add(actionDeclaration);
    }

    public boolean canBeDisabled() {
        // Boolean.parseBoolean yields false for a missing attribute, as for the other flags here.
        return Boolean.parseBoolean(getConfiguration().getAttribute(CAN_BE_DISABLED));
    }

    public boolean canDelete() {
        return Boolean.parseBoolean(getConfiguration().getAttribute(CAN_DELETE));
    }

    public IParagraphEditor createEditor(final IActionBars actionBarsProvider,
            final ParagraphEditorComposite editorContext, final IParagraphProxy paragraphProxy) {
        Assert.assertParamNotNull(actionBarsProvider);
        return getFactory().getEditorControl(editorContext, paragraphProxy);
    }

    public IParagraphOutlineRenderer createOutlineRenderer(final IParagraphOutlineHandle handle,
            final IParagraphImpl paragraphImpl) {
        return getFactory().createRenderer(handle, paragraphImpl);
    }

    public String getDescription() {
        return getConfiguration().getAttribute(PARAGRAPH_DESCRIPTION);
    }

    public IParagraphPresentationFactory getFactory() {
        if (fFactoryInstance == null) {
            // The class attribute must name an IParagraphPresentationFactory or the cast fails; a
            // failed creation leaves the field null, so the next call tries again.
            fFactoryInstance = (IParagraphPresentationFactory) createInstance(FACTORY_CLASS_NAME);
        }
        return fFactoryInstance;
    }

    public String getFactoryClass() {
        return getConfiguration().getAttribute(FACTORY_CLASS_NAME);
    }

    public List<IPeldeniaAction> getGlobalActions() {
        buildAction();
        return new ArrayList<IPeldeniaAction>(fGlobalActions);
    }

    public ImageDescriptor getImage() {
        final String imagePath = getConfiguration().getAttribute(PARAGRAPH_IMAGE);

        // The image attribute is a path resolved inside the declaring bundle.
        return ImageDescriptor.createFromURL(getBundle().getResource(imagePath));
    }

    public int getIndex() {
        try {
            // A missing or non-numeric index such as "abc" makes parseInt throw, giving
            // Integer.MAX_VALUE; "3" gives 3.
            return Integer.parseInt(getConfiguration().getAttribute(PARAGRAPH_INDEX));
        } catch (final Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    public String getLabel() {
        return getConfiguration().getAttribute(PARAGRAPH_LABEL);
    }

    public String getParagraphId() {
        return getConfiguration().getAttribute(PARAGRAPH_ID_NAME);
    }

    public List<IPeldeniaAction> getPartActions() {
        buildAction();
        return fPartActions;
    }

    public String getPropertyInfoText() {
        String result = getConfiguration().getAttribute(PROPERTY_INFO_TEXT);
        // Missing text becomes "", so callers never get null here.
        if (result == null) {
            result = "";
        }
        return result;
    }

    public boolean isVisible() {
        return Boolean.parseBoolean(getConfiguration().getAttribute(PARAGRAPH_VISIBILITY));
    }

    public boolean supportsCCP() {
        return Boolean.parseBoolean(getConfiguration().getAttribute(SUPPORTS_CCP));
    }

    // actions with a retarget id are global, all others belong to the part
    private void buildAction() {
        if (fActionsBuilt) {
            return;
        }
        fActionsBuilt = true;
        for (final ParagraphEditorActionDeclaration actionDeclaration : fEditorActionDeclarations) {
            final IPeldeniaAction action = actionDeclaration.createInstance();
            // A retarget id that is null or "" marks a part action; anything else, such as a
            // resolved workbench action id, makes it global.
            if ((action.getRetargetActionId() != null) && !action.getRetargetActionId().equals("")) {
                fGlobalActions.add(action);
            } else {
                fPartActions.add(action);
            }
        }
    }
}
