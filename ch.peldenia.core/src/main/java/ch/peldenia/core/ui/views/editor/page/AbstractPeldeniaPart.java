/*
 * Base for application parts; it forwards action binding and updating to two contributors, one for
 * global actions and one for part actions. The no-argument constructor takes both contributors
 * from InteractionEnvironment, while the two-argument constructor lets a caller inject its own.
 * Subclasses must supply the action bars, and the global contributor binds its actions into them
 * with this part as context. updateAllActions refreshes global actions before part actions, and
 * the final methods keep that delegation fixed for subclasses.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.interaction.services.action.IGlobalActionContributor;
import ch.peldenia.core.ui.interaction.services.action.IPartActionContributor;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.core.ui.views.IPeldeniaPart;

import java.util.List;

import org.eclipse.ui.IActionBars;

/**
 * Base class for all application view parts.
 * 
 */
public abstract class AbstractPeldeniaPart implements IPeldeniaPart {

	private final IGlobalActionContributor fGlobalContributor;
	/**
	 * Protected so that subclasses can reach the part contributor directly.
	 */
	protected final IPartActionContributor fPartActionContributor;

	public AbstractPeldeniaPart() {
		this(InteractionEnvironment.getGlobalActionContributor(), InteractionEnvironment.getPartActionContributor());
	}

	public AbstractPeldeniaPart(IGlobalActionContributor aGlobalContributor, IPartActionContributor aPartActionContributor) {
		this.fGlobalContributor = aGlobalContributor;
		this.fPartActionContributor = aPartActionContributor;
	}

	/**
	 * Reports this part to the UI service as activated; the service is looked up on every call.
	 */
	public void activated() {
		IUiService service = InjectorProvider.getInstance(IUiService.class);
		service.partActivated(this);
	}

	@Override
	public final void bindGlobalActions() {
		fGlobalContributor.bindGlobalActions(getActionBars(), this);
	}

	@Override
	public void bindPartActions(PartActionContributor.GroupName aGroupname, String aKey, IPeldeniaPart aContext) {
		fPartActionContributor.bindPartActions(aGroupname, aKey, aContext);
	}

	public void display(IPath aPath) {
		// just for subclasses
	}

	@Override
	public abstract IActionBars getActionBars();

	/**
	 * Defaults to the null actions from GlobalActions; subclasses override this to supply real
	 * ones.
	 */
	@Override
	public List<IPeldeniaAction> getGlobalActions() {
		return GlobalActions.createNullActions();
	}

	/**
	 * Every action counts as disabled unless a subclass overrides this.
	 */
	@Override
	public boolean isEnabled(IActionUpdate aActionUpdate) {
		return false;
	}

	/**
	 * Restores the latest focused control, from where the focus was taken away.
	 */
	public void restoreFocus() {
		// just for subclasses
	}

	@Override
	public final void updateAllActions(PartActionContributor.GroupName aGroupname) {
		updateGlobalAction();
		updatePartActions(aGroupname);
	}

	/**
	 * Unlike the other update methods this one is not final, so a subclass may change how global
	 * actions refresh.
	 */
	@Override
	public void updateGlobalAction() {
		fGlobalContributor.update();
	}

	@Override
	public final void updatePartActions(PartActionContributor.GroupName aGroupname) {
		fPartActionContributor.updatePartActions(aGroupname);
	}

}
