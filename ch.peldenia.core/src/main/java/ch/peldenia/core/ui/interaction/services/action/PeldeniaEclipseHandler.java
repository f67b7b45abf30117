package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.actions.IPeldeniaAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Event;

/**
 * Wraps an Eclipse action, such as the undo and redo handlers of the workbench, so that it can be
 * bound and shown like the application's own actions. The wrapped action keeps deciding its
 * enablement and its text; the wrapper follows it.
 */
public class PeldeniaEclipseHandler extends AbstractPeldeniaAction<IActionContext> {

    private final IAction fEclipseAction;

    public PeldeniaEclipseHandler(IAction eclipseAction, String retargetActionId, String imagePath, IPeldeniaAction.PositionHint hint) {
        super(eclipseAction.getText());
        fEclipseAction = eclipseAction;
        setId(eclipseAction.getId());
        setRetargetActionId(retargetActionId);
        setPositionHint(hint);
        setImageDescriptor(ApplicationPlugin.getImageDescriptor(imagePath));
        setDisabledImageDescriptor(eclipseAction.getDisabledImageDescriptor());
        setToolTipText(eclipseAction.getToolTipText());
        setAccelerator(eclipseAction.getAccelerator());
        setEnabled(eclipseAction.isEnabled());

        fEclipseAction.addPropertyChangeListener(new IPropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                String property = event.getProperty();
                if (IAction.ENABLED.equals(property)) {
                    setEnabled(fEclipseAction.isEnabled());
                } else if (IAction.TEXT.equals(property)) {
                    setText(fEclipseAction.getText());
                } else if (IAction.TOOL_TIP_TEXT.equals(property)) {
                    setToolTipText(fEclipseAction.getToolTipText());
                }
            }
        });
    }

    public IAction getEclipseAction() {
        return fEclipseAction;
    }

    @Override
    public void run() {
        fEclipseAction.run();
    }

    @Override
    public void runWithEvent(Event event) {
        fEclipseAction.runWithEvent(event);
    }

    /**
     * The enablement comes from the wrapped action, not from the bound context.
     */
    @Override
    public void update() {
        setEnabled(fEclipseAction.isEnabled());
    }
}
