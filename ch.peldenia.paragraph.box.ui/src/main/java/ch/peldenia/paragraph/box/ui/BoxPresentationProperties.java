/*
 * Builds the layout section of a box paragraph's form and keeps its column-count link in step with
 * the model. The constructor registers two change listeners with the notification service for this
 * paragraph's type and id, one of them with an extra true argument. Both only call refresh, and
 * their handles go into fListeners so that dispose removes them. createPartControl adds a titled
 * section holding one form action and then refreshes it. Clicking that action opens the
 * paragraph's properties dialog on its first tab.
 */
package ch.peldenia.paragraph.box.ui;

import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.IFormAction;
import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.core.ui.controls.PeldeniaFormText;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.box.IBoxParagraph;
import ch.peldenia.paragraph.box.ui.nls.Messages;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;

import net.miginfocom.swt.MigLayout;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class BoxPresentationProperties implements IDisposable{
	private final ScrolledForm fForm;
	private final FormToolkit fToolkit;
	private final IBoxParagraph fParagraph;
	private final IImageProvider fImageProvider;
	/**
	 * Holds both listener registrations, so a single dispose call unregisters them together.
	 */
	private final Disposables fListeners = new Disposables();
	
	/**
	 * Link that shows the column-count label. It is only set in createPartControl, so refresh
	 * cannot run before that.
	 */
	private IFormAction fColumnCount;

	public BoxPresentationProperties(
			final ScrolledForm form, 
			final FormToolkit toolkit, 
			final IImageProvider imageProvider, 
			final IBoxParagraph paragraph) {
		
		fForm 			= form;
		fToolkit 		= toolkit;
		fImageProvider 	= imageProvider;
		fParagraph 		= paragraph;
		
		fListeners.add(InjectorProvider.getInstance(INotificationService.class).add(
			fParagraph.getTypeId(),
			fParagraph.getId(),
			new IChangeListener() {
				public void changed(final ChangeEvent event) {}
	
				public void changed(final IEventMap events) {
					
					refresh();
				}
			}));
		
		fListeners.add(InjectorProvider.getInstance(INotificationService.class).add(
			fParagraph.getTypeId(),
			fParagraph.getId(),
			true,
			new IChangeListener() {
				public void changed(final ChangeEvent event) {}
	
				public void changed(final IEventMap events) {
					
					refresh();
				}
			}));
	}
	/**
	 * Empty, so a save notification forwarded by BoxView has no effect on this section.
	 */
	public void applyChanges() {
	}
	public void createPartControl() {
		
		
		final Composite columnComposite = 
			fToolkit.createComposite(fForm.getBody());

		columnComposite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
		// flowy stacks children vertically and fillx lets them take the full width. The growx
		// constraint on the section relies on this MigLayout parent.
		columnComposite.setLayout(new MigLayout("flowy, fillx, gap 0"));
		createLayoutSection(columnComposite);
		// The initial refresh fills in the column-count description right after the action is
		// created.
		refresh();
	}
	public void dispose() {
		fListeners.dispose();
	}
	public void refresh() {

		refreshLayoutProperties();
	}
	private void createLayoutSection(final Composite columnComposite) {

		final Section section = fToolkit.createSection(
				columnComposite,
				Section.EXPANDED | Section.TITLE_BAR);

		// A MigLayout constraint string, which applies because the parent composite uses
		// MigLayout.
		section.setLayoutData("growx");

		section.setText(Messages.getString("box0")); //$NON-NLS-1$
		section.setLayout(new MigLayout("flowy"));//$NON-NLS-1$


		final Composite sectionComposite = fToolkit.createComposite(section);
		final TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 1;
		sectionComposite.setLayout(layout);

		createPresentationActions(sectionComposite);

		// setClient makes the composite the section's content. For this reason it is created with
		// the section as its parent.
		section.setClient(sectionComposite);
	}
	private void createPresentationActions(final Composite parent) {

		fColumnCount = PeldeniaFormText.createFormActionWithEnabledLink(
				fToolkit,
				parent,
				false,
				fImageProvider,
				getEffectActionRunnable());
		// Null layout data makes the parent's TableWrapLayout place the action with its default
		// settings.
		fColumnCount.setLayoutData(null);
		fColumnCount.setText(Messages.getString("box1")); //$NON-NLS-1$
	}
	private Runnable getEffectActionRunnable() {
		// Tab index 0 opens the properties dialog on its first tab.
		return showProperties(0);
	}
	private void refreshLayoutProperties() {

		fColumnCount.updateDescription(fParagraph.getColumnCountLabel());
	}
	private Runnable showProperties(final int tab) {
		return new Runnable() {
			public void run() {

				final IUndoService undoService = 
					InjectorProvider.getInstance(IUndoService.class);
				// The undo contexts are looked up each time the link is clicked. One is for the
				// page content that holds the paragraph and one is for the paragraph proxy itself,
				// and both are passed to the dialog together with the tab.
				ShowPropertiesDialogAction.showDialog(
						ParagraphPropertyDisplayFactory.createParagraphDisplay(
								fParagraph.getParagraphProxy(),
								new IUndoContext[]{
									undoService.getContextForAggregate(
											NavigationHelpers.getPageContent(fParagraph)),
									undoService.getContextForAggregate(fParagraph.getParagraphProxy())}),
						tab);
			}
		};
	}
}
