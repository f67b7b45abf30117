/*
 * Disclosure entry for picking the root page that teaser sources are collected from automatically,
 * and whether to collect on the same level or on all levels. createControl first builds a label
 * with the root page's name and radio buttons for CollectingStyle, then a navigation tree limited
 * to main pages and preselected on the current root. Selecting a tree node replaces the model's
 * root with a link to that page's content and refreshes the label, while the radio buttons write
 * the collecting style. Both kinds of edit go into the AutomaticSourceProviderModel at once.
 */
package ch.peldenia.paragraph.teaser.model.properties.source;

import ch.peldenia.core.model.link.HtmlLinkTarget;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.views.navigation.NavigationViewPresentation;
import ch.peldenia.paragraph.teaser.model.provider.automatic.AutomaticSourceProviderModel;
import ch.peldenia.paragraph.teaser.model.provider.automatic.CollectingStyle;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.form.FormUtil;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AuomaticSourceProviderItem implements IDisclosureItem
{

    /**
     * Tag applied to the tree with Tagger; public so code outside this class can find the tree by
     * the same string.
     */
    public static final String AUTOMATIC_SOURCE_TREE = "AutomaticSourceTree";
    /**
     * FormText markup wrapper: the label is set with tag parsing on, so its text has to sit inside
     * a form element.
     */
    private static final String FORM_TEXT = "<form> %s </form>";

    private final FormToolkit fToolkit;
    private FormText fPageLabel;
    private NavigationViewPresentation fNavigationPresentation;
    private final AutomaticSourceProviderModel fModel;

    public AuomaticSourceProviderItem(FormToolkit formToolkit, AutomaticSourceProviderModel model)
    {
	fToolkit = formToolkit;
	fModel = model;
    }

    @Override
    public Control createControl(Composite parent)
    {
	Composite composite = fToolkit.createComposite(parent, SWT.NONE);
	GridLayout layout = new GridLayout();
	layout.numColumns = 1;
	composite.setLayout(layout);
	fToolkit.paintBordersFor(composite);

	// The collecting part has to come first because it creates fPageLabel, which the tree's
	// selection listener updates.
	createCollectingPresentation(composite);
	createNavigationPresentation(composite);
	return composite;
    }

    public void enabled(boolean selection)
    {
    }

    @Override
    public String getText()
    {
	return Messages.teaser2;
    }

    @Override
    public String getTypeId()
    {
	return "ch.peldenia.paragraph.teaser.AutomaticSourceProvider";
    }

    /**
     * Needs createControl to have run, since fNavigationPresentation is assigned there. A page is
     * selected as it is, and for a navigation point its parent page is selected instead; other
     * element kinds go to the methods of INavigationElementVisitor.Adapter.
     */
    public void setDefaultElement(final IAbstractNavigationElement currentNavigationElement)
    {
	currentNavigationElement.accept(new INavigationElementVisitor.Adapter()
	{

	    @Override
	    public void visit(INavigationPage navigationPage)
	    {
		fNavigationPresentation.select(currentNavigationElement);
	    }

	    @Override
	    public void visit(INavigationPoint navigationPoint)
	    {
		INavigationPage navParent = navigationPoint.getNavParent();
		fNavigationPresentation.select(navParent);
	    }
	});

    }

    private void createCollectingPresentation(Composite parent)
    {
	Composite composite = fToolkit.createComposite(parent);
	composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL, GridData.VERTICAL_ALIGN_FILL, false, false));
	RowLayout layout = new RowLayout(SWT.VERTICAL);
	layout.fill = true;
	layout.marginTop = 0;
	composite.setLayout(layout);
	fToolkit.paintBordersFor(composite);

	fPageLabel = fToolkit.createFormText(composite, false);
	fPageLabel.setText(getLabelText(fModel.getRoot()), true, false);

	// buttons are indexed by the collecting style's ordinal
	Button[] collectingButtons = new Button[CollectingStyle.values().length];
	Button sameLevelButton = fToolkit.createButton(composite, Messages.teaser8, SWT.RADIO);
	sameLevelButton.addSelectionListener(createSelectionListener(CollectingStyle.sameLevel));
	collectingButtons[CollectingStyle.sameLevel.ordinal()] = sameLevelButton;

	Button allLevelButton = fToolkit.createButton(composite, Messages.teaser9, SWT.RADIO);
	allLevelButton.addSelectionListener(createSelectionListener(CollectingStyle.all));
	collectingButtons[CollectingStyle.all.ordinal()] = allLevelButton;
	// Preselects the button whose slot matches the model's current style; the array is sized by
	// CollectingStyle.values(), so every ordinal is a valid index.
	collectingButtons[fModel.getStyle().ordinal()].setSelection(true);
    }

    private void createNavigationPresentation(Composite composite)
    {
	final Tree tree = fToolkit.createTree(composite, SWT.H_SCROLL | SWT.V_SCROLL);
	// The drawBorder key with the value treeBorder makes FormToolkit.paintBordersFor draw a
	// tree-style border around this widget.
	tree.setData("FormWidgetFactory.drawBorder", "treeBorder");
	Tagger.tag(tree, AUTOMATIC_SOURCE_TREE);
	fToolkit.paintBordersFor(tree);
	fToolkit.adapt(tree, false, false);

	fNavigationPresentation = new NavigationViewPresentation();
	fNavigationPresentation.createPartControl(tree, new MainPageFilter());
	fNavigationPresentation.getViewer().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	INavigationPageContentRepo navigationPageContentRepo = getNavigationPageContentRepo();
	// The tree starts on the page that owns the root's content; if the repository has no content
	// for that id, nothing is preselected.
	INavigationPageContent content = navigationPageContentRepo.get(fModel.getRoot().getTargetId());
	if (content != null)
	{
	    INavigationPage navParent = content.getNavigationPage();
	    fNavigationPresentation.select(navParent);
	}

	// The listener is added after the initial select, so opening the control does not rewrite the
	// model root or the label.
	fNavigationPresentation.getViewer().addSelectionChangedListener(new ISelectionChangedListener()
	{
	    @Override
	    public void selectionChanged(SelectionChangedEvent event)
	    {
		INavigationPageContent selectedContent = NavigationHelpers.getContent(fNavigationPresentation
			.getSelectedElement());

		// Builds a link to the selected page's content with target type NavigationPageContent, the
		// type getLabel asserts on, and the ordinal of HtmlLinkTarget.self as its target.
		NavigationLinkModel linkModel = new NavigationLinkModel(selectedContent.getId(),
			"NavigationPageContent", HtmlLinkTarget.self.ordinal());
		fModel.setRoot(linkModel);

		fPageLabel.setText(getLabelText(linkModel), true, false);
	    }
	});
    }

    private SelectionListener createSelectionListener(final CollectingStyle style)
    {
	return new SelectionListener()
	{

	    @Override
	    public void widgetDefaultSelected(SelectionEvent e)
	    {
		widgetSelected(e);
	    }

	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
		fModel.setCollectingStyle(style);
	    }
	};
    }

    private String getLabel(NavigationLinkModel linkModel)
    {
	// Only links to navigation page content are accepted. When the repository has no content for
	// the target id, the message teaser62 is shown in place of a name.
	Assert.assertState(linkModel.getTargetTypeId().equals("NavigationPageContent"),
		"unexpected target type: " + linkModel.getTargetTypeId());

	INavigationPageContentRepo navigationPageContentRepo = getNavigationPageContentRepo();
	INavigationPageContent content = navigationPageContentRepo.get(linkModel.getTargetId());
	if (content == null)
	{
	    return Messages.teaser62;
	}
	return content.getName();
    }

    private String getLabelText(NavigationLinkModel linkModel)
    {
	// The prefix message and the page name are escaped together before wrapping, so characters in
	// a page name show as text instead of being read as FormText markup.
	String result = String.format(FORM_TEXT, FormUtil.escape(Messages.teaser10 + getLabel(linkModel)));
	return result;
    }

    private INavigationPageContentRepo getNavigationPageContentRepo()
    {
	// Looks the repository up through the injector on every call and casts whatever is registered
	// under NavigationPageContent.
	INavigationPageContentRepo navigationPageContentRepo = (INavigationPageContentRepo) InjectorProvider.getInstance(
		IRepoRegistry.class).getRepo("NavigationPageContent");
	return navigationPageContentRepo;
    }

}
