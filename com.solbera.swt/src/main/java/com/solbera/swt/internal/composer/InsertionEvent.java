/*
 * Package-private final subclass of the public InsertionEvent. Its package-level setters let code
 * in this package fill in the source URL, MIME type, source document and delete-selection flag
 * after construction.
 */
package com.solbera.swt.internal.composer;

import java.net.URL;

import org.eclipse.swt.widgets.Widget;
import org.w3c.dom.Document;

final class InsertionEvent extends com.solbera.swt.composer.InsertionEvent
{
	private static final long	serialVersionUID	= 8312100420401832558L;

	protected InsertionEvent(Widget source) {
		super(source);
	}

	void setContentSourceURL(URL contentSourceURL) {
		this.contentSourceURL = contentSourceURL;
	}

	void setMimeType(String mimeType)
	{
		this.mimeType=mimeType;
	}

	void setSourceDocument(Document sourceDocument)
	{
		this.sourceDocument=sourceDocument;
	}

	void setDeleteSelection(boolean willDeleteSelection)
	{
		this.willDeleteSelection = willDeleteSelection;
	}	
	
	
	
	

}
