package ch.peldenia.presentation;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.preferences.ThemeManagerAdapter;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackDropResult;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * A small stack presentation that can be plugged into the workbench. Parts
 * with the same id share one tab; the most recently added part of a tab is
 * the one shown.
 */
public class SimpleStackPresentation extends StackPresentation implements
		IPresentation {

	/*
	 * The defaultColors are used before the themes are set and during
	 * manipulation of the presentation in the host
	 */
	private static final DefaultTabFolderColors defaultColors = new DefaultTabFolderColors();

	/**
	 * Keeps the selected tab's colors in step with the shell's activation. The folder's dispose
	 * listener removes it again because the shell outlives the folder.
	 */
	private final ShellListener shellListener = new ShellAdapter() {
		@Override
		public void shellActivated(ShellEvent e) {
			shellActive(true);
		}

		@Override
		public void shellDeactivated(ShellEvent e) {
			shellActive(false);
		}
	};

	/**
	 * The listener for any tab selections: selects the tab's part in the site.
	 */
	private final Listener tabSelectionListener = new Listener() {
		public void handleEvent(Event event) {
			tabSelected((CTabItem) event.item);
		}
	};

	/**
	 * The active state of this presentation.
	 */
	private int fActive;

	/**
	 * Whether the shell is activated or not.
	 */
	private boolean fShellActive = false;

	/**
	 * The colors per activation state, used while the shell is active.
	 */
	private final DefaultTabFolderColors activeShellColors[] = {
			defaultColors, defaultColors, defaultColors 
	};

	/**
	 * The colors per activation state, used while the shell is inactive.
	 */
	private final DefaultTabFolderColors inactiveShellColors[] = {
			defaultColors, defaultColors, defaultColors 
	};

	/**
	 * The underlying CTabFolder, to which this SWT interface delegates.
	 */
	private final CTabFolder fTabFolder;

	/**
	 * The currently visible tab content.
	 */
	private TabItem fCurrentItem;

	/**
	 * map from part id -> TabItem
	 */
	private final Map<String, TabItem> fTabs = new HashMap<String, TabItem>();

	/**
	 * The theme preferences, for tab colors and font.
	 */
	private final ThemeManagerAdapter themePreferences = new ThemeManagerAdapter(
			PlatformUI.getWorkbench().getThemeManager());

	/**
	 * The listener registered with the theme preferences.
	 */
	private final DefaultThemeListener themeListener;

	/**
	 * Constructs a new instance of <code>SimpleStackPresentation</code>.
	 * 
	 * @param parent
	 *            The parent of the tab folder created by the stack.
	 * @param stackSite
	 *            The site of the stack that will be controlled by this object.
	 */
	protected SimpleStackPresentation(Composite parent,
			IStackPresentationSite stackSite) {
		super(stackSite);
		fTabFolder = new CTabFolder(parent, 264192);
		fTabFolder.getShell().addShellListener(shellListener);
		fShellActive = fTabFolder.getDisplay().getActiveShell() == fTabFolder.getShell();
		fTabFolder.addListener(SWT.Selection, tabSelectionListener);
		fTabFolder.setLayout(new FillLayout());
		fTabFolder.setSimple(false);

		// add listener to change settings on theme change or preference change
		themeListener = new DefaultThemeListener(this, themePreferences);
		themePreferences.addListener(themeListener);

		// dispose the tabs and remove the shell and theme listeners on dispose
		fTabFolder.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				presentationDisposed();
				fTabFolder.getShell().removeShellListener(shellListener);
				themePreferences.removeListener(themeListener);
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#addPart(org.eclipse.ui.presentations.IPresentablePart,
	 *      java.lang.Object)
	 */
	@Override
	public void addPart(IPresentablePart newPart, Object cookie) {
		// Intentionally empty
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#dispose()
	 */
	@Override
	public void dispose() {
		fTabFolder.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#dragOver(org.eclipse.swt.widgets.Control,
	 *      org.eclipse.swt.graphics.Point)
	 */
	@Override
	public StackDropResult dragOver(Control currentControl, Point location) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#getActive()
	 */
	@Override
	public int getActive() {
		return fActive;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#getControl()
	 */
	@Override
	public Control getControl() {
		return fTabFolder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#getTabList(org.eclipse.ui.presentations.IPresentablePart)
	 */
	@Override
	public Control[] getTabList(IPresentablePart part) {
		CTabItem selection = fTabFolder.getSelection();
		TabItem item = (TabItem) selection.getData(TabItem.KEY_TAB_DATA); 
		return new Control[] { item.getPart().getControl() };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#removePart(org.eclipse.ui.presentations.IPresentablePart)
	 */
	@Override
	public void removePart(IPresentablePart oldPart) {
		// Parts with equal ids share one tab. The tab is disposed and dropped from the map only
		// once its last part is gone; until then getPart() returns the next part in its list.
		String id = getPartId(oldPart);
		TabItem item = fTabs.get(id);
		if (item == null) {
			return;
		}

		item.removePart(oldPart);
		if (item.hasParts()) {
			return;
		}

		item.dispose();
		fTabs.remove(id);
		return;
	}

	/**
	 * Selects the next tab. If the currently selected tab is the last one, the
	 * first tab is selected.
	 */
	public void selectNextTab() {
		// Wraps around: with 3 tabs and index 2 selected, 3 equals the count and tab 0 is taken.
		// With no selection the index is -1, which also gives tab 0.
		if (fTabFolder.getItemCount() == 0) {
			return;
		}
		int newIndex = fTabFolder.getSelectionIndex() + 1;
		int selectionIndex = newIndex == fTabFolder.getItemCount() ? 0 : newIndex;
		fTabFolder.setSelection(selectionIndex);
		// setSelection raises no Selection event, so the newly selected part is passed on here.
		tabSelected(fTabFolder.getSelection());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#selectPart(org.eclipse.ui.presentations.IPresentablePart)
	 */
	@Override
	public void selectPart(IPresentablePart toSelect) {
		// Reselecting the part already on top does nothing. Any other selection hides the previous
		// part first, even when the folder is already disposed.
		if (fCurrentItem != null) {
			if (toSelect == fCurrentItem.getPart()) {
				return;
			}

			fCurrentItem.setVisible(false);
		}

		if (fTabFolder.isDisposed()) {
			return;
		}

		// A null part only hides the previous one.
		if (toSelect != null) {
			toSelect.setVisible(true);
			fTabFolder.setVisible(true);

			String id = getPartId(toSelect);
			TabItem item = fTabs.get(id);
			// The first part with this id creates its tab. create already stores the part, but
			// addPart below still has to run because it sets the tab's text and image.
			if (item == null) {
				item = TabItem.create(fTabFolder, id, toSelect, tabSelectionListener);
				fTabs.put(id, item);
			}

			// update TabItem with new part
			item.addPart(toSelect);
			fCurrentItem = item;
			fTabFolder.setSelection(item.getCItem());
		}

		updatePartBounds();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#setActive(int)
	 */
	@Override
	public void setActive(int newState) {
		// Stored before updateColors, which indexes the color tables with it.
		fActive = newState;
		updateColors();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#setBounds(org.eclipse.swt.graphics.Rectangle)
	 */
	@Override
	public void setBounds(Rectangle bounds) {
		fTabFolder.setBounds(bounds);
		if (fCurrentItem != null) {
			updatePartBounds();
		}
	}

	/**
	 * @param colors
	 *            a DefaultTabFolderColors object.
	 * @param activationState
	 *            the activation state the colors are used for.
	 */
	public void setColors(DefaultTabFolderColors colors, int activationState) {
		// The same colors apply for both shell states.
		setColors(colors, activationState, true);
		setColors(colors, activationState, false);
	}

	/**
	 * @param colors
	 *            a DefaultTabFolderColors object.
	 * @param activationState
	 *            the activation state the colors are used for.
	 * @param shellActive
	 *            a shell activation state.
	 */
	public void setColors(DefaultTabFolderColors colors,
			int activationState, boolean shellActive) {
		// activationState must be 0, 1 or 2, the size of both color tables.
		Assert.isTrue(activationState < activeShellColors.length);
		if (shellActive)
			activeShellColors[activationState] = colors;
		else
			inactiveShellColors[activationState] = colors;
		// Colors are applied at once only if they belong to the activation and shell state on
		// screen. Otherwise they wait for the next setActive or shell event.
		if (activationState == getActive() && fShellActive == shellActive)
			updateColors();
	}

	/**
	 * Set the font for the tab
	 */
	public void setFont(Font font) {
		// Identity check: an equal but distinct Font object still triggers the update.
		if (font != fTabFolder.getFont()) {
			fTabFolder.setFont(font);
			// Must follow setFont, because computeTabHeight measures with the control's current
			// font.
			fTabFolder.setTabHeight(computeTabHeight());
			fTabFolder.layout();
			fTabFolder.redraw();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#setState(int)
	 */
	@Override
	public void setState(int state) {
		// No-op
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.presentations.StackPresentation#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean isVisible) {
		fTabFolder.setVisible(isVisible);

		// The part comes from the site, not from fCurrentItem.
		IPresentablePart current = getSite().getSelectedPart();
		if (current != null) {
			current.setVisible(isVisible);
		}

		if (isVisible) {
			updatePartBounds();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.presentations.StackPresentation#showPaneMenu()
	 */
	@Override
	public void showPaneMenu() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.presentations.StackPresentation#showSystemMenu()
	 */
	@Override
	public void showSystemMenu() {
	}

	/**
	 * calculate the tab height
	 * 
	 * @return the tab height
	 */
	protected int computeTabHeight() {
		GC gc = new GC(getControl());
		// Example: a font height of 14 gives a tab height of 22.
		int tabHeight = Math.max(-1, gc.getFontMetrics().getHeight());
		gc.dispose();

		return tabHeight + 8;
	}

	/**
	 * the presentation was disposed, dispose all tab items
	 */
	protected void presentationDisposed() {
		for (TabItem item : fTabs.values()) {
			item.dispose();
		}
	}

	/**
	 * Handles the shell activation/deactivation.
	 * 
	 * @param activation
	 *            <code>true</code> if the shell should look active,
	 *            <code>false</code> if it should look inactive.
	 */
	protected void shellActive(boolean activation) {
		fShellActive = activation;
		updateColors();
	}

	/**
	 * handles any tab presses by selecting the tab's part in the site
	 */
	protected void tabSelected(CTabItem cItem) {
		// Every CTabItem made by TabItem.create carries its TabItem under KEY_TAB_DATA.
		TabItem item = (TabItem) cItem.getData(TabItem.KEY_TAB_DATA);
		getSite().selectPart(item.getPart());
	}

	/**
	 * @return the current tab height
	 */
	private int getCurrentTabHeight() {
		// 4 pixels more than the folder's tab height; updatePartBounds uses it as the part's top
		// offset.
		return fTabFolder.getTabHeight() + 4;
	}

	/**
	 * @param part
	 *            A part in this stack.
	 * @return The id of the presentable part.
	 */
	private String getPartId(IPresentablePart part) {
		// Works only for the workbench's PresentablePart; any other IPresentablePart fails this
		// cast. Parts whose references share an id share a tab.
		return ((PresentablePart) part).getPane().getPartReference().getId();
	}

	/**
	 * Update the gradient colors depending on the state of the stack. This
	 * method only updates the selected tab's colors.
	 */
	private void updateColors() {
		// Only the selected tab is recolored. The table is picked by shell state and the entry by
		// activation state.
		DefaultTabFolderColors currentColors = fShellActive ? activeShellColors[getActive()] : inactiveShellColors[getActive()];
		fTabFolder.setSelectionForeground(currentColors.foreground);
		// CTabFolder wants one fewer percentage than background colors, which the theme listener
		// supplies.
		fTabFolder.setSelectionBackground(currentColors.background, currentColors.percentages, currentColors.vertical);
	}

	/**
	 * Updates the current part's bounds to make them fit into the tab.
	 */
	private void updatePartBounds() {
		// Example: folder bounds (0, 0, 100, 80) and tab height 20 give part bounds (3, 24, 94,
		// 53), leaving 3 pixels at the left, right and bottom.
		Rectangle newbounds = new Rectangle(fTabFolder.getBounds().x + 3,
				fTabFolder.getBounds().y + getCurrentTabHeight(),
				fTabFolder.getBounds().width - 6, fTabFolder.getBounds().height
						- fTabFolder.getTabHeight() - 7);

		if (fCurrentItem == null) {
			return;
		}

		fCurrentItem.getPart().setBounds(newbounds);
	}
}
