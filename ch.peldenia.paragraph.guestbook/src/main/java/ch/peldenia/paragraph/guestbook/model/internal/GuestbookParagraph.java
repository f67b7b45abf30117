/*
 * Guestbook paragraph model that keeps its form fields as a persistent list of guestbook rows plus
 * a few scalar display settings. Each row is inserted at the index given by its GuestbookElements
 * ordinal, and every lookup reads fRows.get(ordinal), so row position and element identity must
 * stay in step. completeAggregate fills a fresh paragraph with defaults and builds each row
 * through GuestbookRowFactory, which hands the row back through addRow. The change methods then
 * edit a scalar setting or a row's visibility inside an update transaction, while apply and
 * isIdentical transfer or compare the optional rows' visibility. copy duplicates settings and rows
 * into a new paragraph and settles its design in a deferred copy action.
 */
package ch.peldenia.paragraph.guestbook.model.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.paragraph.form.model.DesignType;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.textfield.ITextField;
import ch.peldenia.paragraph.guestbook.generate.GeneratableGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.model.GuestbookElements;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.model.row.GuestbookRow;
import ch.peldenia.paragraph.guestbook.model.row.IGuestbookRow;
import ch.peldenia.paragraph.guestbook.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuestbookParagraph extends AbstractParagraphImpl implements IGuestbookParagraph {
	
	/**
	 * Used only by completeAggregate; copy takes the source's value instead.
	 */
	private static final int DEFAULT_ENTRIES_PER_PAGE = 5;

	/**
	 * Combined with the proxy id to give each paragraph its own data file, e.g. proxy id 42 gives
	 * "guestbookData42.php".
	 */
	private static final String DATA_FILE_PREFIX = "guestbookData";

	/**
	 * Builds the paragraph and runs init before returning it; copy relies on this to get a ready
	 * instance.
	 */
	public static GuestbookParagraph create() {
		GuestbookParagraph paragraph = new GuestbookParagraph();
		paragraph.init();
		return paragraph;
	}

	/**
	 * Holds every row, hidden ones included, at the index of its element's ordinal; copy replaces
	 * this list in the result with one created through the transaction.
	 */
	private ICompositeList<IGuestbookRow> fRows = createPersistentList(GuestbookRow.class.getSimpleName());
	
	// entries per Page
	private int fEntriesPerPage;
	
	// design
	private int fDesignOrdinal;

	// zeige Pflichtfelder
	private boolean fShowRequiredFields;
	
	// zeige Einträge
	private boolean fShowEntries; 

	// reset Button
	private boolean fResetButton;

	// notification mail on a new entry
	private boolean fSendEmailNotification;


	/**
	 * Rejects every dropped object, whatever its source.
	 */
	public boolean acceptDrop(Object source) {
		return false;
	}

	/**
	 * Marks the paragraph updated after the insert so the list change is written with the
	 * transaction; GuestbookRowFactory calls this for each new row.
	 */
	public void addRow(IUpdateTransaction trx, int index, IGuestbookRow row) {
		fRows.add(trx, index, row);
		trx.update(this);
	}

	@Override
	public void apply(IUpdateTransaction trx, IGuestbookParagraph tgt) {
		// Transfers only the visibility of the eight optional rows; the name and message rows and
		// the scalar settings are left unchanged on tgt.
		tgt.changeDropDownTitleActive(trx, isDropDownTitleActive());
		tgt.changeEmailActive(trx, isEmailActive());
		tgt.changeWebsiteActive(trx, isWebsiteActive());		
		tgt.changeLocationActive(trx, isLocationActive());
		tgt.changeDateTimeActive(trx, isDateTimeActive());
		tgt.changeIpActive(trx, isIpActive());
		tgt.changeTitleActive(trx, isTitleActive());
		tgt.changeCaptchaActive(trx, isCaptchaActive());
	}

	public IGeneratableParagraph asGenerateble() {
		return new GeneratableGuestbookParagraph(this);
	}

	@Override
	public void changeCaptchaActive(IUpdateTransaction trx, boolean show) {
		// The change...Active methods only toggle the row's visibility; unlike the scalar setters
		// they neither call trx.update(this) nor send "guestbookPropertyChanged".
		fRows.get(GuestbookElements.captcha.ordinal()).changeVisible(trx, show);
	}

	@Override
	public void changeDateTimeActive(IUpdateTransaction trx, boolean show) {
		fRows.get(GuestbookElements.date.ordinal()).changeVisible(trx, show);
	}

	public void changeDesign(IUpdateTransaction trx, DesignType type) {
		// Stores the enum as its ordinal, then follows the same update-and-notify pattern as the
		// other scalar setters.
		setDesignOrdinal(type.ordinal());
		trx.update(this);
		notify(trx, "guestbookPropertyChanged");
	}

	@Override
	public void changeDropDownTitleActive(IUpdateTransaction trx, boolean show) {
		fRows.get(GuestbookElements.salutation.ordinal()).changeVisible(trx, show);
	}

	@Override
	public void changeEmailActive(IUpdateTransaction trx, boolean show) {
		fRows.get(GuestbookElements.mail.ordinal()).changeVisible(trx, show);
	}

	@Override
	public void changeEntriesPerPage(IUpdateTransaction trx, Integer entriesPerPage) {
		// The Integer is unboxed into setEntriesPerPage(int), so a null value throws
		// NullPointerException.
		setEntriesPerPage(entriesPerPage);
		trx.update(this);
		notify(trx, "guestbookPropertyChanged");
	}

	@Override
	public void changeIpActive(IUpdateTransaction trx, boolean show) {
		fRows.get(GuestbookElements.ip.ordinal()).changeVisible(trx, show);
	}

	@Override
	public void changeLocationActive(IUpdateTransaction trx, boolean show) {
		fRows.get(GuestbookElements.location.ordinal()).changeVisible(trx, show);
	}

	@Override
	public void changeResetButton(IUpdateTransaction trx, boolean value) {
		setResetButton(value);
		trx.update(this);
		notify(trx, "guestbookPropertyChanged");		
	}

	@Override
	public void changeShowEntries(IUpdateTransaction trx, boolean value) {
		setShowEntries(value);
		trx.update(this);
		notify(trx, "guestbookPropertyChanged");
	}

	@Override
	public void changeShowRequiredFields(IUpdateTransaction trx, boolean value) {
		setShowRequiredFields(value);
		trx.update(this);
		notify(trx, "guestbookPropertyChanged");
	}

	@Override
	public void changeTitleActive(IUpdateTransaction trx, boolean show) {
		fRows.get(GuestbookElements.title.ordinal()).changeVisible(trx, show);
	}

	@Override
	public void changeWebsiteActive(IUpdateTransaction trx, boolean show) {
		fRows.get(GuestbookElements.website.ordinal()).changeVisible(trx, show);		
	}

	public void completeAggregate(IUpdateTransaction trx) {
			
			// Expects an empty row list: each addNewRow below inserts at its element's ordinal,
			// which must fit within the list's current size.
			setEntriesPerPage(DEFAULT_ENTRIES_PER_PAGE);
			setResetButton(false);
			setSendEmailNotification(false);
			setShowRequiredFields(true);
			setShowEntries(true);
			
			// abhängig von sidebar wird design ermittelt
			if (getParagraphProxy().isInSidebar()) {
				// A paragraph in the sidebar gets a single column, any other gets two.
				setDesignOrdinal(DesignType.SINGLE_COLUMN.ordinal());
			} else {
				setDesignOrdinal(DesignType.DOUBLE_COLUMN.ordinal());
			}

			// Anrede
			IGuestbookRow salutation = GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.DropDown", 
					GuestbookElements.salutation.ordinal(), trx, Messages.guestbook20, false);
			((IDropDown) salutation.getRow().getElement()).changeEntries(trx, Messages.guestbook21);
			
			// Name
			IGuestbookRow name = GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.TextField", 
					GuestbookElements.name.ordinal(), trx, Messages.guestbook10, true);
			// Name is the one text field given a maximum size, 30, besides being required.
			name.getRow().changeRequired(trx, true);
			((ITextField) name.getRow().getElement()).changeMaxTextFieldSize(trx, 30);
			
			// Email
			GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.EmailField", 
					GuestbookElements.mail.ordinal(), trx, Messages.guestbook12, false);
			
			// Webseite
			GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.TextField", 
					GuestbookElements.website.ordinal(), trx, Messages.guestbook13, false);
			
			// Wohnort
			GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.TextField", 
					GuestbookElements.location.ordinal(), trx, Messages.guestbook14, false);
			
			// datum
			GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.HiddenField", 
					GuestbookElements.date.ordinal(), trx, Messages.guestbook15, true);
			
			// ip
			GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.HiddenField", 
					GuestbookElements.ip.ordinal(), trx, Messages.guestbook19, true);
			
			// titel
			GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.TextField", 
					GuestbookElements.title.ordinal(), trx, Messages.guestbook16, false);
			
			// nachricht
			IGuestbookRow nachricht = GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.TextArea", 
					GuestbookElements.message.ordinal(), trx, Messages.guestbook17, true);
			// Message and name are the only rows marked required here.
			nachricht.getRow().changeRequired(trx, true);
			
			// captcha
			GuestbookRowFactory.addNewRow(this, "ch.peldenia.paragraph.form.Captcha", 
					GuestbookElements.captcha.ordinal(), trx, Messages.guestbook18, true);
			
			// Persists the scalar defaults set above, which are written directly through the
			// private setters.
			trx.update(this);
	}

	@Override
	public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
				
		// The new paragraph is saved before its rows are copied, since each row copy is made with
		// result as its owner.
		final GuestbookParagraph result = create();
		result.setParent(parent);
		trx.save(result);
		result.setEntriesPerPage(getEntriesPerPage());
		result.setDesignOrdinal(getDesignOrdinal());
		result.setResetButton(isResetButton());
		result.setSendEmailNotification(isSendEmailNotification());
		result.setShowRequiredFields(isShowRequiredFields());
		result.setShowEntries(isShowEntries());
		// Rows are copied in source order, so index i still holds the same element ordinal and the
		// ordinal lookups keep working.
		result.fRows = trx.createCompositeList(GuestbookRow.class.getSimpleName(), result);
		for (int i = 0; i < fRows.size(); i++) {
			IGuestbookRow row = fRows.get(i);
			result.fRows.add(trx, i, row.copy(trx, result));
		}

		// The sidebar check on result's proxy is handed to the transaction instead of running now;
		// a copy placed in the sidebar is forced to single column, otherwise it gets the source's
		// design as read when the action runs.
		trx.executeCopyAction(new Runnable() {
			@Override
			public void run() {
				if (result.getParagraphProxy().isInSidebar()) {
					result.setDesignOrdinal(DesignType.SINGLE_COLUMN.ordinal());
				} else {
					result.setDesignOrdinal(getDesignOrdinal());
				}
			}
		});

		trx.update(result);
		return result;
	}	

	@Override
	public String getDataFileName() {		
		// E.g. proxy id 7 yields "guestbookData7.php".
		return DATA_FILE_PREFIX + getParagraphProxy().getId() + ".php";
	}

	@Override
	public DesignType getDesign() {
		// Maps the stored ordinal back to the enum; reordering DesignType changes what stored
		// values mean, and an ordinal out of range throws ArrayIndexOutOfBoundsException.
		return DesignType.values()[getDesignOrdinal()];
	}

	@Override
	public int getEntriesPerPage() {
		return fEntriesPerPage;
	}

	@Override
	public IGuestbookRow getGuestbookRowElement(GuestbookElements name) {
		// Relies on each row sitting at its element's ordinal.
		return fRows.get(name.ordinal());
	}

	public IPropertyDescription getPropertyDesc(IPropertyDescription base) {
		return new GuestbookParagraphProperties(this).getPropertyDesc(base);		
	}
	
	/**
	 * Counts only visible rows, so it is smaller than fRows.size() whenever a row is hidden.
	 */
	public int getRowCount() {
		return getRowList().size();
	}

	@Override
	public IRow getRowElement(int r) {
		// r indexes all rows, hidden ones included, unlike getRowCount and getRowListIterator,
		// which see only visible rows.
		IGuestbookRow row = fRows.get(r);
		return row.getRow();
	}
	
	@Override
	public Iterator<IRow> getRowListIterator() {
		return getRowList().iterator();
	}

	public String getTypeId() {
		return "ch.peldenia.paragraph.guestbook";
	}	
		
	/**
	 * Position among all rows.
	 */
	public int indexOfRow(IGuestbookRow element) {
		return fRows.indexOf(element);
	}

	/**
	 * Position among visible rows only, so the same row can get a different index from the
	 * overload above.
	 */
	public int indexOfRow(IRow element) {
		return getRowList().indexOf(element);
	}

	@Override
	public boolean isCaptchaActive() {
		return isRowActive(GuestbookElements.captcha.ordinal());
	}

	@Override
	public boolean isDateTimeActive() {
		return isRowActive(GuestbookElements.date.ordinal());
	}

	@Override
	public boolean isDropDownTitleActive() {
		return isRowActive(GuestbookElements.salutation.ordinal());
	}

	@Override
	public boolean isEmailActive() {
		return isRowActive(GuestbookElements.mail.ordinal());
	}

	@Override
	public boolean isIdentical(IGuestbookParagraph tgt) {
		// Each test "tgt == !this" is true when the two flags differ: e.g. email on here and off
		// on tgt gives false == !true, so false is returned at the first mismatch. Only the eight
		// optional rows are compared.
		if (tgt.isDropDownTitleActive() == !isDropDownTitleActive()) {
			return false;
		}
		if (tgt.isEmailActive() == !isEmailActive()) {
			return false;
		}
		if (tgt.isWebsiteActive() == !isWebsiteActive()) {
			return false;
		}
		if (tgt.isLocationActive() == !isLocationActive()) {
			return false;
		}
		if (tgt.isDateTimeActive() == !isDateTimeActive()) {
			return false;
		}
		if (tgt.isIpActive() == !isIpActive()) {
			return false;
		}
		if (tgt.isTitleActive() == !isTitleActive()) {
			return false;
		}
		if (tgt.isCaptchaActive() == !isCaptchaActive()) {
			return false;
		}
		
		return true;
	}

	@Override
	public boolean isIpActive() {
		return isRowActive(GuestbookElements.ip.ordinal());
	}

	@Override
	public boolean isLocationActive() {
		return isRowActive(GuestbookElements.location.ordinal());
	}

	@Override
	public boolean isResetButton() {
		return fResetButton;
	}

	@Override
	public boolean isSendEmailNotification() {
		return fSendEmailNotification;
	}

	@Override
	public boolean isShowEntries() {
		return fShowEntries;
	}

	@Override
	public boolean isShowRequiredFields() {
		return fShowRequiredFields;
	}

	@Override
	public boolean isTitleActive() {
		return isRowActive(GuestbookElements.title.ordinal());
	}

	@Override
	public boolean isWebsiteActive() {
		return isRowActive(GuestbookElements.website.ordinal());
	}

	@Override
	public Iterator<IGuestbookRow> iterator() {
		return fRows.iterator();
	}
	
	/**
	 * Always true for this paragraph type.
	 */
	public boolean needsPhp() {
		return true;
	}

	public void removeRow(IUpdateTransaction trx, IGuestbookRow element) {
		// Removing a row shifts the ones after it down by one, so later ordinal lookups would hit
		// a different element.
		fRows.remove(trx, element);
	}	

	private int getDesignOrdinal() {
		return fDesignOrdinal;
	}

	/**
	 * Builds a new list on every call, holding the form rows of visible guestbook rows in list
	 * order.
	 */
	private List<IRow> getRowList() {
		List<IRow> list = new ArrayList<IRow>();
		for (IGuestbookRow row : this) {
			if (!row.isVisible()) continue; // skip elements which are not visible
			list.add(row.getRow());
		}
		return list;
	}

	private boolean isRowActive(int num) {
		// Converts the int back to an enum constant only to take its ordinal again; a num outside
		// the enum's range throws ArrayIndexOutOfBoundsException.
		IGuestbookRow element = getGuestbookRowElement(GuestbookElements.values()[num]);
		return element.isVisible();
	}
	
	private void setDesignOrdinal(int designOrdinal) {
		this.fDesignOrdinal = designOrdinal;
	}

	private void setEntriesPerPage(int entriesPerPage) {
		this.fEntriesPerPage = entriesPerPage;
	}

	private void setResetButton(boolean resetButton) {
		this.fResetButton = resetButton;
	}

	private void setSendEmailNotification(boolean sendEmailNotification) {
		fSendEmailNotification = sendEmailNotification;
	}

	private void setShowEntries(boolean showEntries) {
		this.fShowEntries = showEntries;
	}

	private void setShowRequiredFields(boolean showRequiredFields) {
		this.fShowRequiredFields = showRequiredFields;
	}

}
