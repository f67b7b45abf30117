/*
 * Per-language content of a navigation point. It stores a language index, a contained flag and a
 * persistent reference to a link proxy, and builds its property sheet on demand. init sets the
 * parent and a default name. copy creates a content under another point and saves it in the
 * transaction before setting the language, a copied link and the name, then records an update.
 */
package ch.peldenia.core.model.navigation.internal;

import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.model.navigation.INavigationPointContent;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Inner implementation for the content of a {@link NavigationPoint}.
 */
public class NavigationPointContent extends DomainEntity implements INavigationPointContent
{

	/**
	 * The link can be set either as an object or by object id, through setLink and setLinkId.
	 */
	private final IPersistentRef<ILinkProxy> fLink;

	private int fLanguage;

	private boolean fContained;

	protected NavigationPointContent() {
		super();
		fLink = new PersistentRef<ILinkProxy>("Link");
		setParentTypeId("NavigationPoint");
	}

	public static NavigationPointContent create(INavigationPoint parent) {
		NavigationPointContent result = new NavigationPointContent();
		result.init(parent);
		return result;
	}

	/**
	 * The contained flag is changed only in memory until the transaction processes the update
	 * recorded here.
	 */
	@Override
	public void changeContained(IUpdateTransaction trx, boolean value) {
		setContained(value);
		trx.update(this);

	}

	@Override
	public INavigationPointContent copy(IUpdateTransaction trx, IEntity parent) {
		// The parent must be an INavigationPoint or the cast throws. Only the language, link and
		// name are carried over, so the contained flag of the copy keeps its default of false.
		NavigationPointContent result = create((INavigationPoint) parent);

		trx.save(result);
		result.setLanguage(getLanguage());
		// The link is copied with the new content as its owner rather than shared with the source.
		result.setLink(getLink().copy(trx, result));
		result.setName(getName());

		trx.update(result);
		return result;

	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public int getLanguage() {
		return fLanguage;
	}

	@Override
	public ILinkProxy getLink() {
		return fLink.get();
	}

	public int getLinkId() {
		return fLink.getObjectId();
	}

	@Override
	public IPropertyDescription getProperties() {
		// A new properties object and description are built on each call.
		return new NavigationPointContentProperties(this).getDesc();
	}

	@Override
	public String getTypeId() {
		return "NavigationPointContent";
	}

	public void init(IEntity parent) {
		super.init();

		setParent(parent);
		setName(Messages.v7);
	}

	@Override
	public boolean isContained() {
		return fContained;
	}

	public void setLanguage(int language) {
		fLanguage = language;
	}

	public void setLink(ILinkProxy link) {
		fLink.set(link);
	}

	public void setLinkId(int id) {
		fLink.setObjectId(id);
	}

	private void setContained(boolean value) {
		fContained = value;
	}

}
