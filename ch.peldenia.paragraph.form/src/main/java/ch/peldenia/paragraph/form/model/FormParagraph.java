/*
 * Persistent form paragraph that owns an ordered list of rows, a layout design stored as an
 * ordinal, two display flags and a reference to an entity resolver holding the form's submit
 * actions. create() runs init() to set the flag defaults. completeAggregate() then picks the
 * design from the sidebar state, builds the resolver and its three actions if none exists, and
 * adds a default text field row to an empty form. Each mutator takes an IUpdateTransaction and
 * records the paragraph with trx.update; row and design changes also fire the notify events named
 * in IFormParagraph. copy() rebuilds all of this for a new parent inside the same transaction.
 */
package ch.peldenia.paragraph.form.model;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.internal.ParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.paragraph.form.generate.GeneratableFormParagraph;
import ch.peldenia.paragraph.form.model.action.IFormAction;
import ch.peldenia.paragraph.form.model.action.email.IEMailAction;
import ch.peldenia.paragraph.form.model.action.email.internal.EMailAction;
import ch.peldenia.paragraph.form.model.action.navigationlink.INavigationLinkAction;
import ch.peldenia.paragraph.form.model.action.navigationlink.internal.NavigationLinkAction;
import ch.peldenia.paragraph.form.model.action.weblink.IWebLinkAction;
import ch.peldenia.paragraph.form.model.action.weblink.internal.WebLinkAction;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.row.Row;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.collection.CollectionUtil;

import java.util.Iterator;
import java.util.Set;

public class FormParagraph extends AbstractParagraphImpl implements IFormParagraph {

	/**
	 * Delegates to the currently selected form action only, so only that action's dependent pages
	 * are added to result.
	 */
	public void addDependantPages(Set<INavigationPage> result) {
		getFormAction().addDependantPages(result);
	}

	/**
	 * The constructor does not call init(), so this factory is what turns the reset button off and
	 * the required-field markers on; a bare new FormParagraph() leaves both false.
	 */
	public static FormParagraph create() {
		FormParagraph result = new FormParagraph();
		result.init();
		return result;
	}

	/**
	 * Persistent reference to the resolver that holds the email, web link and navigation link
	 * actions. It stays empty until completeFormActionResolver or copy sets it, and the action
	 * getters dereference it directly.
	 */
	private final IPersistentRef<IEntityResolver> fFormAction = new PersistentRef<IEntityResolver>(
			EntityResolver.class.getSimpleName());
	private ICompositeList<IRow> fRows;
	private boolean fResetButton;
	/**
	 * Ordinal of a DesignType constant. getDesign indexes DesignType.values() with it, so it must
	 * stay within that range and is tied to the constants' declaration order. It is 0 until
	 * completeAggregate or copy sets it.
	 */
	private int fDesignOrdinal;
	private boolean fShowRequiredFields;

	public FormParagraph() {
		// Every instance creates its row list here; copy() replaces the list on the copy with one
		// created through the transaction.
		fRows = createPersistentList(Row.class.getSimpleName());
	}

	@Override
	public void addRow(IUpdateTransaction trx, int pos, IRow row) {
		// Out-of-range positions are clamped to the end: with 3 rows, pos 7 inserts at index 3.
		// The ROW_ADDED event still carries pos as passed.
		fRows.add(trx, Math.min(pos, getRowCount()), row);
		trx.update(this);
		notify(trx, ROW_ADDED, pos);
	}

	@Override
	public void addRow(IUpdateTransaction trx, IRow row) {
		// Appends, since the current row count is the insert index.
		addRow(trx, getRowCount(), row);
	}

	public IGeneratableParagraph asGenerateble() {
		return new GeneratableFormParagraph(this);
	}

	@Override
	public void changeCurrentActionType(IUpdateTransaction trx, String typeId) {
		getFormActionResolver().changeCurrent(trx, typeId);
	}

	@Override
	public void changeDesign(IUpdateTransaction trx, DesignType newDesign) {
		// Only the ordinal is stored; DESIGN_CHANGED is sent with a null payload.
		setDesign(newDesign.ordinal());
		trx.update(this);
		notify(trx, DESIGN_CHANGED, null);
	}

	@Override
	public void changeResetButton(IUpdateTransaction trx, boolean value) {
		// Unlike changeDesign, this method and changeShowRequiredFields record the change but send
		// no notification.
		setResetButton(value);
		trx.update(this);
	}

	@Override
	public void changeShowRequiredFields(IUpdateTransaction trx, boolean value) {
		setShowRequiredFields(value);
		trx.update(this);
	}

	public void completeAggregate(IUpdateTransaction trx) {
		// Sidebar paragraphs get a single column and all others two columns, whatever design was
		// set before.
		if (getParagraphProxy().isInSidebar()) {
			setDesign(DesignType.SINGLE_COLUMN.ordinal());
		} else {
			setDesign(DesignType.DOUBLE_COLUMN.ordinal());
		}

		completeFormActionResolver(trx);

		// An empty form receives one text field row at position 0, so completion never leaves a
		// form without rows.
		addRowIfEmpty(trx);

		trx.update(this);
	}

	@Override
	public void completeFormActionResolver(IUpdateTransaction trx) {

		IEntityResolver existing = getFormActionResolver();

		// Returns early when a resolver is already set, so repeated calls keep the existing
		// actions and the current selection.
		if (existing != null) {
			return;
		}

		final IEntityResolver formAction = EntityResolver.create(this);

		trx.save(formAction);
		fFormAction.set(formAction);

		// Each action is created against the resolver, saved and completed before it is added to
		// the resolver.
		EMailAction eMailAction = EMailAction.create(formAction);

		trx.save(eMailAction);

		eMailAction.completeAggregate(trx);

		formAction.add(trx, eMailAction);

		// The email action becomes the current action, so getFormAction returns it until
		// changeCurrentActionType selects another type. The web link and navigation link actions
		// below are added but not selected.
		formAction.changeCurrent(trx, eMailAction.getTypeId());
		
		WebLinkAction webLinkAction = WebLinkAction.create(formAction);
		
		trx.save(webLinkAction);
		
		webLinkAction.completeAggregate(trx);
		
		formAction.add(trx, webLinkAction);

		NavigationLinkAction navigtionLinkAction = NavigationLinkAction
				.create(formAction);
		
		trx.save(navigtionLinkAction);
		
		navigtionLinkAction.completeAggregate(trx);
		
		formAction.add(trx, navigtionLinkAction);

		trx.update(this);
	}

	@Override
	public boolean containsCaptcha() {
		// Linear scan that stops at the first row whose element has the captcha type id; an empty
		// form returns false.
		for (IRow row : CollectionUtil.iterableIterator(fRows.iterator())) {
			if (row.getElement().getTypeId()
					.equals("ch.peldenia.paragraph.form.Captcha"))
				return true;
		}
		return false;
	}

	@Override
	public IParagraphImpl copy(IUpdateTransaction trx, final IEntity parent) {
		// create() applies the init() defaults, which the flag copies below then overwrite.
		final FormParagraph result = FormParagraph.create();
		result.setParent(parent);
		trx.save(result);

		// Replaces the list made by the constructor with one created through the transaction for
		// the saved copy, then fills it with per-row copies whose parent is the copy.
		result.fRows = trx.createCompositeList(Row.class.getSimpleName(), result);
		for (int i = 0; i < getRowCount(); i++) {
			IRow row = getRowElement(i);
			result.fRows.add(trx, row.copy(trx, result));
		}

		result.setDesign(getDesignOrdinal());
		result.setResetButton(isResetButton());
		result.setShowRequiredFields(isShowRequiredFields());

		// Decides the design again when the transaction runs its copy action. A copy placed in a
		// sidebar is forced to a single column; otherwise it takes this paragraph's design
		// ordinal.
		trx.executeCopyAction(new Runnable() {
			@Override
			public void run() {

				if (result.getParagraphProxy().isInSidebar()) {
					result.setDesign(DesignType.SINGLE_COLUMN.ordinal());
				} else {
					result.setDesign(fDesignOrdinal);
				}
			}
		});

		// The copy gets its own copied resolver instead of sharing this paragraph's reference.
		final IEntityResolver resolverCopy = getFormActionResolver().copy(trx,
				result);
		result.setFormActionResolver(resolverCopy);

		trx.update(result);

		return result;
	}

	@Override
	public DesignType getDesign() {
		// Throws ArrayIndexOutOfBoundsException if the stored ordinal is outside DesignType's
		// range.
		return DesignType.values()[fDesignOrdinal];
	}

	@Override
	public IEMailAction getEMailFormAction() {
		return (IEMailAction) getFormActionResolver().getForTypeId(
				"ch.peldenia.paragraph.form.action.email");

	}

	@Override
	public IFormAction getFormAction() {
		return (IFormAction) getFormActionResolver().getCurrentEntity();

	}

	@Override
	public int getFormActionResolverId() {
		// Reads the object id held by the reference without calling get().
		return fFormAction.getObjectId();
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public INavigationLinkAction getNavigationLinkAction() {
		return (INavigationLinkAction) getFormActionResolver().getForTypeId(
				"ch.peldenia.paragraph.form.model.action.navigationlink");
	}

	@Override
	public IParagraphProxy getParagraphProxy() {
		// The cast requires the parent to be an IParagraphProxy. As a side effect, each call turns
		// on vertical scrollbars when the parent is the concrete ParagraphProxy.
		IParagraphProxy result = (IParagraphProxy) super.getParent();
		if (result instanceof ParagraphProxy) {
			((ParagraphProxy) result).setShowVerticalScrollbars(true);
		}
		return result;
	}

	public IPropertyDescription getPropertyDesc(
			IPropertyDescription baseDescription) {
		return new FormParagraphProperties(this).getPropertyDesc(baseDescription);
	}

	@Override
	public int getRowCount() {
		return fRows.size();
	}

	public IRow getRowElement(int pos) {
		return fRows.get(pos);
	}

	@Override
	public Iterator<IRow> getRowListIterator() {
		return fRows.iterator();
	}

	@Override
	public String getTypeId() {
		// Same string as IFormParagraph.TYPE_ID.
		return "ch.peldenia.paragraph.formParagraph";
	}

	@Override
	public IWebLinkAction getWebLinkAction() {
		return (IWebLinkAction) getFormActionResolver().getForTypeId(
				"ch.peldenia.paragraph.form.model.action.weblink");
	}

	@Override
	public int indexOfRow(IRow row) {
		return fRows.indexOf(row);
	}

	@Override
	public void init() {
		super.init();
		// Defaults: no reset button, and required fields are shown.
		setResetButton(false);
		setShowRequiredFields(true);

	}

	@Override
	public boolean isResetButton() {
		return fResetButton;
	}

	@Override
	public boolean isShowRequiredFields() {
		return fShowRequiredFields;
	}

	@Override
	public Iterator<IRow> iterator() {
		return getRowListIterator();
	}

	@Override
	public int moveRow(IUpdateTransaction trx, IRow row, int pos) {
		// Returns the old index. The insert position applies to the list after removal: with rows
		// A, B, C, moving A to 2 removes index 0 to give B, C, then inserts to give B, C, A, and
		// returns 0.
		int result = indexOfRow(row);
		fRows.remove(trx, result);
		fRows.add(trx, pos, row);
		trx.update(this);

		notify(trx, ROW_MOVED, pos);
		return result;
	}

	public boolean needsPhp() {
		return true;
	}

	@Override
	public void removeRow(IUpdateTransaction trx, IRow row) {
		// The collection removes the row and picks the element to select next; ROW_REMOVED carries
		// that element's index in the shortened list.
		IRow next = fRows.removeAndGetNextSelectableElement(trx, row);
		int removeFrom = fRows.indexOf(next);
		trx.update(this);

		notify(trx, ROW_REMOVED, removeFrom);
	}

	/**
	 * Counterpart of getFormActionResolverId: it sets the reference by object id alone.
	 */
	public void setFormActionResolverId(int objectId) {
		fFormAction.setObjectId(objectId);
	}

	private void addRowIfEmpty(IUpdateTransaction tx) {
		if (!fRows.isEmpty()) {
			return;
		}
		// FormFactory adds the new text field row at index 0.
		FormFactory.addNewRow(this, "ch.peldenia.paragraph.form.TextField", 0,
				tx);
	}

	private int getDesignOrdinal() {
		return fDesignOrdinal;
	}

	private IEntityResolver getFormActionResolver() {
		return fFormAction.get();
	}

	private void setDesign(int designOrdinal) {
		fDesignOrdinal = designOrdinal;
	}

	private void setFormActionResolver(IEntityResolver resolver) {
		fFormAction.set(resolver);
	}


	private void setResetButton(boolean resetButton) {
		fResetButton = resetButton;
	}

	private void setShowRequiredFields(boolean value) {
		fShowRequiredFields = value;
	}
}
