/*
 * Hands JFace a control animator for a control. It returns a WorkbenchControlAnimator when the
 * workbench animation preference is on and the workbench is running, and a plain ControlAnimator
 * otherwise.
 */
package ch.peldenia.util.ui.dialog.eclipse;

import org.eclipse.jface.dialogs.AnimatorFactory;
import org.eclipse.jface.dialogs.ControlAnimator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.util.PrefUtil;

@SuppressWarnings("restriction")
public class WorkbenchAnimatorFactory extends AnimatorFactory {

    @Override
	public ControlAnimator createAnimator(Control control) {
        // The preference is read again on each call, so changing it only affects animators created
        // afterwards.
        if (PrefUtil.getAPIPreferenceStore().getBoolean(
                IWorkbenchPreferenceConstants.ENABLE_ANIMATIONS)
                && PlatformUI.isWorkbenchRunning()) {
            return new WorkbenchControlAnimator(control);
        }

        return new ControlAnimator(control);
    }
}
