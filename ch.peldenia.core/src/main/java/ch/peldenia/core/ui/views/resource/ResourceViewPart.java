package ch.peldenia.core.ui.views.resource;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * View that hosts a ResourcePeldeniaPart and forwards activation and deactivation of this view only
 * to it.
 */
public class ResourceViewPart extends ViewPart {
    public static final String ID = "ch.peldenia.resource.view";

    private ResourcePeldeniaPart fPeldeniaPart;

    private IPartListener fPartListener;

    @Override
    public void createPartControl(Composite parent) {
        // The peldenia part must exist before the listener is registered, since both callbacks
        // dereference it.
        fPeldeniaPart = new ResourcePeldeniaPart(this, parent);
        addPartListener();
    }

    @Override
    public void setFocus() {
        // nothing to do
    }

    @Override
    public void dispose() {
        if (fPartListener != null) {
            getSite().getWorkbenchWindow().getPartService().removePartListener(fPartListener);
            fPartListener = null;
        }
        super.dispose();
    }

    private void addPartListener() {
        fPartListener = new IPartListener() {

            @Override
            public void partOpened(IWorkbenchPart part) {
                // nothing to do
            }

            @Override
            public void partDeactivated(IWorkbenchPart part) {
                // The listener is registered on the whole window and sees every part, so events of
                // other parts are ignored.
                if (!part.equals(ResourceViewPart.this)) {
                    return;
                }

                // update the actions once the deactivation has been processed
                Display.getCurrent().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        fPeldeniaPart.deactivated();
                    }
                });
            }

            @Override
            public void partClosed(IWorkbenchPart part) {
                // nothing to do
            }

            @Override
            public void partBroughtToTop(IWorkbenchPart part) {
                // nothing to do
            }

            @Override
            public void partActivated(IWorkbenchPart part) {
                if (!part.equals(ResourceViewPart.this)) {
                    return;
                }
                fPeldeniaPart.activated();
            }
        };
        getSite().getWorkbenchWindow().getPartService().addPartListener(fPartListener);
    }

}
