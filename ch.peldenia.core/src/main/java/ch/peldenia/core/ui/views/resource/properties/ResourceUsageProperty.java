/*
 * Lists the places where a media element is used, inside a property dialog. renderUi creates a
 * single-selection list styled by the form toolkit and wraps it in a ListViewer. It gives the
 * viewer label and content providers with the media element as input, and a double-click handler
 * that opens the selected usage through the search service. It also registers a change listener
 * that refreshes the viewer, and the dialog disposes that listener when it closes. Nothing is
 * editable here, so the returned apply bridge is a plain one.
 */
package ch.peldenia.core.ui.views.resource.properties;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Displays where media is used in the project
 *
 */
public class ResourceUsageProperty extends PeldeniaCustomProperty
{
	/**
	 * Used both as this property's id and as the tag on the list control.
	 */
	public static final String RESOURCE_USAGE_PROPERTY_ID = "showResourceReferences";
	
	//context
	private final IMediaElement fMediaElement; //IN
	
	public ResourceUsageProperty(IMediaElement element)
	{
		super(RESOURCE_USAGE_PROPERTY_ID);
		
		// Rejects null at construction, so a missing element fails here rather than later when the
		// viewer input is set.
		if (element == null)
		{
			throw new NullArgumentException("element");
		}
		
		/*IN*/ fMediaElement = element;
	}
	
	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) 
	{
		// The control is created first, then the viewer is wrapped around it, configured, and
		// connected to change notifications.
		List listControl = createListControl(toolKit, parent);
		ListViewer viewer = new ListViewer(listControl);
		
		setup(viewer, dialog);
		
		registerChangeListener(viewer, dialog);
		
		// A plain bridge, because this property never changes any data.
		return new ApplyAdapterBridge();
	}
	
	/**
	 * Open page that is related to the currently selected element
	 */
	private void browseToResourceUsage(Viewer viewer) 
	{
		// A ListViewer always returns a structured selection, so this cast holds for the viewer
		// built here.
		IStructuredSelection structuredSelection = (IStructuredSelection)viewer.getSelection();
		
		// A double-click that leaves nothing selected does nothing.
		if (structuredSelection.isEmpty())
		{
			return;
			//<<RETURN
		}
		
		// The list allows only one selection, so the first element is the only one; entries are
		// IPath values, as the label provider also assumes.
		IPath path = (IPath)structuredSelection.getFirstElement();
		
		displayPath(path, viewer); 
	}

	/*
	 * Create a content provider for the list control
	 * 
	 */
	private IStructuredContentProvider createContentProvider()
	{
		// Each viewer gets its own content provider instance.
		return new UsageContentProvider();
	}

	/**
	 * Double click opens the page where the resource is used
	 */
	private IDoubleClickListener createDoubleClickListener(IPropertyDialog dialog) {
		// The listener resolves the selection from the event's viewer when the double-click
		// happens.
		return new IDoubleClickListener()
			{
				@Override
				public void doubleClick(DoubleClickEvent event) {
					browseToResourceUsage(event.getViewer());
				}
			};
	}

	/*
	 * Create the strings to display for each list entry
	 */
	private LabelProvider createLabelProvider()
	{
		return new LabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				// Each list entry is shown by its path's label.
				IPath path = (IPath)element;
				
				return path.getLabel();
			}
		};
	}
	
	private List createListControl(FormToolkit toolKit, Composite parent)
	{
		// SWT.SINGLE allows at most one selected entry.
		List listControl = new List(parent, SWT.SINGLE);
		Tagger.tag(listControl, RESOURCE_USAGE_PROPERTY_ID);
		
		//The Peldenia look and feel. 
		toolKit.adapt(listControl, true, true); 
		// Eclipse Forms' paintBordersFor reads this key and draws a tree-style border around the
		// list.
		listControl.setData("FormWidgetFactory.drawBorder", "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
		listControl.setLayoutData("grow, push, wrap");
		
		return listControl;
	}

	private void displayPath(IPath path, Viewer viewer)
	{
		// Makes the dialog's shell the workbench parent shell while the search service displays
		// the path; finally restores the previous shell even if display throws.
		Shell oldShell = PeldeniaWorkbench.setParentShell(viewer.getControl().getShell());
		try
		{
			InjectorProvider.getInstance(ISearchService.class).display(path);
		}
		finally
		{
			PeldeniaWorkbench.setParentShell(oldShell);
		}
	}

	/**
	 * Refresh our list viewer if there are changes
	 */
	private void registerChangeListener(final ListViewer viewer, IPropertyDialog dialog) {
		// add returns an IDisposable; passing it to the dialog removes the listener when the
		// dialog closes, so it never refreshes a disposed viewer.
		IDisposable listener = InjectorProvider.getInstance(INotificationService.class).add(new IChangeListener()
			{
				@Override
				public void changed(ChangeEvent event)
				{
					//nothing to do
				}

				@Override
				public void changed(IEventMap eventMap)
				{
					//simple refresh 
					viewer.refresh();
				}
			});
		
		dialog.addDisposable(listener);
	}
	
	/**
	 * Finish setup for the list viewer
	 */
	private void setup(ListViewer viewer, IPropertyDialog dialog) {
		viewer.setLabelProvider(createLabelProvider());
		viewer.setContentProvider(createContentProvider());
		// Providers are set before the input because JFace's setInput requires a content provider
		// and queries it straight away.
		viewer.setInput(fMediaElement);
		
		viewer.addDoubleClickListener(createDoubleClickListener(dialog));
		
	}
}
