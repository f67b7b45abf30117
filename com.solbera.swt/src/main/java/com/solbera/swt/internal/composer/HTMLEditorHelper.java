/*
 * Wraps an XPCOM HTML editor so Java callers can edit HTML documents. Each public method turns
 * Java arguments into native addresses, calls the matching native method and checks the returned
 * status code. Nonzero codes go to doError, or only to doWarning for the rebuild and formatting
 * calls. The nsIHTMLEditor interface is queried once in the constructor. The style sheet, object
 * resizer, inline table and absolute positioning interfaces are queried from it lazily and cached
 * in fields on first use. Release drops every native reference the helper holds, and each method
 * disposes the nsEmbedString objects it creates.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.internal.mozilla.XPCOM;
import com.solbera.swt.internal.mozilla.XPCOMObject;
import com.solbera.swt.internal.mozilla.nsEmbedString;
import com.solbera.swt.internal.mozilla.nsICollection;
import com.solbera.swt.internal.mozilla.nsIDOMElement;
import com.solbera.swt.internal.mozilla.nsIDOMNode;
import com.solbera.swt.internal.mozilla.nsIEditor;
import com.solbera.swt.internal.mozilla.nsIEditorStyleSheets;
import com.solbera.swt.internal.mozilla.nsIHTMLAbsPosEditor;
import com.solbera.swt.internal.mozilla.nsIHTMLEditor;
import com.solbera.swt.internal.mozilla.nsIHTMLInlineTableEditor;
import com.solbera.swt.internal.mozilla.nsIHTMLObjectResizer;
import com.solbera.swt.internal.mozilla.nsIURIRefObject;

class HTMLEditorHelper extends EditorHelper {
	/** Hold wrapped HTMLEditor object */
	private nsIHTMLEditor htmlEditor;

	
	/**
	 * Optional interfaces queried from htmlEditor by their getters on first use; they stay null
	 * until then, which is why Release checks each one before releasing it.
	 */
	private nsIEditorStyleSheets styleSheets; 
	private nsIHTMLObjectResizer objectResizer;
	private nsIHTMLInlineTableEditor inlineTableEditor;
	private nsIHTMLAbsPosEditor absPosEditor;

	/**
	 * Hands the editor to the base class first, then queries it for nsIHTMLEditor; a nonzero
	 * status or a null result pointer is passed to doError.
	 */
	public HTMLEditorHelper(nsIEditor editor)
	{
		super(editor);
		int[] result = new int[1];
		int rc = editor.QueryInterface(nsIHTMLEditor.NS_IHTMLEDITOR_IID, result);
		if (rc != 0) doError(rc);
		if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		htmlEditor = new nsIHTMLEditor(result[0]);
	}

	/**
	 * Releases whichever lazily obtained interfaces exist, then the HTML editor interface, and
	 * finally the base class's references, so the interfaces queried from htmlEditor are dropped
	 * before htmlEditor itself.
	 */
	public void Release()
	{
		if (styleSheets != null) styleSheets.Release();
		if (objectResizer != null) objectResizer.Release();
		if (inlineTableEditor != null) inlineTableEditor.Release();
		if (absPosEditor != null) absPosEditor.Release();
		htmlEditor.Release();
		super.Release();
	}
	
	
	/**
	 * Queries nsIEditorStyleSheets from htmlEditor on the first call and returns the cached
	 * wrapper afterwards; the other three getters follow the same pattern for their own
	 * interfaces.
	 */
	private nsIEditorStyleSheets getStyleSheets()
	{
		if (styleSheets == null)
		{
			int[] result = new int[1]; 
			int rc = htmlEditor.QueryInterface(nsIEditorStyleSheets.NS_IEDITORSTYLESHEETS_IID, result);
			if (rc != 0) doError(rc);
			if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
			styleSheets = new nsIEditorStyleSheets(result[0]);
		}
		return styleSheets;
	}
	
	
	private nsIHTMLObjectResizer getObjectResizer()
	{
		if (objectResizer == null)
		{
			int[] result = new int[1];
			int rc = htmlEditor.QueryInterface(nsIHTMLObjectResizer.NS_IHTMLOBJECTRESIZER_IID, result);
			if (rc != 0) doError(rc);
			if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
			objectResizer = new nsIHTMLObjectResizer(result[0]);
		}
		return objectResizer;
	}
	
	private nsIHTMLInlineTableEditor getInlineTableEditor()
	{
		if (inlineTableEditor == null)
		{
			int[] result = new int[1];
			int rc = 
				htmlEditor.QueryInterface(nsIHTMLInlineTableEditor.NS_IHTMLINLINETABLEEDITOR_IID, result);
			if (rc != 0) doError(rc);
			if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
			inlineTableEditor = new nsIHTMLInlineTableEditor(result[0]);
		}
		return inlineTableEditor;
	}
	
	private nsIHTMLAbsPosEditor getAbsPosEditor()
	{
		if (absPosEditor == null)
		{
			int[] result = new int[1];
			int rc = htmlEditor.QueryInterface(nsIHTMLAbsPosEditor.NS_IHTMLABSPOSEDITOR_IID, result);
			if (rc != 0) doError(rc);
			if (result[0] == 0) doError(XPCOM.NS_NOINTERFACE);
			absPosEditor = new nsIHTMLAbsPosEditor(result[0]);
		}
		return absPosEditor;
	}
	
	
	
	
	
	/**
	 * Replaces the whole document with the given source. A nonzero status is reported only as two
	 * warnings, the second advising a lowercase body tag, so this method never reaches doError.
	 */
	public void rebuildDocumentFromSource(String source)
	{
		nsEmbedString s= new nsEmbedString(source);
		int rc = htmlEditor.RebuildDocumentFromSource(s.getAddress());
		// The native string is disposed before the status check, so it is freed whatever the
		// outcome; the other string-taking methods keep the same order.
		s.dispose();
		if (rc != 0) 
			{doWarning("rebuildDocumentFromSource:XPCOM error #"+rc);doWarning("Yep! Due mozilla editor bug change you <body></body> tag to lowercase!");}
	}
	/**
	 * Returns the element that contains the selection, or null when the editor reports a null
	 * pointer.
	 */
	public nsIDOMElement getSelectionContainer()
	{
		int[] retVal = new int[1];
		int rc = 
			htmlEditor.GetSelectionContainer(retVal);
		if (rc != 0) doError(rc);
		if (retVal[0] == 0) return null;
		return new nsIDOMElement(retVal[0]); 
	}
	public void insertHTML(String htm)
	{
		nsEmbedString s = new nsEmbedString(htm);
		int rc = htmlEditor.InsertHTML(s.getAddress());
		s.dispose();
		if (rc !=  0) doError(rc);
	}
	public void selectElement(nsIDOMElement elem)
	{
		int rc = htmlEditor.SelectElement(elem.getAddress());
		if (rc != 0) doError(rc);
	}
	public void setCaretAfterElement(nsIDOMElement elem)
	{
		int rc = htmlEditor.SetCaretAfterElement(elem.getAddress());
		if (rc !=  0) doError(rc);
	}
	public boolean nodeIsBlock(nsIDOMNode node)
	{
		boolean[] result = new boolean[1];
		int rc = htmlEditor.NodeIsBlock(node.getAddress(), result);
		if (rc != 0) doError(rc);
		return result[0];
	}
	public void setDocumentTitle(String title)
	{
		nsEmbedString t = new nsEmbedString(title);
		int rc = htmlEditor.SetDocumentTitle(t.getAddress());
		t.dispose();
		if (rc !=  0) doError(rc);
	}
	/**
	 * Passes 0 as the start node when node is null. Element-not-found and generic-failure codes
	 * both yield null rather than an error, so a miss is not fatal; any other nonzero code goes to
	 * doError.
	 */
	public nsIDOMElement getElementOrParentByTagName(String tagName, nsIDOMNode node)
	{
		int[] retVal = new int[1];
		nsEmbedString tagnm = new nsEmbedString(tagName);
		int rc = htmlEditor.GetElementOrParentByTagName(tagnm.getAddress(), node != null ? node.getAddress() : 0, retVal);
		tagnm.dispose();
		// element not found or general failure
		if (rc ==  XPCOM.NS_EDITOR_ELEMENT_NOT_FOUND || rc == XPCOM.NS_ERROR_FAILURE) return null;
		if (rc != 0) doError(rc);
		return new nsIDOMElement(retVal[0]); 
	}
	public void insertElementAtSelection(nsIDOMElement elem, boolean deleteSelection)
	{
		int rc = htmlEditor.InsertElementAtSelection(elem.getAddress(), deleteSelection);
		if (rc !=  0) doError(rc);
	}
	public void insertLinkAroundSelection(nsIDOMElement elem)
	{
		int rc = htmlEditor.InsertLinkAroundSelection(elem.getAddress());
		if (rc !=  0) doError(rc);
	}
	public void addOverrideStyleSheet(String uri)
	{
		nsEmbedString s = new nsEmbedString(uri);
		int rc = getStyleSheets().addOverrideStyleSheet(s.getAddress());
		s.dispose();
		if (rc != 0) doError(rc);
	}
	public void removeOverrideStyleSheet(String uri)
	{
		nsEmbedString s = new nsEmbedString(uri);
		int rc = getStyleSheets().removeOverrideStyleSheet(s.getAddress());
		s.dispose();
		if (rc != 0) doError(rc);
	}
	public void enableStyleSheet(String uri, boolean enable)
	{
		nsEmbedString s = new nsEmbedString(uri);
		// The native call takes an integer flag, so true becomes 1 and false becomes 0.
		int rc = getStyleSheets().enableStyleSheet(s.getAddress(), enable ? 1 : 0);
		s.dispose();
		if (rc != 0) doError(rc);
	}
	
	
	// nsIHTMLObjectResizer
	public void setObjectResizingEnabled(boolean enabled)
	{
		int rc = getObjectResizer().setObjectResizingEnabled(enabled);
		if (rc != 0) doError(rc);
	}
	public boolean getObjectResizingEnabled()
	{
		boolean[] result = new boolean[1];
		int rc = getObjectResizer().getObjectResizingEnabled(result);
		if (rc != 0) doError(rc);
		return result[0];
	}
	/**
	 * Returns null rather than a wrapper when no resized object pointer comes back.
	 */
	public nsIDOMElement getResizedObject()
	{
		int[] result = new int[1];
		int rc = getObjectResizer().getResizedObject(result);
		if (rc != 0) doError(rc);
		if (result[0] == 0) return null;
		return new nsIDOMElement(result[0]);
	}
	public void hideResizers()
	{
		int rc = getObjectResizer().HideResizers();
		if (rc != 0) doError(rc);
	}
	public void showResizersOnElement(nsIDOMElement elem)
	{
		int rc = getObjectResizer().ShowResizers(elem.getAddress());
		if (rc != 0) doError(rc);
	}
	public void refreshResizers()
	{
		int rc = getObjectResizer().RefreshResizers();
		if (rc != 0) doError(rc);
	}
	
	
	// nsIHTMLAbsPosEditor
	public void refreshGrabber()
	{
		// Asks whether the selection container is absolutely positioned and returns without
		// touching the grabber when it is not; hideGrabber runs the same check before hiding.
		nsIHTMLAbsPosEditor absp = getAbsPosEditor();
		boolean[] b = new boolean[1];
		int rc = absp.getSelectionContainerAbsolutelyPositioned(b);
		if (rc != 0) doError(rc);
		if (!b[0]) return;
		rc = absp.RefreshGrabber();
		if (rc != 0) doError(rc);
	}
	public void hideGrabber()
	{
		nsIHTMLAbsPosEditor absp = getAbsPosEditor();
		boolean[] b = new boolean[1];
		int rc = absp.getSelectionContainerAbsolutelyPositioned(b);
		if (rc != 0) doError(rc);
		if (!b[0]) return;
		rc = absp.HideGrabber();
		if (rc != 0) doError(rc);
	}
	public void showGrabberOnElement(nsIDOMElement elem)
	{
		int rc = getAbsPosEditor().ShowGrabberOnElement(elem.getAddress());
		if (rc != 0) doError(rc);
	}
	
	// nsIHTMLInlineTableEditor
	public void hideInlineTableEditingUI()
	{
		int rc = getInlineTableEditor().HideInlineTableEditingUI();
		if (rc != 0) doError(rc);
	}
	
	
	/**
	 * Registers a native listener object by its address; removeInsertionListener passes the
	 * address in the same way.
	 */
	public void addInsertionListener(XPCOMObject listener)
	{
		int rc = htmlEditor.AddInsertionListener(listener.getAddress());
		if (rc != 0) doError(rc);
	}
	public void removeInsertionListener(XPCOMObject listener)
	{
		int rc = htmlEditor.RemoveInsertionListener(listener.getAddress());
		if (rc != 0) doError(rc);
	}
	
	
	/**
	 * A failed native call only produces a warning, with no error raised.
	 */
	public void setParagraphFormat(String format)
	{
		nsEmbedString param = new nsEmbedString(format);
		int rv = htmlEditor.SetParagraphFormat(param.getAddress());
		param.dispose();
		if (rv!=0){doWarning("setParagraphFormat failed");}
	}
	/**
	 * Reads the paragraph state into a fresh nsEmbedString and converts it to a Java string before
	 * disposal. The flag written to outAny is discarded, and a failure only warns, so the string
	 * read is returned even then. The five getters below follow the same steps with their own
	 * state calls.
	 */
	public String getParagraphFormat()
	{
		nsEmbedString param = new nsEmbedString();
		boolean[] outAny = new boolean[1];
		int rv = htmlEditor.GetParagraphState(outAny,param.getAddress());
		String paramStr=param.toString();
		param.dispose();
		if (rv!=0){doWarning("getParagraphFormat failed");}
		return paramStr;
	}


	public String getFontFace()
	{
		nsEmbedString param = new nsEmbedString();
		boolean[] outMixed = new boolean[1];
		int rv = htmlEditor.GetFontFaceState(outMixed,param.getAddress());
		String paramStr=param.toString();
		param.dispose();
		if (rv!=0){doWarning("getFontFace failed");}
		return paramStr;
	}
	public String getFontColor()
	{
		nsEmbedString param = new nsEmbedString();
		boolean[] outMixed = new boolean[1];
		int rv = htmlEditor.GetFontColorState(outMixed,param.getAddress());
		String paramStr=param.toString();
		param.dispose();
		if (rv!=0){doWarning("getFontColor failed");}
		return paramStr;
	}
	public String getBackgroundColor()
	{
		nsEmbedString param = new nsEmbedString();
		boolean[] outMixed = new boolean[1];
		int rv = htmlEditor.GetBackgroundColorState(outMixed,param.getAddress());
		String paramStr=param.toString();
		param.dispose();
		if (rv!=0){doWarning("getBackgroundColor failed");}
		return paramStr;
	}
	public String getHighlightColor()
	{
		nsEmbedString param = new nsEmbedString();
		boolean[] outMixed = new boolean[1];
		int rv = htmlEditor.GetHighlightColorState(outMixed,param.getAddress());
		String paramStr=param.toString();
		param.dispose();
		if (rv!=0){doWarning("getHighlightColor failed");}
		return paramStr;
	}
	public String getStyleClass()
	{
		nsEmbedString param = new nsEmbedString();
		boolean[] outMixed = new boolean[1];
		int rv = htmlEditor.GetClassState(outMixed,param.getAddress());
		String paramStr=param.toString();
		param.dispose();
		if (rv!=0){doWarning("getStyleClass failed");}
		return paramStr;
	}
	public void addOrRemoveStyleClass(String className,boolean add)
	{
		nsEmbedString param = new nsEmbedString(className);
		int rv = htmlEditor.AddOrRemoveClass(param.getAddress(), add);	
		param.dispose();		
		if (rv!=0){doWarning("addStyleClass failed");}
	}

	/**
	 * Fetches the native collection of linked objects, sizes the array from its count and wraps
	 * each element. For a count of 3, GetElementAt is called with indexes 0, 1 and 2, reusing objs
	 * as the out parameter each time. A count of zero gives an empty array.
	 */
	public nsIURIRefObject[] getLinkedObjects()
	{
		int[] objs = new int[1];
		int rc = htmlEditor.GetLinkedObjects(objs);
		if (rc != 0) doError(rc);
		if (objs[0] == 0) doError(XPCOM.NS_NOINTERFACE);
		nsICollection col = new nsICollection(objs[0]);
		int[] cnt = new int[1];
		int rv = col.Count(cnt);
		if(rv!=0)doError(rv);
		nsIURIRefObject[] urirefs = new nsIURIRefObject[cnt[0]];
		for(int i=0;i<cnt[0];i++)
		{
			rc = col.GetElementAt(i, objs);
			if (rc != 0) doError(rc);
			if (objs[0] == 0) doError(XPCOM.NS_NOINTERFACE);
			urirefs[i] = new nsIURIRefObject(objs[0]);
		}
		// Only the collection is released here; the element wrappers go back to the caller
		// unreleased.
		col.Release();
		return urirefs;
	}
	public void updateBaseURL()
	{
		int rv = htmlEditor.UpdateBaseURL();
		if(rv!=0)doError(rv);
	}
	public boolean isAnonymousElement(nsIDOMNode elem) {
		boolean[] result = new boolean[1];
		int rv = htmlEditor.IsAnonymousElement(elem.getAddress(),result);
		if(rv!=0)doError(rv);
		return result[0];
	}
	public boolean isLocalDND()
	{
		boolean[] result = new boolean[1];
		int rv = htmlEditor.getIsLocalDND(result);
		if(rv!=0)doError(rv);
		return result[0];		
	}
	/**
	 * Both native strings are disposed before the status check, and a null result pointer yields
	 * null rather than an error.
	 */
	public nsIDOMElement createAnonymousElement(String tag, nsIDOMNode parent,
			String attribute, boolean aDeepOn) {

		nsEmbedString tagString = new nsEmbedString(tag);
		nsEmbedString attributeString = new nsEmbedString(attribute);
		int[] elem = new int[1];
		
		int rv = htmlEditor.CreateAnonymousElement(tagString.getAddress(), parent.getAddress(), attributeString.getAddress(), aDeepOn, elem);
		attributeString.dispose();
		tagString.dispose();
		
		if(rv!=0)doError(rv);
		if(elem[0]==0) return null;
		return new nsIDOMElement(elem[0]);
	}

	

}
