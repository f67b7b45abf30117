package ch.peldenia.properties.def.impl;

import ch.peldenia.properties.def.IProperty;

/**
 * Id and label shared by every kind of property.
 */
public abstract class Property implements IProperty {

	private final String fId;

	private String fLabel = ""; //$NON-NLS-1$

	protected Property(String id) {
		fId = id;
	}

	public String getId() {
		return fId;
	}

	public String getLabel() {
		return fLabel;
	}

	public void setLabel(String label) {
		fLabel = label;
	}

}
