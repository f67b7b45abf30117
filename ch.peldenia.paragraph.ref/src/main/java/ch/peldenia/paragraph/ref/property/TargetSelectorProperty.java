/*
 * Property editor for a ref paragraph's target: a navigation tree of pages sits next to a
 * paragraph list filtered to allowed ref targets. Selecting a page in the tree sets the list's
 * default selection, and selecting a paragraph writes its id into the new link model. On render,
 * the current target is preselected if it is alive; otherwise the first tree element is used. On
 * apply, the bridge returns a DefaultOperation holding both models and the link.
 */
package ch.peldenia.paragraph.ref.property;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.repository.paragraph.IParagraphProxyRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.controls.paragraphlist.IParagraphSelectionListener;
import ch.peldenia.core.ui.controls.paragraphlist.ParagraphSelector;
import ch.peldenia.core.ui.dialog.link.LinkTargetFilter;
import ch.peldenia.core.ui.views.navigation.INavigationSelectionChangeListener;
import ch.peldenia.core.ui.views.navigation.NavigationViewPresentation;
import ch.peldenia.paragraph.ref.model.IRefParagraph;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TargetSelectorProperty extends PeldeniaCustomProperty implements INavigationSelectionChangeListener {
	public static final String REF_PARAGRAPH_TREE = "RefParagraphTree";

	private final INavigationLink fLink;
	private final NavigationLinkModel fOldModel;
	private final NavigationLinkModel fNewModel;
	private NavigationViewPresentation fNavigationView;
	private ParagraphSelector fParagraphSelector;

	public TargetSelectorProperty(String id, IRefParagraph paragraph) {
		super(id);
		fLink = paragraph.getNavigationLink();
		// Both models are taken from the link at construction. Only fNewModel is changed, by the
		// paragraph list listener, and both are handed to DefaultOperation.
		fOldModel = fLink.getModel();
		fNewModel = fLink.getModel();
	}

	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		createUi(toolKit, parent, dialog);
		return new ApplyAdapterBridge() {
			@Override
			public IDialogOperation getOperation() {
				// The operation is built only when requested, so it carries fNewModel as the
				// selection left it by then.
				return new DefaultOperation(fOldModel, fNewModel, fLink);
			}
		};

	}

	public void selectionChanged(IAbstractNavigationElement linkable) {
		// The cast requires every element the tree reports to be a navigation page.
		INavigationPage page = (INavigationPage) linkable;
		fParagraphSelector.setDefaultSelection(page);

	}

	private void createUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		Composite navigationViewComposite = toolKit.createComposite(parent, SWT.NULL);
		navigationViewComposite.setLayoutData("grow, pushy, wrap");
		navigationViewComposite.setLayout(new MigLayout("fill"));
		toolKit.paintBordersFor(navigationViewComposite);

		Tree tree = toolKit.createTree(navigationViewComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		tree.setData("FormWidgetFactory.drawBorder", "treeBorder");
		tree.setLayoutData("grow, wmax 50%, h (100%-30)!");
		toolKit.paintBordersFor(tree);
		Tagger.tag(tree, REF_PARAGRAPH_TREE);
		fNavigationView = new NavigationViewPresentation();
		fNavigationView.createPartControl(tree, new LinkTargetFilter());
		// The list gets getFilter, so only paragraphs whose isAllowedRefTarget is true can be
		// chosen as targets.
		fParagraphSelector = new ParagraphSelector(toolKit, navigationViewComposite, getFilter());
		fParagraphSelector.getControl().setLayoutData("grow, wmax 50%, h (100%-30)!");

		fNavigationView.addSelectionChangeListener(this);
		fParagraphSelector.add(new IParagraphSelectionListener() {
			public void selectionChanged(IParagraphProxy selection) {
				fNewModel.setLink(selection.getId(), "ParagraphProxy");
			}
		});
		// setSelection runs last because it uses both fNavigationView and fParagraphSelector,
		// which exist only after the steps above.
		setSelection();

	}

	private ViewerFilter getFilter() {
		return new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// The cast requires the list to contain only paragraph proxies.
				IParagraphProxy paragraph = (IParagraphProxy) element;
				return paragraph.isAllowedRefTarget();
			}
		};
	}

	private void selectParagraph(IParagraphProxy target) {
		// The page holding the target is selected in the tree first, then the target itself in the
		// list.
		fNavigationView.select(NavigationHelpers.getNavigationPage(target));
		fParagraphSelector.select(target);

	}

	private void setDefaultSelection() {
		// Fallback when there is no live target: the first tree element is selected, read back as
		// a page, and given to the list as its default selection.
		fNavigationView.selectFirstElement();
		INavigationPage selection = (INavigationPage) fNavigationView.getSelectedElement();
		fParagraphSelector.setDefaultSelection(selection);
	}

	private void setSelection() {
		IParagraphProxyRepo repo = InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
				"ParagraphProxy");
		IParagraphProxy target = repo.get(fLink.getTargetId());
		// This uses the same liveness rule as RefParagraph.getTargetParagraph: a proxy that is
		// null or not alive leads to the default selection.
		if (target != null && target.isAlive()) {
			selectParagraph(target);
		} else {
			setDefaultSelection();
		}

	}

}
