/*
 * Page types of ImageSelectionWizard; each builds its page from an IWizardContext and gives the
 * dialog page size that the helper applies. The choose and cut pages use 1024 x 600, and the
 * action page uses 600 x 500.
 */
package ch.peldenia.core.ui.dialog.image.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.graphics.Point;

/**
 * Page types useable with the wizard {@link ImageSelectionWizard}
 * 
 */
public enum ImageWizardPage {
	wpChoose {
		@Override
		public WizardPage createPage(final IWizardContext context) {
			// The cut-support flag decides whether the choose page offers Next.
			return new ChooseImagePage(context.getImageRegistry(), context.getUsageHandle(), context.getMediaDisplayFilter(),
				context.isCutSupportEnabled());
		}

		@Override
		public Point getPageSize() {
			return new Point(1024, 600);
		}
	},
	wpCut {
		@Override
		public WizardPage createPage(final IWizardContext context) {
			// The action-support flag decides whether the cut page offers Next.
			return new CutImagePage(context.getImageRegistry(), context.getUsageHandle(), context.isActionSupportEnabled());
		}

		@Override
		public Point getPageSize() {
			return new Point(1024, 600);
		}
	},
	wpAction {
		@Override
		public WizardPage createPage(final IWizardContext context) {
			return new ImageActionPage(context.getImageRegistry(), context.getUsageHandle());
		}

		@Override
		public Point getPageSize() {
			return new Point(600, 500);
		}
	};

	public abstract WizardPage createPage(IWizardContext context);

	public abstract Point getPageSize();
}
