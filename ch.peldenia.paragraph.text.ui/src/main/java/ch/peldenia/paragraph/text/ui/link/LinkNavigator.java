package ch.peldenia.paragraph.text.ui.link;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.html.HTMLAnchorElement;

/**
 * Handles a click with the Ctrl key held on a link element by running the
 * link navigation action, and shows a link cursor while hovering over a
 * navigable link with the Ctrl key held.
 */
public class LinkNavigator extends MouseAdapter implements MouseMoveListener {

	private final HyperComposerAdapter fComposer;

	public LinkNavigator(HyperComposerAdapter hyperComposerAdapter) {
		this.fComposer = hyperComposerAdapter;
	}

	@Override
	public void mouseDown(MouseEvent e) {
		
		// Navigation only happens on a Ctrl+click.
		if((e.stateMask & SWT.CTRL) == 0) return;
		
		// The action runs asynchronously, after the current mouse-down handling has returned.
		Display.getCurrent().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				IPeldeniaAction action = InteractionEnvironment.getPartActionContributor().getAction(
						PartActionContributor.GroupName.PARAGRAPH, "text.navigateLink");
				
				if(action.isEnabled()) {
					action.run();
				}
			}
		});
		
		
		
	}

	@Override
	public void mouseMove(MouseEvent e) {
		// Without Ctrl the cursor is left as it is, not reset.
		if((e.stateMask & SWT.CTRL) == 0) return;
		if (e.data instanceof org.w3c.dom.html.HTMLAnchorElement) {
			org.w3c.dom.html.HTMLAnchorElement link = (org.w3c.dom.html.HTMLAnchorElement) e.data;
			if(isNavigationLink(link)) {
				fComposer.setCursorLink();
			} else {
				fComposer.setCursorDefault();
			}
		} else {
			fComposer.setCursorDefault();
		}
	}
	
	/**
	 * Returns -1 for a non-numeric href, which is then looked up as a Link id.
	 */
	private int getId(String s) {
		int retVal = -1;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return retVal;
		}
	}
	
	/**
	 * <p>
	 * Checks if the given HTMLAnchorElement is a navigation link.
	 * Therefore the <code>Link</code> which is referenced by the
	 * id stored in the HTMLAnchorElement is retrieved. <br/>
	 * Most important: The LinkModel of the link must return <code>true</code>
	 * for its {@link LinkModel#isValidLink()} AND 
	 * for its {@link LinkModel#isNavigationLink()} or its {@link LinkModel#isWeblink()} method.
	 * </p> 
	 */
	private boolean isNavigationLink(HTMLAnchorElement link) {
		String href = link.getHref();
		int id = getId(href);
		// The anchor's href holds the numeric id of a Link entity. A missing entity counts as not
		// navigable.
		ILinkProxy lp = (ILinkProxy) InjectorProvider.getInstance(IRepoRegistry.class).getEntity("Link", id);
		if(lp == null) return false;
		LinkModel linkModel = lp.getLinkModel();
		if(!linkModel.isValidLink()) return false;
		if(!linkModel.isNavigationLink() && !linkModel.isWeblink()) return false;
		return true;
	}
	
}
