/*
 * Builds an expanded form section showing a teaser paragraph's entries in a table, next to three
 * links that open property dialogs for the paragraph. The constructor only stores its
 * collaborators. createPartControl must run before refresh, because it creates the table viewer
 * and the link actions that refresh uses. While building the table, it registers change listeners
 * with the notification service and keeps each registration in a Disposables set, so dispose
 * removes them all together.
 */
package ch.peldenia.paragraph.teaser.ui.provider;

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
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.ParagraphPropertyDisplayFactory;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.ui.ListLabelContentProvider;
import ch.peldenia.paragraph.teaser.ui.nls.Messages;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class SourceView implements IDisposable {

	private final ScrolledForm fForm;
	private final FormToolkit fToolkit;
	private final IImageProvider fImageProvider;
	private final ITeaserParagraph fParagraph;
	/**
	 * Stays null until createContent runs; refresh and the change listeners dereference it.
	 */
	private TableViewer fEntries;
	/**
	 * Holds only the four notification registrations made in createContent.
	 */
	private final Disposables fDisposables = new Disposables();
	private IFormAction fOpenSourceDialogAction;
	private IFormAction fOpenFilterDialogAction;
	private IFormAction fOpenSortDialogAction;

	public SourceView(final ScrolledForm form, final FormToolkit toolkit,
					  final IImageProvider imageProvider, final ITeaserParagraph paragraph) {
		fForm = form;
		fToolkit = toolkit;
		fImageProvider = imageProvider;
		fParagraph = paragraph;
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl() {
		// The section's client uses two table-wrap columns: createContent puts the table in the
		// first and the link column in the second. The client is attached only after its content
		// exists.
		final Section section = fToolkit.createSection(fForm.getBody(),
			ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
		section.setText(Messages.teaser_ui36);
		section.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
		final Composite sectionComposite = fToolkit.createComposite(section);
		final TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		sectionComposite.setLayout(layout);
		createContent(sectionComposite);
		section.setClient(sectionComposite);
	}

	@Override
	public void dispose() {
		fDisposables.dispose();
	}

	public void refresh() {
		// A paragraph that is no longer alive is skipped, so late events don't read its labels or
		// refresh its table.
		if (!fParagraph.isAlive()) {
			return;
		}
		updateGuiLabels();
		fEntries.refresh();
	}

	private void createContent(final Composite sectionComposite) {
		final Table table = fToolkit.createTable(sectionComposite, SWT.FULL_SELECTION | SWT.V_SCROLL
				| SWT.H_SCROLL);
		// The tag key is the prefix with the paragraph id appended directly; an id of 7 gives
		// "ch.peldenia.paragraph.teaser7".
		Tagger.tag(table, "ch.peldenia.paragraph.teaser"+fParagraph.getId());
		fEntries = new TableViewer(table);
		fToolkit.paintBordersFor(sectionComposite);
		final TableWrapData data = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL);
		// Sizes the table to twelve rows; with 18-pixel rows the hint is 216 pixels.
		data.heightHint = table.getItemHeight() * 12;
		fEntries.getControl().setLayoutData(data);

		// One object serves as both label and content provider. The input is set last, so both
		// providers are in place before the viewer asks for elements.
		final ListLabelContentProvider provider = new ListLabelContentProvider();
		fEntries.setLabelProvider(provider);
		fEntries.setContentProvider(provider);
		fEntries.setInput(fParagraph);

		IDoubleClickListener doubleClickListener = new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Every table element is cast to a page-content reference handle. An empty
				// selection yields null from getFirstElement and is ignored.
				NavigationPageContentReferenceHandle handle = (NavigationPageContentReferenceHandle) ((IStructuredSelection) event.getSelection())
					.getFirstElement();
				if (handle == null) {
					return;
				}
				handle.showPage();
			}
		};
		fEntries.addDoubleClickListener(doubleClickListener);

		final Composite linkComposite = fToolkit.createComposite(sectionComposite);
		final TableWrapLayout layout = new TableWrapLayout();
		layout.topMargin = 0;
		layout.numColumns = 1;
		linkComposite.setLayoutData(new TableWrapData(TableWrapData.FILL));
		linkComposite.setLayout(layout);
		createSourceLink(linkComposite);

		// Changes to page content, navigation pages or pages refresh only the table rows, not the
		// link descriptions. Only the single-event callback reacts; the event-map callback does
		// nothing.
		IChangeListener listener = new IChangeListener() {

			public void changed(ChangeEvent event) {
				if (fParagraph.isAlive() == false) {
					return;
				}
				fEntries.refresh();
			}

			public void changed(IEventMap events) {

			}
		};

		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add("NavigationPageContent",
			listener));
		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add("NavigationPage",
			listener));
		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add("Page",
			listener));		
		// This registration is scoped to this paragraph's id. Here only the event-map callback
		// acts, and it runs the full refresh, so the link descriptions are updated as well.
		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add("ch.peldenia.paragraph.teaser", fParagraph.getId(), true, new IChangeListener() {
			
			public void changed(ChangeEvent event) {
				
			}

			public void changed(IEventMap events) {
				refresh();				
			}
		}));
	}

	private void createSourceLink(final Composite sectionComposite) {
		// Each link is created with the same toolkit, parent and image provider, and runs its own
		// dialog runnable when clicked.
		fOpenSourceDialogAction =
			PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, sectionComposite, false, fImageProvider,
				openSourceDialog());
		fOpenSourceDialogAction.setText(Messages.teaser_ui37);

		fOpenSortDialogAction =
			PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, sectionComposite, false, fImageProvider,
				openSortDialog());
		fOpenSortDialogAction.setText(Messages.teaser_ui39);
		fOpenSortDialogAction.setEnabled(true);

		fOpenFilterDialogAction =
			PeldeniaFormText.createFormActionWithEnabledLink(fToolkit, sectionComposite, false, fImageProvider,
				openFilterDialog());
		fOpenFilterDialogAction.setText(Messages.teaser_ui38);
		fOpenFilterDialogAction.setEnabled(true);
		// Must come after all three actions are assigned, since updateGuiLabels dereferences each
		// one.
		updateGuiLabels();
	}

	/**
	 * @return a property display for the paragraph, undoable in the page content
	 *         and paragraph contexts
	 */
	private IPropertyDisplay getDisplay() {
		// A new display is built each time a link runs rather than cached, so it uses the
		// paragraph proxy and page content as they are at click time.
		final IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
		return ParagraphPropertyDisplayFactory.createParagraphDisplay(fParagraph.getParagraphProxy(), new IUndoContext[] {
				undoService.getContextForAggregate(NavigationHelpers.getPageContent(fParagraph)),
				undoService.getContextForAggregate(fParagraph.getParagraphProxy()),
		});
	}

	/**
	 * The filter, sort and source factories differ only in the integer they hand to showDialog.
	 * Each runnable calls getDisplay when it runs.
	 */
	private Runnable openFilterDialog() {
		return new Runnable() {
			@Override
			public void run() {
				ShowPropertiesDialogAction.showDialog(getDisplay(), 5);
			}
		};
	}

	private Runnable openSortDialog() {
		return new Runnable() {
			@Override
			public void run() {
				ShowPropertiesDialogAction.showDialog(getDisplay(), 4);
			}
		};
	}

	private Runnable openSourceDialog() {
		return new Runnable() {
			@Override
			public void run() {
				ShowPropertiesDialogAction.showDialog(getDisplay(), 3);
			}
		};
	}

	private void updateGuiLabels() {
		// Copies the paragraph's current source, filter and sort labels into the link
		// descriptions. It is called once after the links are built and again on every live
		// refresh.
		fOpenSourceDialogAction.updateDescription(fParagraph.getSourceLabel());
		fOpenFilterDialogAction.updateDescription(fParagraph.getFilterLabel());
		fOpenSortDialogAction.updateDescription(fParagraph.getSortLabel());
	}

}
