/*
 * Shows the current project's categories in a tree beside a thumbnail display of the selected
 * category's media. The constructor only builds the widgets; initialize must then subscribe to
 * notifications, wire listeners and load data. On each tree selection change the media selection
 * of the category being left is saved in the ResourceSelectionModel, and the new category's
 * resources are reloaded with its saved selection restored.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.ITreeRenameContext;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.repository.resource.ICategoryRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.actions.RenameAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.resource.actions.AddToCategoryAction;
import ch.peldenia.core.ui.views.resource.element.ElementWidgetCreator;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;
import ch.peldenia.core.ui.views.resource.properties.BaseDesc;
import ch.peldenia.core.ui.views.resource.properties.CategoryProperties;
import ch.peldenia.core.ui.views.resource.properties.PropertiesCreateVisitor;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.thumbviewer.model.IThumbnailDisplayListener;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;
import ch.peldenia.thumbviewer.model.IThumbnailWidgetFactory;
import ch.peldenia.core.ui.views.resource.selection.ISelection;
import ch.peldenia.core.ui.views.resource.selection.SelectionMode;
import ch.peldenia.thumbviewer.ui.MediaDisplay;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.jface.dnd.DnDService;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import java.text.Collator;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class ResourceDisplay extends Composite {
	public static final String MEDIA_DISPLAY = "MediaDisplay";

	private final IMediaDisplayFilter fFilter;
	private TreeViewer fTreeViewer;
	private MediaDisplay<IMediaElement> fMediaDisplay;
	/**
	 * Category whose resources are currently shown; null until the first refreshData, and read by
	 * the tree listener to save the selection of the category being left.
	 */
	private ICategory fCurrentCategory;
	private final Disposables fDisposables = new Disposables();
	private final ListenerList<IResourceDisplayListener> fListenerList = new ListenerList<IResourceDisplayListener>();
	/**
	 * Per-category media selections, saved on element selection and on leaving a category,
	 * restored by refreshData.
	 */
	private final ResourceSelectionModel fSelectionModel = new ResourceSelectionModel();

	public ResourceDisplay(Composite parent, SelectionMode selectionMode, IMediaDisplayFilter filter) {
		super(parent, SWT.NONE);

		Assert.notNull(filter);
		fFilter = filter;

		setLayout(new FillLayout());

		SashForm sash = new SashForm(this, SWT.HORIZONTAL | SWT.FLAT);

		// The tree is created first so it becomes the left pane; weights 1 and 2 then give it a
		// third of the width, for example 100 of 300 pixels.
		createTree(sash);
		createMediaDisplay(sash, selectionMode);
		sash.setWeights(new int[] { 1, 2 });
	}

	public IDisposable add(final IResourceDisplayListener listener) {
		return fListenerList.add(listener);
	}

	/**
	 * On each F2 press on the tree a new RenameAction is bound to the given context and run; other
	 * keys are ignored.
	 */
	public <T extends IActionContext & ITreeRenameContext> void addRenameCapability(final T ui) {
		fTreeViewer.getTree().addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(final KeyEvent e) {
				// F2
				if (e.keyCode != SWT.F2) {
					return;
				}

				RenameAction<T> renameAction = new RenameAction<T>();
				renameAction.bind(ui);
				renameAction.run();
			}

			@Override
			public void keyReleased(final KeyEvent e) {
				// NOP
			}
		});

	}

	/**
	 * Each call adds another pair of listeners, so calling this twice runs
	 * ShowPropertiesDialogAction twice per double-click.
	 */
	public void allowPropertyDialogs() {
		fTreeViewer.getTree().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(final MouseEvent e) {
				ShowPropertiesDialogAction.execute();
			}
		});

		fMediaDisplay.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(final MouseEvent e) {
				ShowPropertiesDialogAction.execute();
			}
		});

	}

	public IMediaElement getLastSelectedElement() {
		return fMediaDisplay.getLastSelectedElement();
	}

	/**
	 * Focus is checked on the tree first; when neither part has focus, Assert.fail is called.
	 */
	public IPropertyDisplay getPropertyDialogDescription() {
		if (treeHasFocus()) {
			return this.createCategoryDialogDescription();
		} else if (mediaDisplayHasFocus()) {
			return this.createResourceDialogDescription();
		} else {
			Assert.fail("No Gallerypart has focus");
			// Non reachable
			return null;
		}
	}

	public ICategory getSelectedCategory() {
		IStructuredSelection selection = (IStructuredSelection) fTreeViewer.getSelection();
		return (ICategory) selection.getFirstElement();
	}

	/**
	 * Gets the selected <code>IMediaElements</code> in this parts
	 * MediaDisplay.
	 * 
	 * @return the selected elements
	 */
	public List<IMediaElement> getSelectedElements() {
		return fMediaDisplay.getSelectedElements();
	}

	public IStructuredSelection getSelection() {
		return (IStructuredSelection) fTreeViewer.getSelection();
	}

	public Tree getTree() {
		return fTreeViewer.getTree();
	}

	/**
	 * Gets if this parts MediaDisplay has a selection.
	 * 
	 * @return <code>true</code> if a selection exists, otherwise
	 *         <code>false</code>
	 */
	public boolean hasSelection() {
		return fMediaDisplay.hasSelection();
	}

	/**
	 * Must be called once after construction; until then no data is shown and no notification,
	 * selection or focus events are handled.
	 */
	public void initialize() {
		addListener();
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				fDisposables.dispose();
			}
		});

		this.refreshData();
	}

	public boolean mediaDisplayHasFocus() {
		if (fMediaDisplay.isDisposed()) {
			return false;
		}
		return fMediaDisplay.isFocusControl();
	}

	/**
	 * Setting the selection programmatically fires the tree's selection listener, which reloads
	 * the media display for the icon category.
	 */
	public void selectIconCategory() {
		fTreeViewer.setSelection(new StructuredSelection(InjectorProvider.getInstance(IProjectService.class)
				.getCurrentProject().getIconCategory()));
	}

	public void setMediaDisplayMenu(final MenuManager menuMgr) {
		fMediaDisplay.setMenu(menuMgr.createContextMenu(fMediaDisplay));
	}

	public void setSelection(final Object key) {
		fMediaDisplay.setSelection(key);
	}

	public boolean treeHasFocus() {
		if (fTreeViewer.getTree().isDisposed()) {
			return false;
		}
		return fTreeViewer.getTree().isFocusControl();
	}

	/**
	 * Lets media elements dragged through DnDService be dropped onto a tree category to add them
	 * to it.
	 */
	private void addDropSupportToTree() {
		fTreeViewer.addDropSupport(DnDService.sDragOps, new Transfer[] { DnDService.sTransfer },
				new ViewerDropAdapter(fTreeViewer) {
					@Override
					public boolean performDrop(final Object data) {
						ICategory destinationCategory = (ICategory) getCurrentTarget();
						Object source = DnDService.getSource();
						if (!(source instanceof List)) {
							return false;
						}

						// The dragged elements are read from DnDService and passed with the target
						// category to AddToCategoryAction.
						AddToCategoryAction.run(destinationCategory, (List<IMediaElement>) source);

						return true;
					}

					@Override
					public boolean validateDrop(final Object target, final int operation, final TransferData transferType) {
						// Only drops directly onto a row are accepted, not between rows. The
						// target must also be a category that accepts resources, and the drag
						// source must be a List.
						if ((getCurrentLocation() != LOCATION_ON)) {
							return false;
						}

						if (target == null) {
							return false;
						}

						ICategory category = (ICategory) target;

						if (!category.canAddResource()) {
							return false;
						}

						Object source = DnDService.getSource();
						if (!(source instanceof List)) {
							return false;
						}

						return true;
					}
				});
	}

	@SuppressWarnings("unchecked")
	private void addListener() {
		// The tree is refreshed before the event's info element is selected, so the viewer already
		// holds an item for it.
		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add("Category",
				new IChangeListener() {
					@Override
					public void changed(final ChangeEvent event) {
						fTreeViewer.refresh();
						if (event.isEventTypeOf("Created")
								|| event.isEventTypeOf("Resurected")) {
							fTreeViewer.setSelection(new StructuredSelection(event.getInfo()));
						} else if (event.getEventType().equals("ElementRemoved")) {
							fTreeViewer.setSelection(new StructuredSelection(event.getInfo()));
						}
					}

					@Override
					public void changed(final IEventMap events) {
						// nop
					}
				}));

		fDisposables.add(InjectorProvider.getInstance(INotificationService.class).add("Resource",
				new IChangeListener() {
					@Override
					public void changed(final ChangeEvent event) {
					}

					@Override
					public void changed(final IEventMap events) {
						for (Iterator iterator = events.iterator(); iterator.hasNext();) {
							ChangeEvent changeEvent = (ChangeEvent) iterator.next();
							IProjectResource projectResource = (IProjectResource) changeEvent.getInfo();

							// Before the reload, the media selection is adjusted and every saved
							// per-category selection is cleared, so no category later restores a
							// selection holding the deleted resource.
							if (changeEvent.getEventType().equals("Deleted")) {
								fMediaDisplay.adjustSelectionAfterRemoval();
								fSelectionModel.clearSelectionForCategoriesFromResource(projectResource);
								refreshData();
							} else if (changeEvent.isEventTypeOf("Created")
									|| changeEvent.isEventTypeOf("Resurected")
									|| changeEvent.isEventTypeOf("resourceFileChanged")) {
								// The reload comes before selecting the resource by id, so the new
								// or changed element is already in the media display when it is
								// selected.
								refreshData();
								fMediaDisplay.setSelection(projectResource.getId());
							} else if (changeEvent.isEventTypeOf("AddedToCategory")
									|| changeEvent.isEventTypeOf("RemovedFromCategory")) {
								fMediaDisplay.adjustSelectionAfterRemoval();
								fSelectionModel.clearSelectionForCategoriesFromResource(projectResource);
								refreshData();
							}
						}

					}
				}));

		fMediaDisplay.add(new IThumbnailDisplayListener<IMediaElement>() {
			@Override
			public void elementDoubleClicked(final IMediaElement thumbnail) {
				for (IResourceDisplayListener listener : fListenerList) {
					listener.imageDoubleClicked(thumbnail);
				}
			}

			@Override
			public void elementSelected(final IMediaElement thumbnail) {
				// Stores the current media selection under the selected tree category so it can be
				// restored later; getTreeSelection falls back to the root category when nothing is
				// selected.
				fSelectionModel.setCategorySelection(getTreeSelection(), fMediaDisplay.getSelection());

				for (IResourceDisplayListener listener : fListenerList) {
					listener.imageSelected(thumbnail);
				}
			}

			@Override
			public void noElementSelected() {
				for (IResourceDisplayListener listener : fListenerList) {
					listener.noImageSelected();
				}
			}
		});

		fTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				// The selection must be saved under the previous category before refreshData
				// replaces fCurrentCategory; reversing the steps would file the old selection
				// under the new category.
				if (fCurrentCategory != null) {
					fSelectionModel.setCategorySelection(fCurrentCategory, fMediaDisplay.getSelection());
				}

				SWTHelper.runInHourGlassMode(new Runnable() {
					@Override
					public void run() {
						refreshData();
					}
				});

				final Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();

				// An empty selection notifies no listeners here, since refreshData has already
				// fallen back to selecting the root category.
				if (element == null) {
					return;
				}

				ICategory category = (ICategory) element;

				for (IResourceDisplayListener listener : fListenerList) {
					listener.categorySelected(category);
				}
			}
		});

		// One instance serves both parts, and both gaining and losing focus notify, so moving
		// focus from the tree to the media display produces two focusChanged calls.
		FocusListener focusListener = new FocusListener() {
			@Override
			public void focusGained(final FocusEvent e) {
				notifyFocusChanged();
			}

			@Override
			public void focusLost(final FocusEvent e) {
				notifyFocusChanged();
			}

			private void notifyFocusChanged() {
				for (IResourceDisplayListener listener : fListenerList) {
					listener.focusChanged();
				}
			}
		};

		fMediaDisplay.addFocusListener(focusListener);
		fTreeViewer.getTree().addFocusListener(focusListener);
	}

	private IPropertyDescription createBaseDesc() {
		return new BaseDesc(getSelectedResource()).getPropertyDescription();
	}

	/**
	 * The texts and properties are built only when requested, so they reflect the tree selection
	 * at that moment; undo contexts are those of the resource view part.
	 */
	private IPropertyDisplay createCategoryDialogDescription() {
		return new IPropertyDisplay() {
			@Override
			public PropertyDialogDescription getDialogDescription() {
				return new PropertyDialogDescription().setDescription(Messages.d102 + getTreeSelection().getName())
						.setShellTitle(Messages.d103).setDialogTitle(Messages.d104).setUndoContexts(
								InjectorProvider.getInstance(IUndoService.class).getContextForPart(
										"ch.peldenia.resource.view"));
			}

			@Override
			public IPropertyProvider getPropertyProvider() {
				return new IPropertyProvider() {
					@Override
					public IPropertyDescription getPropertyDescription() {
						return createCategoryProperty();
					}
				};
			}
		};
	}

	private IPropertyDescription createCategoryProperty() {
		return new CategoryProperties(getTreeSelection()).getPropertyDescription();
	}

	/**
	 * Compares names with a Collator for the default locale, so thumbnails follow language
	 * ordering rules rather than raw character codes.
	 */
	private Comparator<IMediaElement> createComparator() {
		return new Comparator<IMediaElement>() {
			private final Collator fCollator = Collator.getInstance();

			@Override
			public int compare(final IMediaElement o1, final IMediaElement o2) {
				return fCollator.compare(o1.getName(), o2.getName());
			}
		};
	}

	private void createMediaDisplay(SashForm sash, SelectionMode selectionMode) {
		fMediaDisplay = new MediaDisplay<IMediaElement>(sash, selectionMode, createComparator(),
				createWidgetFactory());
		Tagger.tag(fMediaDisplay, MEDIA_DISPLAY);
	}

	/**
	 * The media display's selected element is read only when the dialog asks for it, so a
	 * selection must exist at that time.
	 */
	private IPropertyDisplay createResourceDialogDescription() {
		return new IPropertyDisplay() {
			@Override
			public PropertyDialogDescription getDialogDescription() {
				return new PropertyDialogDescription().setDescription(
						NLS.bind(Messages.d99, fMediaDisplay.getSelectedElement().getName())).setShellTitle(
						Messages.d100).setDialogTitle(Messages.d101).setUndoContexts(
						InjectorProvider.getInstance(IUndoService.class).getContextForPart("ch.peldenia.resource.view"));
			}

			@Override
			public IPropertyProvider getPropertyProvider() {
				return new IPropertyProvider() {
					@Override
					public IPropertyDescription getPropertyDescription() {
						return createResourceProperty();
					}
				};
			}
		};
	}

	/**
	 * The selected resource accepts a PropertiesCreateVisitor seeded with its base description,
	 * and the visitor's result is returned.
	 */
	private IPropertyDescription createResourceProperty() {
		return getSelectedResource().accept(new PropertiesCreateVisitor(createBaseDesc())).getResult();
	}

	/**
	 * The content provider never reads the viewer input, because it asks the project service
	 * instead; hash lookup maps elements to tree items when selecting and refreshing.
	 */
	private void createTree(SashForm sash) {
		fTreeViewer = new TreeViewer(sash, SWT.BORDER | SWT.SINGLE);
		fTreeViewer.setContentProvider(new CategoryContentProvider((ICategoryRepo) InjectorProvider.getInstance(IRepoRegistry.class)
				.getRepo("Category"), InjectorProvider.getInstance(IProjectService.class), fFilter));

		fTreeViewer.setLabelProvider(new CategoryLabelProvider());
		fTreeViewer.setSorter(new CategorySorter());
		fTreeViewer.setUseHashlookup(true);
		fTreeViewer.setInput(this);

		addDropSupportToTree();
	}

	private IThumbnailWidgetFactory<IMediaElement> createWidgetFactory() {
		return new IThumbnailWidgetFactory<IMediaElement>() {
			@Override
			public IThumbnailWidget createWidgetFor(final IMediaElement element) {
				ElementWidgetCreator visitor = new ElementWidgetCreator();

				element.accept(visitor);
				return visitor.getResult();
			}
		};
	}

	/**
	 * Precondition: the media display has a selected element and it is a ResourceElement,
	 * otherwise the call or the cast fails.
	 */
	private IProjectResource getSelectedResource() {
		return ((ResourceElement) fMediaDisplay.getSelectedElement()).getResource();
	}

	/**
	 * When nothing is selected, falls back to the root category, expands two levels and selects
	 * it; after initialize that selection also fires the tree listener, which runs refreshData
	 * again.
	 */
	private ICategory getTreeSelection() {
		ICategory element = this.getSelectedCategory();
		if (element == null) {
			element = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getRootCategory();
			fTreeViewer.expandToLevel(2);
			fTreeViewer.setSelection(new StructuredSelection(element));
		}

		return element;
	}

	/**
	 * Loads the selected category's resources through the resource service, filtered by fFilter,
	 * and shows them with that category's saved selection or an empty one.
	 */
	private void refreshData() {
		fCurrentCategory = getTreeSelection();
		List<IMediaElement> resources = InjectorProvider.getInstance(IResourceService.class).getResourcesForCategory(
				fCurrentCategory, fFilter);

		ISelection selection = fSelectionModel.getCategorySelectionOrCreateEmpty(fCurrentCategory);
		fMediaDisplay.refreshData(resources, selection);
	}
}
