/*
 * Builds the editing form for an image paragraph. init first assembles the global actions, then
 * creates a form holding an ImagePicDisplay and a link. Double-clicking the picture or following
 * the link opens the properties dialog on tab index 1. Drops onto the picture are forwarded to the
 * paragraph, which decides whether to accept them and carries them out. The property display for
 * the dialog is rebuilt on every opening, with one undo context for the page content and one for
 * the paragraph proxy. getGlobalActions returns null until init has run.
 */
package ch.peldenia.paragraph.image.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.dnd.IMediaElementDropStrategy;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.ui.nls.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Edit an ImageParagraph.
 * 
 */
public class ImageEditor extends AbstractParagraphEditor<IImageParagraph> implements IParagraphEditor {
    
    /**
     * Tag set on the edit-image link that init creates.
     */
    public static final String IMAGE_EDITOR_EDIT_IMAGE = "imageEditorEditImage";
    
    /**
     * Filled by init and null before it runs; holds the plugin's actions followed by undo and
     * redo.
     */
    private List<IPeldeniaAction> fGlobalActions;
	/**
	 * Created in init; it is both the double-click source and the drop target.
	 */
	private ImagePicDisplay fImageDisplay;

    public ImageEditor(IImageParagraph paragraph) {
        super(paragraph);
    }

    /**
     * Bookkeeping of global actions: the actions provided
     * by the paragraph plugin, followed by undo/redo.
     * 
     * @return the global actions of this editor.
     */
    public List<IPeldeniaAction> getGlobalActions() {
        return fGlobalActions;
    }

    /**
     * Always null; the properties dialog gets its display from getDisplay instead.
     */
    public IPropertyDisplay getPropertyDialogDescription() {
        return null;
    }

    /**
     * 
     * @see ch.peldenia.core.model.paragraph.IParagraphEditor#init()
     */
    @Override
	public Control init() {
       
        // Computed before any control is built, so getGlobalActions is valid once init returns.
        fGlobalActions = initGlobalActions();
		
        // The form is created on getContext() as its parent, using the toolkit shared through the
        // service.
        FormToolkit toolkit = InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
        final Form form = toolkit.createForm(getContext());
        TableWrapLayout layout = new TableWrapLayout();
        form.getBody().setLayout(layout);
        
		
        fImageDisplay = new ImagePicDisplay(toolkit, getParagraph());
        // FILL_GRAB horizontally and FILL vertically, so the picture takes up the spare width of
        // the form body.
        fImageDisplay.createControl(form.getBody()).setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL));

        // The double click and the link each get their own runnable instance, but both open the
        // dialog the same way.
        fImageDisplay.addDoubleClickListener(createRunnaleForShowPropertyDialogWithImageTabActive());
        
        IFormAction gotoBrowserLink = PeldeniaFormText.createFormActionWithEnabledLink(toolkit,
                form.getBody(), false, ApplicationPlugin.getDefault(), createRunnaleForShowPropertyDialogWithImageTabActive());
        gotoBrowserLink.setText(Messages.img_ui0, "");
        gotoBrowserLink.tag(ImageEditor.IMAGE_EDITOR_EDIT_IMAGE);

        fImageDisplay.setDropStrategy(new IMediaElementDropStrategy() {

            public boolean acceptDrop(final Object source) {
                return getParagraph().acceptDrop(source);
            }

            public void dropped(final Object source) {
                getParagraph().drop(source);
            }

            // The index is ignored, so an indexed drop behaves like a plain drop.
            public void dropped(final Object source, final int index) {
                dropped(source);
            }
        });
        
        // setFocus casts getDisplayControl() to Form, which only works if that control is this
        // form.
        return form;
    }

    /**
     * Returns false for every action passed in.
     */
    public boolean isEnabled(IActionUpdate action) {
        return false;
    }

    public void saveNotification() {
    }

    public void setFocus() {
        ((Form)getDisplayControl()).getBody().setFocus();
    }
	
    /**
     * Each run builds a new property display through getDisplay, so the dialog shows the paragraph
     * as it is at that moment.
     */
    private Runnable createRunnaleForShowPropertyDialogWithImageTabActive() {
    	return new Runnable() {

			public void run() {
				// 1 selects the image tab of the properties dialog
				ShowPropertiesDialogAction.showDialog(getDisplay(), 1);
			}
    	};
    }
    
    /**
     * The undo contexts are passed in this order: first the page content holding the paragraph,
     * then the paragraph proxy.
     */
    private IPropertyDisplay getDisplay() {
    	IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
    	return ParagraphPropertyDisplayFactory.createParagraphDisplay(getParagraph().getParagraphProxy(), 
    			new IUndoContext [] { undoService.getContextForAggregate(NavigationHelpers.getPageContent(getParagraph())),
    			undoService.getContextForAggregate(getParagraph().getParagraphProxy())});
	}

    /**
     * Looks up the paragraph plugin by getParagraphTypeId() and asks it for its global actions.
     */
    private List<IPeldeniaAction> initGlobalActions() {
	
	// Get all actions and add GlobalActions (undo/redo)
	List<IPeldeniaAction> result = InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin(getParagraphTypeId()).getGlobalActions();
	
	// Undo and redo work on the undo context of the editor input's aggregate and are bound to
	// getSite().
	IUndoContext undoContext = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getInput());
	GlobalActions globalActions = new GlobalActions(undoContext,getSite());
	
	// Copying also keeps undo and redo out of the list the plugin returned.
	result= new ArrayList<IPeldeniaAction> (result); //Make modifiable collection
	// The order is fixed: the plugin's actions, then undo, then redo.
	result.add(globalActions.undo);
	result.add(globalActions.redo);
	return result;
    }
    
	
}
