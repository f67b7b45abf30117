package ch.peldenia.core.ui.interaction.services.action;

import org.eclipse.swt.graphics.Image;

/**
 * Optional interface of a IWorkbenchPart to change its ToolBar Image
 * 
 *
 */
public interface IToolBarIamgePart {
        
    /**
     * Image shown for the part in its toolbar.
     */
    Image getImage();

}
