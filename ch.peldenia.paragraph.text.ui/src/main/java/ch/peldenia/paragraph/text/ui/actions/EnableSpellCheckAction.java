/*
 * Drop-down toolbar action that switches spell checking in the text paragraph composer and offers
 * a radio menu for choosing the paragraph language. Clicking the button inverts the composer's
 * current state, stores the new flag on the paragraph in a data-service update, tells the composer
 * and swaps the icon. Picking a language first turns spell checking on, then switches the
 * dictionary, then stores the language. bind must run before run, update or the menu, because they
 * all read the bound context.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;
import ch.peldenia.ui.util.LabelEnumHelper;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class EnableSpellCheckAction extends
		AbstractPeldeniaAction<TextParagraphEditor> {

    public static final String ID = "composser.spellEnableAction";

    /**
     * Language menu currently shown; it is replaced on each getMenu call and set to null after
     * dispose.
     */
    private Menu fLanguageMenu;

    public EnableSpellCheckAction() {
	// The empty text and the drop-down style give a button with an attached arrow menu; the
	// checked state is true until update reads it from the composer.
	super("", AS_DROP_DOWN_MENU);
	setChecked(true);
	setVisibleOnMenu(false);
	setMenuCreator(createMenuCreator());
    }

    @Override
    public void bind(final IActionContext context) {
	super.bind(context);
	// The icon follows the flag stored on the paragraph at bind time, not the live composer state.
	setIcon(getContext().getParagraph()
		.isEnableSpellChecker());
    }

    @Override
    public void runWithEvent(final Event event) {
	// dropdown is the parent -> ignore if user clicked on the drop-down.
	if (event.detail == IAction.AS_DROP_DOWN_MENU)
	    return;
	// The new state is the inverse of what the composer reports, so repeated clicks alternate
	// between on and off.
	boolean enableSpellCkecker = !getContext().getComposer()
		.isSpellCheckEnabled();
	enableSpellCkecker(enableSpellCkecker);
    }

    @Override
    public void update() {
	// Once the composer widget is disposed, update does nothing, so a late update after the editor
	// closes touches no widget.
	if (getContext().getComposer().isDisposed())
	    return;
	setChecked(getContext().getComposer().isSpellCheckEnabled());
    }

    private void changeLanguage(final Language language) {
	// Choosing a language always enables spell checking, so the new dictionary is used right away.
	enableSpellCkecker(true);
	getContext().changeCurrentDictionary(language);
	// The language is stored in its own update, separate from the spell-check flag update made by
	// enableSpellCkecker.
	InjectorProvider.getInstance(IDataService.class).execute(
		new IUpdate() {
		    @Override
		    public void run(final IUpdateTransaction _transaction) {
			getContext().getParagraph()
				.changeLanguage(_transaction, language);
		    }
		});
    }

    private IMenuCreator createMenuCreator() {
	return new IMenuCreator() {

	    @Override
	    public void dispose() {
		if (fLanguageMenu == null) {
		    return;
		}
		fLanguageMenu.dispose();
		fLanguageMenu = null;
	    }

	    @Override
	    public Menu getMenu(final Control parent) {
		// Any previous menu is disposed first, so at most one language menu exists per action.
		dispose();
		fLanguageMenu = new Menu(parent);
		addItems();
		return fLanguageMenu;
	    }

	    @Override
	    public Menu getMenu(final Menu parent) {
		return null;
	    }

	    private void addItems() {
		// The sorted list is built from the paragraph's current language value; each entry becomes
		// one radio item.
		List<Language> enums = LabelEnumHelper
			.getSortedEnumList(getContext()
				.getParagraph().getlanguage());
		for (Language current : enums) {
		    addMenuItem(current);
		}
	    }

	    private void addMenuItem(final Language language) {
		MenuItem item = new MenuItem(fLanguageMenu, SWT.RADIO);
		item.setText(language.getLabel());
		// Only the item equal to the paragraph's current language starts selected.
		if (language.equals(getContext().getParagraph()
			.getlanguage())) {
		    // Mark the current selection.
		    item.setSelection(true);
		}
		item.addSelectionListener(new SelectionListener() {

		    @Override
		    public void widgetSelected(final SelectionEvent e) {
			changeLanguage(language);
		    }

		    @Override
		    public void widgetDefaultSelected(final SelectionEvent e) {
			// A default selection is handled exactly like a normal click.
			widgetSelected(e);
		    }

		});
	    }
	};
    }

    /**
     * Keeps the stored paragraph flag, the composer and the icon in step.
     */
    private void enableSpellCkecker(final boolean enabel) {
	setSpellCheckerEnabled(enabel);
	setIcon(enabel);
    }

    private void setIcon(final boolean enabel) {
	final String icon;
	if (enabel) {
	    icon = "/icons/spell_checker_on.png";
	} else {
	    icon = "/icons/spell_checker_off.png";
	}
	setImageDescriptor(Activator.getImageDescriptor(icon));
    }

    /**
     * The flag is written to the paragraph inside a data-service update, and then the composer is
     * switched directly.
     */
    private void setSpellCheckerEnabled(final boolean enable) {
	InjectorProvider.getInstance(IDataService.class).execute(
		new IUpdate() {
		    @Override
		    public void run(final IUpdateTransaction _transaction) {
			getContext().getParagraph()
				.changeEnabelSpellChecker(_transaction, enable);
		    }
		});
	getContext().getComposer().enableSpellCheck(enable);
    }
}
