package ch.peldenia.core.ui.actions;

import ch.peldenia.core.services.action.IActionService;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.LegacyActionTools;

/**
 * Base class of the actions of the application. An action is bound to a context of type T, which
 * decides about its enablement on every {@link #update()}. By default an action shows on the main
 * toolbar and on the menu, in the center group of a context menu.
 * 
 * @param <T>
 *            the type of context the action works on
 */
public abstract class AbstractPeldeniaAction<T extends IActionContext> extends Action implements IPeldeniaAction {

	/**
	 * Converts an accelerator text such as "Ctrl+B" into the SWT key code of the accelerator.
	 * 
	 * @return the accelerator, 0 if the text is not a valid accelerator
	 */
	public static int convertAcceleratorTextToInt(final String acceleratorText) {
		return LegacyActionTools.convertAccelerator(acceleratorText);
	}

	private T fContext;
	private PositionHint fHint = PositionHint.CENTER;
	private boolean fVisibleOnMenu = true;
	private boolean fVisibleOnToolbar = true;
	private String fToolBarId = IActionService.MAIN_BAR;
	private String fToolBarGroupId;
	private String fRetargetActionId;
	private boolean fSupportsMultiSelection;

	public AbstractPeldeniaAction() {
		super();
	}

	public AbstractPeldeniaAction(final String text) {
		super(text);
	}

	public AbstractPeldeniaAction(final String text, final int style) {
		super(text, style);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void bind(final IActionContext context) {
		fContext = (T) context;
	}

	/**
	 * Releases the bound context. Subclasses that hold more call super and release theirs.
	 */
	public void dispose() {
		fContext = null;
	}

	/**
	 * @return the context the action is bound to, null before the first bind
	 */
	public T getContext() {
		return fContext;
	}

	@Override
	public void update() {
		// An unbound action has nobody to run on.
		if (fContext == null) {
			setEnabled(false);
			return;
		}
		setEnabled(fContext.isEnabled(this));
	}

	@Override
	public PositionHint getHint() {
		return fHint;
	}

	@Override
	public void setPositionHint(final PositionHint hint) {
		fHint = hint;
	}

	@Override
	public boolean isVisibbleOnMenu() {
		return fVisibleOnMenu;
	}

	@Override
	public void setVisibleOnMenu(final boolean visible) {
		fVisibleOnMenu = visible;
	}

	@Override
	public boolean isVisibleOnToolbar() {
		return fVisibleOnToolbar;
	}

	@Override
	public void setVisibleOnToolbar(final boolean visible) {
		fVisibleOnToolbar = visible;
	}

	@Override
	public String getToolBarId() {
		return fToolBarId;
	}

	@Override
	public void setToolBarId(final String toolBarId) {
		fToolBarId = toolBarId;
	}

	@Override
	public String getToolBarGroupId() {
		return fToolBarGroupId;
	}

	@Override
	public void setToolBarGroupId(final String toolBarGroupId) {
		fToolBarGroupId = toolBarGroupId;
	}

	@Override
	public String getRetargetActionId() {
		return fRetargetActionId;
	}

	@Override
	public void setRetargetActionId(final String retargetActionId) {
		fRetargetActionId = retargetActionId;
	}

	@Override
	public boolean isRetargetActionHandler() {
		return fRetargetActionId != null && fRetargetActionId.length() > 0;
	}

	@Override
	public boolean supportsMultiSelection() {
		return fSupportsMultiSelection;
	}

	@Override
	public void setSupportsMultiSelection(final boolean supportsMultiSelection) {
		fSupportsMultiSelection = supportsMultiSelection;
	}

	/**
	 * @return the id under which the context knows the command of this action
	 */
	protected String getActionId() {
		return getId();
	}
}
