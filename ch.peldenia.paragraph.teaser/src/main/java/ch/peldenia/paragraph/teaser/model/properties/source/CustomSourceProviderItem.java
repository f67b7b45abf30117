/*
 * Disclosure entry for choosing teaser sources by hand in a checkbox tree of navigation pages.
 * createControl builds the tree, expands it, attaches a check listener and then ticks every page
 * already in the CustomSourceProviderModel. From then on, ticking or unticking a row adds or
 * removes a handle for that page's content in the model. Pages the model refers to that are no
 * longer alive are passed to the presentation before it builds its tree.
 */
package ch.peldenia.paragraph.teaser.model.properties.source;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.dialog.link.LinkTargetFilter;
import ch.peldenia.core.ui.views.navigation.NavigationViewPresentation;
import ch.peldenia.paragraph.teaser.model.provider.custom.CustomSourceProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CustomSourceProviderItem implements IDisclosureItem
{

    public static final String CUSTOM_SOURCE_TREE = "CustomSourceTree";

    private final FormToolkit fToolkit;
    private final CustomSourceProviderModel fModel;
    private NavigationViewPresentation fPresentation;

    public CustomSourceProviderItem(FormToolkit formToolkit, CustomSourceProviderModel model)
    {
	fToolkit = formToolkit;
	fModel = model;
    }

    @Override
    public Control createControl(Composite parent)
    {
	Composite composite = fToolkit.createComposite(parent, SWT.NONE);
	fToolkit.paintBordersFor(composite);
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;
	composite.setLayout(layout);

	List<String> filters = new ArrayList<String>(1);
	filters.add("NavigationPoint");

	Tree tree = fToolkit.createTree(composite, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL);
	tree.setData("FormWidgetFactory.drawBorder", "treeBorder");
	fToolkit.paintBordersFor(tree);
	Tagger.tag(tree, CUSTOM_SOURCE_TREE);

	fPresentation = new NavigationViewPresentation();
	// Has to run before createPartControl; it collects the model's pages whose isAlive is false.
	fPresentation.setDeletedPages(getDeletedPages());
	fPresentation.createPartControl(tree, new LinkTargetFilter());
	fPresentation.getViewer().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	// Expanding first creates the nested tree items, which testFindItem in setCheckState needs in
	// order to find deeper pages.
	fPresentation.getViewer().expandAll();

	// setChecked raises no SWT.Selection event, so ticking the stored pages in setCheckState does
	// not reach the listener and add them to the model again.
	addCheckListener();
	setCheckState();
	return composite;
    }

    @Override
    public String getText()
    {
	return Messages.teaser7;
    }

    @Override
    public String getTypeId()
    {
	return "ch.peldenia.paragraph.teaser.CustomSourceElementProvider";
    }

    @Override
    public String toString()
    {
	return "ManuelSourceElementProvider";
    }

    private void addCheckListener()
    {
	fPresentation.getViewer().getTree().addListener(SWT.Selection, new Listener()
	{
	    @Override
	    public void handleEvent(Event event)
	    {
		// A Selection event with detail CHECK is a checkbox toggle; plain row selections are
		// ignored.
		boolean checkEvent = event.detail == SWT.CHECK;
		if (!checkEvent)
		{
		    return;
		}

		TreeItem item = (TreeItem) event.item;
		// Each row's data is cast to INavigationPage, so every row in this tree has to carry a
		// page.
		INavigationPage page = (INavigationPage) item.getData();
		INavigationPageContent content = NavigationHelpers.getContent(page);
		// A new handle is built for both add and remove, so removal depends on how the model
		// compares handles.
		NavigationPageContentReferenceHandle handle = new NavigationPageContentReferenceHandle(content);
		if (item.getChecked())
		{
		    fModel.add(handle);
		}
		else
		{
		    fModel.remove(handle);
		}

	    }
	});
    }

    private List<IAbstractNavigationElement> getDeletedPages()
    {
	// Walks the handles now in the model and keeps the pages whose isAlive is false; an empty
	// model gives an empty list.
	List<IAbstractNavigationElement> result = new ArrayList<IAbstractNavigationElement>();
	for (NavigationPageContentReferenceHandle handle : fModel.toArray())
	{
	    INavigationPage page = getPage(handle);
	    if (!page.isAlive())
	    {
		result.add(page);
	    }
	}

	return result;
    }

    private INavigationPage getPage(NavigationPageContentReferenceHandle handle)
    {
	// Resolves the handle's content id in the NavigationPageContent repository and returns the
	// page that owns that content.
	INavigationPageContentRepo navigationPageContentRepo = (INavigationPageContentRepo) InjectorProvider
		.getInstance(IRepoRegistry.class).getRepo("NavigationPageContent");
	INavigationPageContent content = navigationPageContentRepo.get(handle.getNavigationPageContentId());
	return content.getNavigationPage();
    }

    private void setCheckState()
    {
	for (NavigationPageContentReferenceHandle handle : fModel.toArray())
	{
	    INavigationPage page = getPage(handle);
	    TreeItem item = (TreeItem) fPresentation.getViewer().testFindItem(page);
	    item.setChecked(true);
	}
    }

}
