/*
 * Builds property-display objects that tell the properties dialog how to present a paragraph: its
 * description text, dialog and shell titles, undo contexts, an undo label and whether to show
 * vertical scroll bars. createSimple works out two undo contexts from a paragraph implementation
 * and hands them to createParagraphDisplay. The paragraph proxy itself serves as the property
 * provider.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.properties.IUndoLabelProvider;

import org.eclipse.core.commands.operations.IUndoContext;

public class ParagraphPropertyDisplayFactory {
	
	/**
	 * getDialogDescription builds a new description on each call, so the info text and scroll-bar
	 * flag reflect the provider at that moment. The contexts are passed on exactly as given; with
	 * no contexts an empty array is passed.
	 */
	public static IPropertyDisplay createParagraphDisplay(final IParagraphProxy provider,
			final IUndoContext... contexts) {
		return new IPropertyDisplay() {

			public PropertyDialogDescription getDialogDescription() {
				return new PropertyDialogDescription()
					.setDescription(getInfoText(provider))
					.setDialogTitle(Messages.v1)
					.setUndoContexts(contexts)
					.setShellTitle(Messages.v2)
					.setUndoLabelProvider(getUndoLabelProvider(provider))
					.setShowVerticalScrollBars(provider.isShowVerticalScrollbars());
			}

			public IPropertyProvider getPropertyProvider() {
				return provider;
			}
		};
			
	}
	
	
	public static IPropertyDisplay createSimple(final IParagraphImpl impl) {
		// The two contexts are passed in this order: the undo context of the page content that
		// holds the paragraph, then the one for the paragraph proxy itself.
		final IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);			
		return createParagraphDisplay(impl.getParagraphProxy(),
				undoService.getContextForAggregate(NavigationHelpers.getPageContent(impl)),
				undoService.getContextForAggregate(impl.getParagraphProxy()));
	}
	
	
	//--- Private methods ---------------------------------------------------------------------------------------------------------
	
	protected static String getInfoText(final IParagraphProxy provider) {
		// The description text comes from the paragraph plugin registered for the proxy's
		// initialized implementation type id.
		final IParagraphExtensionService service = 
						InjectorProvider.getInstance(IParagraphExtensionService.class);
		return service.getParagraphPlugin(provider.getInitializedImplTypeId()).getPropertyInfoText();
	}


	private static IUndoLabelProvider getUndoLabelProvider(final IParagraphProxy provider) {
		// getLabel reads the provider's undo label on each call, so the label follows later
		// changes, always prefixed by Messages.p131.
		return new IUndoLabelProvider() {
			public String getLabel() {
				return Messages.p131 + provider.getUndoLabel();
			}
		
		};
	}
	
}
