/*
 * Wraps an existing JFace action so that it shows a fixed label but otherwise behaves as the
 * wrapped action. Every IAction method except getText and setText forwards to the wrapped action.
 * Running, enabling, checking or changing images therefore acts on that shared instance, and
 * anyone else holding it sees the change. The label is set once in the constructor and cannot
 * change afterwards.
 */
package ch.peldenia.core.ui.interaction.services.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;

public class LabelAction implements IAction {

	/**
	 * Receives every call except the text accessors; neither field is checked for null, so a null
	 * action makes each forwarding method throw NullPointerException.
	 */
	private final IAction fAction;
	/**
	 * Returned by getText in place of the wrapped action's text; it is never reassigned after
	 * construction.
	 */
	private final String fLabel;

	public LabelAction(String label, IAction action) {
		fLabel = label;
		fAction = action;
	}

	/**
	 * Listeners are attached to the wrapped action, so they hear its property events; this class
	 * fires none of its own, so no event ever reports the fixed label.
	 */
	@Override
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		fAction.addPropertyChangeListener(listener);
	}

	@Override
	public int getAccelerator() {
		return fAction.getAccelerator();
	}

	@Override
	public String getActionDefinitionId() {
		return fAction.getActionDefinitionId();
	}

	@Override
	public String getDescription() {
		return fAction.getDescription();
	}

	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		return fAction.getDisabledImageDescriptor();
	}

	@Override
	public HelpListener getHelpListener() {
		return fAction.getHelpListener();
	}

	@Override
	public ImageDescriptor getHoverImageDescriptor() {
		return fAction.getHoverImageDescriptor();
	}

	@Override
	public String getId() {
		return fAction.getId();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return fAction.getImageDescriptor();
	}

	@Override
	public IMenuCreator getMenuCreator() {
		return fAction.getMenuCreator();
	}

	@Override
	public int getStyle() {
		return fAction.getStyle();
	}

	/**
	 * Always the constructor label, even if the wrapped action's own text changes later.
	 */
	@Override
	public String getText() {
		return fLabel;
	}

	@Override
	public String getToolTipText() {
		return fAction.getToolTipText();
	}

	@Override
	public boolean isChecked() {
		return fAction.isChecked();
	}

	@Override
	public boolean isEnabled() {
		return fAction.isEnabled();
	}

	@Override
	public boolean isHandled() {
		return fAction.isHandled();
	}

	@Override
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		fAction.removePropertyChangeListener(listener);
	}

	@Override
	public void run() {
		fAction.run();
	}

	@Override
	public void runWithEvent(Event event) {
		fAction.runWithEvent(event);
	}

	@Override
	public void setAccelerator(int keycode) {
		fAction.setAccelerator(keycode);
	}

	@Override
	public void setActionDefinitionId(String id) {
		fAction.setActionDefinitionId(id);
	}

	@Override
	public void setChecked(boolean checked) {
		fAction.setChecked(checked);
	}

	@Override
	public void setDescription(String text) {
		fAction.setDescription(text);
	}

	@Override
	public void setDisabledImageDescriptor(ImageDescriptor newImage) {
		fAction.setDisabledImageDescriptor(newImage);
	}

	@Override
	public void setEnabled(boolean enabled) {
		fAction.setEnabled(enabled);
	}

	@Override
	public void setHelpListener(HelpListener listener) {
		fAction.setHelpListener(listener);
	}

	@Override
	public void setHoverImageDescriptor(ImageDescriptor newImage) {
		fAction.setHoverImageDescriptor(newImage);

	}

	@Override
	public void setId(String id) {
		fAction.setId(id);
	}

	@Override
	public void setImageDescriptor(ImageDescriptor newImage) {
		fAction.setImageDescriptor(newImage);
	}

	@Override
	public void setMenuCreator(IMenuCreator creator) {
		fAction.setMenuCreator(creator);
	}

	/**
	 * Rejects any new text so the label stays fixed; the wrapped action's text is not touched
	 * either.
	 */
	@Override
	public void setText(String text) {
		throw new UnsupportedOperationException(
				"setText is not supported on this IAction implementation");

	}

	@Override
	public void setToolTipText(String text) {
		fAction.setToolTipText(text);

	}

}
