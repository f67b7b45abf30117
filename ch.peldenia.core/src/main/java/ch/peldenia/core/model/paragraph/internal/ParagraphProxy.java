/*
 * Models a page paragraph as a persistent wrapper that holds the display settings every paragraph
 * kind shares and delegates content behaviour to a separately persisted IParagraphImpl. These
 * settings are the name, enabled flag, title size and visibility, CSS classes, collapse state and
 * time control. The implementation is referenced by type id and object id in fParagraphRef and
 * loaded lazily by getImpl, falling back to a DefaultParagraphImpl when loading fails. The change
 * methods write a field and then register the proxy with the given IUpdateTransaction, and several
 * also fire a named notification. Time intervals live in a persistent composite list;
 * completeAggregate or copy makes sure at least one exists, which getTimeInterval requires.
 */
package ch.peldenia.core.model.paragraph.internal;

import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IContainerParagraph;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.TitleSize;
import ch.peldenia.core.model.paragraph.internal.defaultparagraph.DefaultParagraphImpl;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.model.paragraph.time.ITimeIntervalHandler;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.data.expimp.IExportImportTransaction;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.util.assertion.Assert;

import java.util.Set;

/**
 * Proxy for an {@link IParagraphImpl}. It is possible to enable, disable and specify a name.
 */
public class ParagraphProxy extends DomainEntity implements IParagraphProxy {

	/**
	 * Factory for new and copied proxies; init runs the entity initialisation before the parent is
	 * attached.
	 */
	public static ParagraphProxy create(IPageContent parent) {
		ParagraphProxy paragraph = new ParagraphProxy();
		paragraph.init(parent);
		return paragraph;
	}

	public static final String TITLE_SIZE_PROPERTY_ID = "titleSizeProperty";

	public static final TitleSize DEFAULT_TITLE_SIZE = TitleSize.h2;

	/**
	 * Prefixes combined with the anchor name: for entity id 42 the anchor is "a42", the content
	 * DOM id is "pa42" and the additional div id is "ca42".
	 */
	public final static String HTML_IDENTIFIER_PREFIX = "p";
	public final static String HTML_ADDITIONAL_DIV_PREFIX = "c";
	private final static String ANCHOR_PREFIX = "a";

	private TitleSize fTitleSize;
	private boolean fTitleVisible;
	private boolean fEnabled;
	private String fCSSClasses;
	private String fAdditionalDivCSSClasses;
	private boolean fAdditionalDivActive;
	private boolean fTimeControl;
	/**
	 * Persistent list of time intervals; replaced by copyTimeIntervals on a copy, and expected by
	 * getTimeInterval to hold at least one entry.
	 */
	private ICompositeList<ITimeInterval> fTimeIntervals;
	private boolean fIsShowVerticalScrollbars;
	/**
	 * Cached implementation; null until getImpl or setImpl fills it.
	 */
	private IParagraphImpl fImpl;
	/**
	 * Persistent reference, made of type id and object id, used to reload the implementation;
	 * setImpl keeps it in step with fImpl.
	 */
	private final IPersistentRef<IParagraphImpl> fParagraphRef = new PersistentRef<>();
	private int fIndex;

	private boolean fContained;
	private boolean fCollapsed;
	private boolean fCollapsible;

	/**
	 * Records the parent's type id so the parent can be resolved by type and reference (see
	 * isInSidebar), and creates the persisted time interval list keyed by the TimeInterval simple
	 * class name.
	 */
	protected ParagraphProxy() {
		setParentTypeId("PageContent");
		fTimeIntervals = createPersistentList(TimeInterval.class.getSimpleName());
	}

	@Override
	public boolean acceptDrop(Object source) {
		return getImpl().acceptDrop(source);
	}

	@Override
	public void addDependantPages(Set<INavigationPage> result) {
		getImpl().addDependantPages(result);
	}

	@Override
	public IContainerParagraph asContainer() {
		return getImpl().asContainer();
	}

	@Override
	public IGeneratableParagraph asGenerateble() {
		return getImpl().asGenerateble();
	}

	@Override
	public void changeAdditionalDivCSSClasses(IUpdateTransaction transaction, String newValue) {
		// Skips the update only when the value is non-null and equal; a null value always triggers
		// an update and is stored as an empty string by the setter.
		if (newValue != null && newValue.equals(getAdditionalDivCssClasses())) {
			return;
		}
		setAdditionalDivCssClasses(newValue);
		transaction.update(this);
	}

	@Override
	public void changeAddtionalDivActive(IUpdateTransaction transaction, boolean value) {
		// Unlike most change methods, this one writes and registers an update even when the value
		// is unchanged.
		setAdditionalDivActive(value);
		transaction.update(this);
	}

	@Override
	public boolean changeCollapsed(IUpdateTransaction trx, boolean value) {
		// Returns the previous collapsed state and registers an update even if the value did not
		// change; changeCollapsible follows the same pattern.
		boolean oldValue = isCollapsed();
		setCollapsed(value);
		trx.update(this);
		return oldValue;
	}

	@Override
	public boolean changeCollapsible(IUpdateTransaction trx, boolean value) {
		boolean oldValue = isCollapsible();
		setCollapsible(value);
		trx.update(this);
		return oldValue;
	}

	@Override
	public void changeContained(IUpdateTransaction trx, boolean value) {
		setContained(value);
		trx.update(this);
	}

	@Override
	public void changeCSSClasses(IUpdateTransaction transaction, String newValue) {
		// getCssClasses never returns null, so this comparison is on a non-null string; a null
		// newValue counts as a change and is stored as null.
		if (getCssClasses().equals(newValue)) {
			return;
		}
		setCssClasses(newValue);
		transaction.update(this);
	}

	@Override
	public boolean changeEnabled(IUpdateTransaction transaction, boolean value) {
		// Returns the previous value; only a real change is stored, registered and announced
		// through a notification.
		boolean oldValue = isEnabled();
		if (isEnabled() == value) {
			return oldValue;
		}
		setEnabled(value);
		transaction.update(this);
		notify(transaction, "proxyEnabledChanged");
		return oldValue;
	}

	@Override
	public void changeIndex(IUpdateTransaction transaction, int index) {
		setIndex(index);
		transaction.update(this);
	}

	@Override
	public boolean changeTimeControl(IUpdateTransaction transaction, boolean newTimeControlActive) {
		// Same pattern as changeEnabled: returns the old flag and updates and notifies only on a
		// real change.
		boolean oldValue = isTimeControlActive();
		if (isTimeControlActive() == newTimeControlActive) {
			return oldValue;
		}
		setTimeControlActive(newTimeControlActive);
		transaction.update(this);
		notify(transaction, "proxyEnabledChanged");
		return oldValue;
	}

	@Override
	public TitleSize changeTitleSize(IUpdateTransaction trx, TitleSize titleSize) {
		// titleSize must be non-null. Whether or not it changes, the caller gets the size in
		// effect before the call; on a change the enum is stored through its ordinal and
		// TitleSizeChanged is fired.
		if (titleSize.equals(getTitleSizeValue())) {
			return getTitleSizeValue();
		}
		TitleSize oldSize = getTitleSizeValue();
		setTitleSize(titleSize.ordinal());
		trx.update(this);
		notify(trx, "TitleSizeChanged");
		return oldSize;
	}

	@Override
	public boolean changeTitleVisible(IUpdateTransaction transaction, boolean visibility) {
		boolean oldValue = isTitleVisible();
		if (isTitleVisible() == visibility) {
			return oldValue;
		}
		setTitleVisible(visibility);
		transaction.update(this);
		notify(transaction, "titleVisibleChanged");
		return oldValue;
	}

	@Override
	public void completeAggregate(IUpdateTransaction transaction) {
		// Finishing the aggregate ensures the proxy has at least one time interval.
		completeTimeInterval(transaction);
	}

	@Override
	public IParagraphProxy copy(IUpdateTransaction trx, IEntity parent) {
		// parent must be an IPageContent. The new proxy is saved first so it exists when the
		// export/import link copy and the time interval copy refer to it. The settings are copied
		// next, then the implementation is copied with the new proxy as its parent and attached,
		// and a final update records it all.
		ParagraphProxy result = create((IPageContent) parent);
		trx.save(result);
		if (isExportImportRunning(trx)) {
			((IExportImportTransaction) trx).copyLinkTarget(this, result);
		}
		copyTimeIntervals(trx, result);
		result.setName(getName());
		result.setEnabled(isEnabled());
		// A source with no title size gives the copy the constant at ordinal 0, because
		// getTitleSize returns 0 in that case.
		result.setTitleSize(getTitleSize());
		result.setTitleVisible(isTitleVisible());
		result.setTimeControlActive(isTimeControlActive());
		result.setCollapsible(isCollapsible());
		result.setCollapsed(isCollapsed());
		result.setCssClasses(getCssClasses());
		result.setAdditionalDivActive(isAdditionalDivActive());
		result.setAdditionalDivCssClasses(getAdditionalDivCssClasses());
		result.setImpl(getImpl().copy(trx, result));
		trx.update(result);
		return result;
	}

	@Override
	public void drop(Object source) {
		getImpl().drop(source);
	}

	@Override
	public boolean enableGenerate() {
		// A paragraph is generated only when its implementation reports no error and it is
		// enabled; the error check runs first.
		if (getImpl().disableBecauseOfError()) {
			return false;
		}
		return isEnabled();
	}

	@Override
	public <T extends ITimeIntervalHandler> T forEachTimeInterval(T handler) {
		// Passes each interval to the handler in list order and returns that same handler, so the
		// caller can read what it collected.
		for (ITimeInterval interval : fTimeIntervals) {
			handler.handle(interval);
		}
		return handler;
	}

	@Override
	public String getAdditionalDivCssClasses() {
		return fAdditionalDivCSSClasses;
	}

	@Override
	public String getAdditionalDivDomId() {
		return new StringBuilder().append(HTML_ADDITIONAL_DIV_PREFIX).append(getAnchorName()).toString();
	}

	@Override
	public String getAnchorCaption() {
		String result = getName();
		// A name that is empty or only whitespace is replaced by a localized fallback caption.
		if (result.trim().length() == 0) {
			return Messages.v7;
		}
		return result;
	}

	@Override
	public String getAnchorName() {
		// Derived from the entity id; getDomId and getAdditionalDivDomId build on this value.
		return new StringBuilder().append(ANCHOR_PREFIX).append(getId()).toString();
	}

	@Override
	public String getCssClasses() {
		// Normalises a null field to an empty string for callers.
		if (fCSSClasses == null) {
			return "";
		}
		return fCSSClasses;
	}

	/**
	 * @return the html element id for the div element containing the paragraph's content.
	 */
	@Override
	public String getDomId() {
		return new StringBuilder().append(HTML_IDENTIFIER_PREFIX).append(getAnchorName()).toString();
	}

	@Override
	public IParagraphImpl getImpl() {
		// Loads on first access; loadImpl sets fImpl either to the referenced implementation or to
		// the default fallback, so the result is not null.
		if (fImpl == null) {
			loadImpl();
		}
		return fImpl;
	}

	public int getImplId() {
		// Reads the object id from the persistent reference without loading the implementation.
		return fParagraphRef.getObjectId();
	}

	@Override
	public int getIndex() {
		return fIndex;
	}

	@Override
	public String getInitializedImplTypeId() {
		return getImpl().getTypeId();
	}

	@Override
	public String getLabel() {
		return getAnchorCaption();
	}

	@Override
	public IPropertyDescription getPropertyDescription() {
		// The proxy's own description is handed to the implementation, whose getPropertyDesc
		// returns the description actually shown.
		IPropertyDescription desc = new ParagraphProxyProperties(this).getDescription();
		return getImpl().getPropertyDesc(desc);
	}

	@Override
	public ITimeInterval getTimeInterval() {
		// Fails the state assertion when the list is empty; completeAggregate or copy creates the
		// first interval.
		Assert.assertState(!fTimeIntervals.isEmpty(), "No TimeInterval available");
		return fTimeIntervals.get(0);
	}

	/**
	 * @return the ordinal of the title size, 0 if none is set
	 */
	public int getTitleSize() {
		// Returns 0 both when unset and for the first constant, so the two cases cannot be told
		// apart here.
		if (fTitleSize != null) {
			return fTitleSize.ordinal();
		}
		return 0;
	}

	@Override
	public TitleSize getTitleSizeValue() {
		return fTitleSize;
	}

	@Override
	public String getTypeId() {
		return "ParagraphProxy";
	}

	@Override
	public CharSequence getUndoLabel() {
		// An empty name falls back to a localized label; unlike getAnchorCaption, a
		// whitespace-only name is kept.
		return getName().isEmpty() ? Messages.o25 : getName();
	}

	@Override
	public boolean isAdditionalDivActive() {
		return fAdditionalDivActive;
	}

	@Override
	public boolean isAllowedRefTarget() {
		return getImpl().isAllowedRefTarget();
	}

	@Override
	public boolean isCollapsed() {
		return fCollapsed;
	}

	@Override
	public boolean isCollapsible() {
		return fCollapsible;
	}

	@Override
	public boolean isContained() {
		return fContained;
	}

	@Override
	public boolean isContainer() {
		return getImpl().isContainer();
	}

	@Override
	public boolean isEnabled() {
		return fEnabled;
	}

	@Override
	public boolean isGenerateTitle() {
		// The implementation decides, given whether the title is visible and the name is
		// non-empty.
		return getImpl().isGenerateTitle(isTitleVisible() && !getName().isEmpty());
	}

	@Override
	public boolean isInSidebar() {
		// Resolves the parent through the repository registry by its stored type id and reference
		// rather than through getParent, then asks that page content whether it lies in the
		// sidebar.
		IEntity parent = InjectorProvider.getInstance(IRepoRegistry.class).getEntity(getParentTypeId(), getParentRef());
		return ((IPageContent) parent).isInSidebar();
	}

	@Override
	public boolean isParentSupportingCollapsingParagraqphs() {
		return ((IPageContent) getParent()).supportsCollapsingParagraphs();
	}

	@Override
	public boolean isShowVerticalScrollbars() {
		return fIsShowVerticalScrollbars;
	}

	@Override
	public boolean isTimeControlActive() {
		return fTimeControl;
	}

	@Override
	public boolean isTitleVisible() {
		return fTitleVisible;
	}

	@Override
	public boolean needsPhp() {
		// Active time control requires PHP whatever the implementation needs.
		if (isTimeControlActive()) {
			return true;
		}
		return getImpl().needsPhp();
	}

	@Override
	public void setAdditionalDivActive(Boolean value) {
		// The Boolean setters map null to false.
		fAdditionalDivActive = value != null ? value.booleanValue() : false;
	}

	@Override
	public void setAdditionalDivCssClasses(String value) {
		// Null is stored as an empty string.
		fAdditionalDivCSSClasses = value != null ? value : "";
	}

	@Override
	public void setCollapsed(Boolean value) {
		fCollapsed = value != null ? value.booleanValue() : false;
	}

	@Override
	public void setCollapsible(Boolean value) {
		fCollapsible = value != null ? value.booleanValue() : false;
	}

	@Override
	public void setCssClasses(String classes) {
		fCSSClasses = classes;
	}

	public void setEnabled(boolean enabled) {
		fEnabled = enabled;
	}

	public void setImpl(IParagraphImpl impl) {
		// Records the type id and object id in the persistent reference so the implementation can
		// be reloaded later, and makes this proxy its parent; impl must be an Entity.
		setImplTypeId(impl.getTypeId());
		setImplId(impl.getId());
		((Entity) impl).setParent(this);
		fImpl = impl;
	}

	public void setShowVerticalScrollbars(boolean isShowVerticalScrollbars) {
		fIsShowVerticalScrollbars = isShowVerticalScrollbars;
	}

	@Override
	public void setTimeControlActive(Boolean value) {
		fTimeControl = value != null ? value.booleanValue() : false;
	}

	public void setTitleSize(int titleSize) {
		// Converts an ordinal back to the enum; an ordinal outside the range of TitleSize.values()
		// throws ArrayIndexOutOfBoundsException.
		fTitleSize = TitleSize.values()[titleSize];
	}

	public void setTitleVisible(boolean titleVisible) {
		fTitleVisible = titleVisible;
	}

	@Override
	public boolean supportsCollapsing() {
		return getImpl().supportsCollapsing();
	}

	protected void init(IPageContent parent) {
		super.init();
		setParent(parent);
	}

	private void addTimeInterval(IUpdateTransaction trx, ITimeInterval interval) {
		// Adds the interval to the persistent list, records the update and fires TimeIntervalAdded
		// with the interval.
		fTimeIntervals.add(trx, interval);
		trx.update(this);
		notify(trx, "TimeIntervalAdded", interval);
	}

	private void completeTimeInterval(IUpdateTransaction transaction) {
		// Creates, saves and adds a default interval only when none exists, so repeated calls add
		// nothing.
		if (fTimeIntervals.isEmpty()) {
			TimeInterval interval = TimeInterval.create(this);
			transaction.save(interval);
			addTimeInterval(transaction, interval);
		}
	}

	private void copyTimeIntervals(IUpdateTransaction trx, ParagraphProxy result) {
		// Replaces the copy's list with a fresh composite list owned by the copy, then adds a copy
		// of each source interval; an empty source gets a default interval, so the copy always has
		// one.
		result.fTimeIntervals = trx.createCompositeList(TimeInterval.class.getSimpleName(), result);
		for (ITimeInterval interval : fTimeIntervals) {
			result.addTimeInterval(trx, interval.copy(trx, result));
		}
		if (fTimeIntervals.isEmpty()) {
			result.completeTimeInterval(trx);
		}
	}

	private String getImplTypeId() {
		return fParagraphRef.getTypeId();
	}

	private boolean isExportImportRunning(IUpdateTransaction trx) {
		// An export/import run is recognised by the type of the transaction.
		return trx instanceof IExportImportTransaction;
	}

	private void loadImpl() {
		try {
			// Any failure, including a null or non-AbstractParagraphImpl result, ends in the
			// fallback below.
			AbstractParagraphImpl impl = (AbstractParagraphImpl) fParagraphRef.get();
			impl.setParent(this);
			fImpl = impl;
		} catch (Exception e) {
			// fall back to a default implementation if the referenced one cannot be loaded
			Assert.log(e);
			fImpl = new DefaultParagraphImpl(this);
		}
	}

	private void setContained(boolean value) {
		fContained = value;
	}

	private void setImplId(int implId) {
		fParagraphRef.setObjectId(implId);
	}

	private void setImplTypeId(String implTypeId) {
		fParagraphRef.setTypeId(implTypeId);
	}

	private void setIndex(int index) {
		fIndex = index;
	}
}
