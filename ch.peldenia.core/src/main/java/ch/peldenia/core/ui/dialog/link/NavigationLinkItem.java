/*
 * Lets the user pick an internal link target: a navigation tree in one column, the anchors of the
 * chosen page in the other, and below them the HTML target combo from the base class. Selecting a
 * tree node calls selectionChanged, which refills the anchor list from that page's content for the
 * current language. createControl must run before setOldLink, because setOldLink selects in both
 * views. setOldLink must run before applyChanges, which writes the chosen anchor's id and type id
 * into the model that setOldLink stored.
 */
package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.views.navigation.INavigationSelectionChangeListener;
import ch.peldenia.core.ui.views.navigation.NavigationViewPresentation;
import ch.peldenia.util.ui.swt.Tagger;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NavigationLinkItem extends AbstractLinkItem implements IDisclosureItem, INavigationSelectionChangeListener {

	public static final String NAVIGATION_LINK_TREE = "NavigationLinkTree";

	private Composite fNavigationViewComposite;
	private NavigationViewPresentation fNavigationView;
	private AnkerListView fAnchorListView;
	/**
	 * The model handed to setOldLink. applyChanges changes this same object in place and getModel
	 * returns it, so it stays null until setOldLink runs.
	 */
	private NavigationLinkModel fLinkHandle;

	public NavigationLinkItem(final FormToolkit toolkit) {
		super(toolkit);
	}

	@Override
	public void applyChanges() {

		// Both an anchor and a navigation page must be selected. If either is missing, the model
		// is left untouched.
		final IAnchor target = fAnchorListView.getCurrentElement();
		if (target == null) {
			return;
		}

		// The tree's selection is cast to a page and serves only as a presence check; the link
		// itself stores just the anchor's id and type id.
		final INavigationPage	targetNavigationPage	= (INavigationPage) fNavigationView.getSelectedElement();
		if (targetNavigationPage == null) {
			return;
		}

		final int targetId = target.getId();
		final String targetTypeId = target.getTypeId();

		fLinkHandle.setLink(targetId, targetTypeId);
		fLinkHandle.setHtmlLinkTarget(getHtmlLinkTarget());
	}

	@Override
	public Control createControl(final Composite parent) {

		fNavigationViewComposite = getToolkit().createComposite(parent, SWT.NONE);
		// Two equal-width columns, filled in creation order: the tree, the anchor list, then the
		// link-target container on the next row.
		fNavigationViewComposite.setLayout(new GridLayout(2, true));
		getToolkit().paintBordersFor(fNavigationViewComposite);

		final Tree tree = getToolkit().createTree(fNavigationViewComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		// paintBordersFor draws a flat border around children carrying this key, so the tree gets
		// the toolkit's tree border.
		tree.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TREE_BORDER);
		final GridData gridData = new GridData(GridData.FILL_BOTH);
		tree.setLayoutData(gridData);
		getToolkit().paintBordersFor(tree);
		Tagger.tag(tree, NAVIGATION_LINK_TREE);

		fNavigationView = new NavigationViewPresentation();
		fNavigationView.createPartControl(tree, new LinkTargetFilter());

		fAnchorListView = new AnkerListView(fNavigationViewComposite);
		fAnchorListView.adapt(getToolkit());
		fAnchorListView.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The listener is registered before the first element is selected, so a selection change
		// reported by selectFirstElement already reaches selectionChanged.
		fNavigationView.addSelectionChangeListener(this);
		fNavigationView.selectFirstElement();

		final Composite linkTargetContainer = getToolkit().createComposite(fNavigationViewComposite, SWT.NONE);
		getToolkit().paintBordersFor(linkTargetContainer);
		// flowy with zero insets stacks the combo vertically in this container; "gaptop 10" is
		// handed on as the combo's constraint.
		linkTargetContainer.setLayout(new MigLayout("flowy, ins 0"));
		createHtmlLinkTargetCombo(linkTargetContainer, "gaptop 10");


		return fNavigationViewComposite;
	}

	public NavigationLinkModel getModel() {
		return fLinkHandle;
	}


	@Override
	public String getText() {
		return Messages.d34;
	}

	@Override
	public String getTypeId() {
		return "NavigationLink";
	}

	@Override
	public void selectionChanged(final IAbstractNavigationElement element) {

		// A null element keeps the current anchor list input and only reselects its first entry.
		if (element == null) {
			fAnchorListView.selectFirstElement();
			return;
		}

		// Only the navigation page case is overridden here, so this code changes the anchor list
		// only for pages.
		element.accept(new INavigationElementVisitor.Adapter() {
			@Override
			public void visit(final INavigationPage navigationPage) {
				final INavigationPageContent navigationPageContent = navigationPage.getContentForCurrentLanguage();
				final IPage page = navigationPageContent.getPage();

				// Anchors come from the page's center content. The first one is selected so that
				// applyChanges has a target at once.
				final AnchorListRoot anchorListRoot = new AnchorListRoot(page.getCenterContent());
				fAnchorListView.setInput(anchorListRoot);
				fAnchorListView.selectFirstElement();
			}
		});

	}

	/**
	 * Needs createControl first. The tree selection comes from the stored navigation page. The
	 * anchor is looked up by id in the repository registered for the stored type id and then
	 * selected in the list.
	 */
	public void setOldLink(final NavigationLinkModel oldLink) {
		fLinkHandle = oldLink;

		setHtmlLinkTarget(oldLink.getHtmlLinkTarget());

		fNavigationView.select(fLinkHandle.getTargetNavigationPage());

		/*
		 * We have to ask the repository.
		 */
		fAnchorListView.select(InjectorProvider.getInstance(IRepoRegistry.class).getRepo(fLinkHandle.getTargetTypeId())
				.get(fLinkHandle.getTargetId()));

	}
}
