/*
 * An action that shows where the last selected media element is used, in a properties dialog built
 * on the fly. An anonymous IPropertyDisplay gives the dialog's texts and undo contexts. Its
 * property provider describes a single section holding a ResourceUsageProperty for the element,
 * which fills the dialog's content.
 */
package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.resource.ResourceViewPart;
import ch.peldenia.core.ui.views.resource.ResourceViewUi;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.properties.ResourceUsageProperty;
import ch.peldenia.properties.IPropertyDescription;

import org.eclipse.osgi.util.NLS;

/**
 * Shows in a dialog the pages on which the selected element is used; a double click on one goes
 * there.
 */
public class OpenUsagesDialogAction extends AbstractPeldeniaAction<IActionContext> {

	public static final String ID = "OpenUsagesDialogAction"; //$NON-NLS-1$

	private final ResourceViewUi fUi;

	public OpenUsagesDialogAction(ResourceViewUi ui) {
		super(Messages.OpenUsagesDialogAction_text);
		fUi = ui;
		setId(ID);
		setToolTipText(Messages.OpenUsagesDialogAction_tooltip);
	}

	@Override
	public void run() {
		// The element is final so that the anonymous classes below can capture it. A null
		// selection means no dialog is opened.
		final IMediaElement element = fUi.getLastSelectedElement();
		if (element == null) {
			return;
		}
		// ShowPropertiesDialogAction opens the dialog from this display. The trailing 0 is passed
		// on to showDialog as it is.
		ShowPropertiesDialogAction.showDialog(new IPropertyDisplay() {

			@Override
			public PropertyDialogDescription getDialogDescription() {
				// The description inserts the element's name into the localized text. The undo
				// contexts are those of the resource view part, so changes made in the dialog go
				// into that view's undo history.
				return new PropertyDialogDescription().setDescription(NLS.bind(Messages.OpenUsagesDialogAction_description, element.getName()))
						.setShellTitle(Messages.OpenUsagesDialogAction_shellTitle).setDialogTitle(Messages.OpenUsagesDialogAction_dialogTitle)
						.setUndoContexts(InjectorProvider.getInstance(IUndoService.class).getContextForPart(ResourceViewPart.ID));
			}

			@Override
			public IPropertyProvider getPropertyProvider() {
				return new IPropertyProvider() {
					@Override
					public IPropertyDescription getPropertyDescription() {
						// Builds a property description with the default group and one section,
						// "usageSection", which has a label, an empty description and the usage
						// property as its only content.
						return PeldeniaPropertyDescriptionFactory.setup().
								defaultGroup().
									addSection("usageSection"). //$NON-NLS-1$
										label(Messages.OpenUsagesDialogAction_sectionLabel).
										description(""). //$NON-NLS-1$
										customProperty(new ResourceUsageProperty(element)).
								asPropertyDescription();
					}
				};
			}
		}, 0);
	}
}
