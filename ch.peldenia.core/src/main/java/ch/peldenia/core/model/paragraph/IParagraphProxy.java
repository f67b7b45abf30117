/*
 * Exposes a paragraph as an entity with properties, an anchor and a place in an owned list, and
 * returns its IParagraphImpl through getImpl. Many queries, such as needsPhp, isContainer,
 * asContainer, supportsCollapsing, drop and acceptDrop, share their names with the impl's, while
 * the proxy itself carries title, enablement, collapsing, CSS and time-control settings. Those
 * settings change in two ways: change methods that take an IUpdateTransaction, and set methods
 * that take boxed values without one.
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.paragraph.time.ITimeInterval;
import ch.peldenia.core.model.paragraph.time.ITimeIntervalHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.properties.IPropertyDescription;

import java.util.Set;

public interface IParagraphProxy extends IPropertyProvider,
		IDomainEntity, IAnchor, IOwnedListEntry {
	/**
	 * Type identifier of the proxy itself, distinct from the impl type reported by
	 * getInitializedImplTypeId.
	 */
	public static final String TYPE_ID = "ParagraphProxy";
	/**
	 * Several values differ from their constant names, e.g. NAME_CHANGED is "TitleChanged" and
	 * ENABLED_CHANGED is "proxyEnabledChanged", so compare against these constants, never against
	 * strings derived from the names.
	 */
	public static final String TITLE_SIZE_CHANGE = "TitleSizeChanged";
	public static final String TITLE_VISIBLE_CHANGED = "titleVisibleChanged";
	public static final String ENABLED_CHANGED = "proxyEnabledChanged";
	public static final String TIME_CONTROL_CHANGED = "proxyTimeControlChanged";
	public static final String TIME_INTERVAL_ADDED = "TimeIntervalAdded";
	public static final String NAME_CHANGED = "TitleChanged";
	public static final String CREATED = "Created";
	public static final String DELETED = "Deleted";
	public static final String RESURECTED = "Resurected";

	public IParagraphImpl getImpl();

	public boolean needsPhp();

	/**
	 * @return null if the paragraph impl is not yet initialized
	 */
	public String getInitializedImplTypeId();

	public abstract void addDependantPages(Set<INavigationPage> dependantPages);

	/**
	 * @param tx
	 * @param titleSize
	 *            paragraph proxies with optional title size handle this
	 *            themself
	 * @return the new/old value
	 */
	public TitleSize changeTitleSize(IUpdateTransaction tx, TitleSize titleSize);

	/**
	 * @return the newTitleDiv value
	 */
	public boolean changeTitleVisible(IUpdateTransaction tx, boolean visibility);

	public boolean changeEnabled(IUpdateTransaction tx, boolean enabled);

	public boolean changeTimeControl(IUpdateTransaction tx, boolean timectrl);

	/**
	 * @return the identifier of the paragraph. used to generate anchors and hyperlinks
	 */
	public abstract String getDomId();

	public abstract String getCssClasses();

	/**
	 * The additional div has its own active flag and CSS classes, and its own DOM id from
	 * getAdditionalDivDomId, separate from getDomId.
	 */
	public abstract void changeAddtionalDivActive(IUpdateTransaction tx,
			boolean active);

	public abstract void changeAdditionalDivCSSClasses(IUpdateTransaction tx,
			String newValue);

	public abstract boolean isAdditionalDivActive();

	public abstract String getAdditionalDivCssClasses();

	public abstract boolean isCollapsed();

	public abstract IParagraphProxy copy(IUpdateTransaction tx,
			IEntity newParent);

	public abstract boolean isTitleVisible();

	public abstract void changeCSSClasses(IUpdateTransaction tx, String value);

	public abstract boolean isEnabled();

	/**
	 * Unlike changeCollapsible, this setter takes no transaction and a boxed Boolean; the same
	 * pairing holds for the set methods further down.
	 */
	public abstract void setCollapsible(Boolean value);

	public abstract boolean isCollapsible();

	public abstract void drop(Object droppedElement);

	public abstract boolean acceptDrop(Object droppedElement);

	public abstract boolean isParentSupportingCollapsingParagraqphs();

	public abstract boolean changeCollapsed(IUpdateTransaction tx,
			boolean collapsed);

	public abstract boolean isInSidebar();

	public abstract boolean changeCollapsible(IUpdateTransaction transaction,
			boolean newVal);

	public abstract boolean supportsCollapsing();

	public abstract boolean isContainer();

	public abstract IContainerParagraph asContainer();

	public abstract boolean isGenerateTitle();

	public abstract void setAdditionalDivCssClasses(String cssClass);

	public abstract void setAdditionalDivActive(Boolean value);

	public abstract void setCollapsed(Boolean value);

	public abstract void setCssClasses(String cssClass);

	public abstract void setTimeControlActive(Boolean value);

	public abstract String getAdditionalDivDomId();

	public abstract IGeneratableParagraph asGenerateble();

	/**
	 * Returns the handler it was given, typed as the caller's own handler class, so results
	 * gathered during the walk can be read from the return value.
	 */
	public abstract <T extends ITimeIntervalHandler> T forEachTimeInterval(
			T tiHandler);

	@Override
	public abstract IPropertyDescription getPropertyDescription();

	public abstract boolean isTimeControlActive();

	/**
	 * @return null, if time control is not active
	 */
	public ITimeInterval getTimeInterval();

	public boolean isShowVerticalScrollbars();

	/**
	 * Typed TitleSize value, whereas IParagraphProperties carries the title size as a string.
	 */
	public abstract TitleSize getTitleSizeValue();

	public abstract CharSequence getUndoLabel();

	public abstract boolean enableGenerate();

	public abstract boolean isAllowedRefTarget();
}
