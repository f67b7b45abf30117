/*
 * Builds the scrolled form that fills a box editor: a one-column form body holding the
 * presentation properties section, followed by the container breadcrumb info. createPartControl
 * must run before refresh or saveNotification, because both forward to the properties section
 * created there. Both parts are collected in fDisposables, so dispose releases them together.
 */
package ch.peldenia.paragraph.box.ui;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.formtoolkit.IFormToolkitService;
import ch.peldenia.core.ui.controls.IImageProvider;
import ch.peldenia.paragraph.box.IBoxParagraph;
import ch.peldenia.paragraph.container.ui.ContainerBreadcrumbInfo;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class BoxView implements IDisposable {

	private final IBoxParagraph fParagraph;
	private final Disposables fDisposables = new Disposables();
	private ScrolledForm fForm;
	private BoxPresentationProperties fPresentationView;
	private ContainerBreadcrumbInfo fBreadcrumbInfo;

	public BoxView(final IBoxParagraph paragraph) {
		
		fParagraph = paragraph;
	}
	public void createPartControl(final Composite parent, final IImageProvider imageProvider) {
		
		final FormToolkit toolkit = 
			InjectorProvider.getInstance(IFormToolkitService.class).getFormToolkit();
		
		// The toolkit comes from the shared form-toolkit service, and dispose here releases only
		// this view's parts, not the toolkit.
		fForm = toolkit.createScrolledForm(parent);

		final TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 1;
		fForm.getBody().setLayout(layout);

		fPresentationView = new BoxPresentationProperties(
				fForm,
				toolkit,
				imageProvider,
				fParagraph);
		fPresentationView.createPartControl();
		fDisposables.add(fPresentationView);

		// Created after the properties section, so it sits below that section in the one-column
		// body.
		fBreadcrumbInfo = new ContainerBreadcrumbInfo(fForm, toolkit);
		fBreadcrumbInfo.createPartControl();
		fDisposables.add(fBreadcrumbInfo);
	}

	/*
	 * (non-Javadoc)
	 * @see ch.peldenia.util.model.dispose.IDisposable#dispose()
	 */
	public void dispose() {

		fDisposables.dispose();
	}
	public void refresh() {

		fPresentationView.refresh();
	}

	public void saveNotification() {

		fPresentationView.applyChanges();
	}
}
