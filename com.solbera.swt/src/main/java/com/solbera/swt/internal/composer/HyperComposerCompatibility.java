/*
 * Declares what an HTML composer component offers its callers. This covers reading and replacing
 * content, reaching the selection and DOM document, and registering listeners in add/remove pairs.
 * It also covers overriding a style sheet, choosing an editing flavour, running and querying
 * editor commands, and getting and setting text formatting. The rest covers dirty state, text
 * zoom, cursor, printing, object resizing, UI refresh and the grabber. It holds contracts only, so
 * behaviour comes from the implementing class.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.composer.EditorCommand;
import com.solbera.swt.composer.IDocumentStateListener;
import com.solbera.swt.composer.IInsertionListener;
import com.solbera.swt.composer.IMutationListener;
import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ISelectionListener;
import com.solbera.swt.composer.ISpellCheck;
import com.solbera.swt.composer.ITransactionManager;
import com.solbera.swt.composer.IURIResolver;
import com.solbera.swt.composer.PrintOptions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLDocument;

public interface HyperComposerCompatibility {
	public String getContent();
	public void setContent(String content);
	public void setDocumentTitle(String text);
	public ISelection getSelection();
	/**
	 * @return current document
	 */
	public HTMLDocument getDocument();
	//Listeners
	public void addDocumentStateListener(IDocumentStateListener listener);
	public void removeDocumentStateListener(IDocumentStateListener listener);
	public void addInsertionListener(IInsertionListener listener);
	public void removeInsertionListener(IInsertionListener listener);
	public void addSelectionListener(ISelectionListener listener);
	public void removeSelectionListener(ISelectionListener listener);
	public void addMutationListener(IMutationListener listener);	
	public void removeMutationListener(IMutationListener listener);	
	//URI resolver
	public void setURIResolver(IURIResolver resolver);
	public IURIResolver getURIResolver();
	//Stylesheet overrides
	public void setOverrideStyleSheet(String cssURI);
	public void removeOverrideStyleSheet();
	/**
	 * Takes a flavour string; IFlavours in this package declares named constants for flavour
	 * values.
	 */
	public void setFlavour(String flavour);
	public ITransactionManager getTransactionManager();
	public ISpellCheck getSpellCheck();
	//Commands
	public void execCommand(EditorCommand command);
	//Query methods
	public int queryCommandState(EditorCommand command);
	public void setParagraphFormat(String text);
	public String getParagraphFormat();
	public void setFontFace(String fontface);
	public String getFontFace();
	public void setFontSize(String fontSize);
	public String getFontSize();
	public void setFontColor(String color);
    public String getFontColor();
	public void setBackgroundColor(String color);
	public String getBackgroundColor();
	public void setHighlightColor(String color);
	public String getHighlightColor();
	public void addStyleClass(String className);
	public void removeStyleClass(String className);
	public String getStyleClass();
	public String[] getFontList();
	/**
	 * Pairs with resetDirty for reading and clearing the dirty state.
	 */
	public boolean isDirty();
	public void resetDirty();
	public Node[] getLinkedNodes();
	public float getTextZoom();

	public void setTextZoom(float zoom);
    /**
     * @param cursor One of 
     * SWT.CURSOR_CROSS, SWT.CURSOR_WAIT, SWT.CURSOR_APPSTARTING,
     *  SWT.CURSOR_HELP, SWT.CURSOR_SIZEALL,
     *  SWT.CURSOR_SIZENESW, SWT.CURSOR_SIZENS, SWT.CURSOR_SIZENWSE, SWT.CURSOR_SIZEWE,
     *  SWT.CURSOR_SIZEN, SWT.CURSOR_SIZES, SWT.CURSOR_SIZEE, SWT.CURSOR_SIZEW,
     *  SWT.CURSOR_SIZENE, SWT.CURSOR_SIZESE, SWT.CURSOR_SIZESW, SWT.CURSOR_SIZENW,
     *  SWT.CURSOR_HAND, SWT.CURSOR_IBEAM
     */
	public void setCursor(int cursor);	
	/**
	 * Prints HTML Page
	 * */
	public void print(PrintOptions options);
	public boolean isResizingEnabled();
	public void setResizingEnabled(boolean enabled);

	public void refreshUI(boolean isVisible);
	/**
	 * Works with org.w3c.dom types, unlike the helper method of the same name, which takes and
	 * returns native wrappers.
	 */
	public Element getElementOrParentByTagName(String tagname,Node from);	
	public void showGrabberOnElement(Element element);
}
