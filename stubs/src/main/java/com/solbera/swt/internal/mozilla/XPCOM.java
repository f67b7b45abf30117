/*
 * Stand-in for the native XPCOM bridge of Mozilla's Gecko engine (XULRunner), which the HTML
 * composer called through JNI. No Gecko is loaded: an "address" is a handle into a table of Java
 * objects (the W3C DOM nodes of the in-memory document, the editor of EditorEngine, strings,
 * services), reference counted as XPCOM objects are. QueryInterface answers by the Java type of the
 * object behind a handle.
 */
package com.solbera.swt.internal.mozilla;

import java.io.File;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.events.MutationEvent;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLTableElement;
import org.w3c.dom.html.HTMLTableRowElement;

public class XPCOM {
	public static final int NS_OK = 0;
	public static final int NS_ERROR_NOT_IMPLEMENTED = 0x80004001;
	public static final int NS_NOINTERFACE = 0x80004002;
	public static final int NS_ERROR_NULL_POINTER = 0x80004003;
	public static final int NS_ERROR_FAILURE = 0x80004005;
	public static final int NS_EDITOR_ELEMENT_NOT_FOUND = 0x00560001;

	public static final nsID NS_APPSHELL_CID = new nsID("2d96b3df-c051-11d1-a827-0040959a28c9");
	public static final nsID NS_PREFSERVICE_CID = new nsID("1cd91b88-1dd2-11b2-92e1-ed22ed298000");
	public static final nsID NS_HTMLEDITOR_CID = new nsID("ed0244e0-c144-11d2-8f4c-006008159b0c");
	public static final nsID NS_COMMANDPARAMS_CID = new nsID("f7fa4581-238e-11d5-a73c-ab64fb68f2bc");
	public static final nsID NS_DOMSERIALIZER_CID = new nsID("0e0f53b4-b7f1-4a7d-8ffa-4ac5d9d6a9e7");

	/** Answers the vtable calls of the wrappers that call by slot number. */
	public interface Vtbl {
		int VtblCall(int index, Object[] args);
	}

	interface Call {
		int call() throws Exception;
	}

	/** Key/value store behind preference branches, print settings and command parameters. */
	static class Values extends HashMap<String, Object> {
		private static final long serialVersionUID = 1L;
	}

	/** The app shell of an embedding; it has nothing to run here. */
	static class AppShell {
		boolean created;
		boolean running;
	}

	/** The service and component managers, the print options and the font enumerator. */
	static class Services {
		final Values prefs = new Values();
	}

	/** A collection answering nsICollection's Count (slot 5) and GetElementAt (slot 6). */
	static class Collection implements Vtbl {
		final List<?> items;

		Collection(List<?> items) {
			this.items = items;
		}

		public int VtblCall(int index, Object[] args) {
			switch (index) {
			case 5:
				((int[]) args[0])[0] = items.size();
				return NS_OK;
			case 6:
				int i = ((Integer) args[0]).intValue();
				if (i < 0 || i >= items.size()) return NS_ERROR_FAILURE;
				return out((int[]) args[1], items.get(i));
			default:
				return NS_ERROR_NOT_IMPLEMENTED;
			}
		}
	}

	private static final class Entry {
		final Object object;
		int refs;

		Entry(Object object) {
			this.object = object;
		}
	}

	private static final String ANONYMOUS = "nativeAnonymous";
	private static final Map<Integer, Entry> objects = new HashMap<Integer, Entry>();
	private static final Map<Object, Integer> handles = new IdentityHashMap<Object, Integer>();
	private static final Map<nsID, Class<?>> interfaces = new HashMap<nsID, Class<?>>();
	private static final Services services = new Services();
	private static int nextHandle = 0x10000;

	static {
		provides(nsISupports.NS_ISUPPORTS_IID, Object.class);
		provides(nsIDOMNode.NS_IDOMNODE_IID, Node.class);
		provides(nsIContent.NS_ICONTENT_IID, Node.class);
		provides(nsIDOMElement.NS_IDOMELEMENT_IID, Element.class);
		provides(nsIDOMDocument.NS_IDOMDOCUMENT_IID, Document.class);
		provides(nsIAttribute.NS_IATTRIBUTE_IID, Attr.class);
		provides(nsIDOMNodeList.NS_IDOMNODELIST_IID, NodeList.class);
		provides(nsIDOMNamedNodeMap.NS_IDOMNAMEDNODEMAP_IID, NamedNodeMap.class);
		provides(nsIDOMHTMLCollection.NS_IDOMHTMLCOLLECTION_IID, HTMLCollection.class);
		provides(nsIDOMHTMLTableElement.NS_IDOMHTMLTABLEELEMENT_IID, HTMLTableElement.class);
		provides(nsIDOMHTMLTableRowElement.NS_IDOMHTMLTABLEROWELEMENT_IID, HTMLTableRowElement.class);
		provides(nsIDOMEventTarget.NS_IDOMEVENTTARGET_IID, EventTarget.class);
		provides(nsIDOMEventReceiver.NS_IDOMEVENTRECEIVER_IID, EventTarget.class);
		provides(nsIDOMEvent.NS_IDOMEVENT_IID, Event.class);
		provides(nsIDOMMouseEvent.NS_IDOMMOUSEEVENT_IID, MouseEvent.class);
		provides(nsIDOMMutationEvent.NS_IDOMMUTATIONEVENT_IID, MutationEvent.class);
		provides(nsIDOMKeyEvent.NS_IDOMKEYEVENT_IID, org.eclipse.swt.widgets.Event.class);
		provides(nsIDOMWindow.NS_IDOMWINDOW_IID, EditorEngine.class);
		provides(nsIDOMChromeWindow.NS_IDOMCHROMEWINDOW_IID, EditorEngine.class);
		provides(nsPIDOMWindow.NS_PIDOMWINDOW_IID, EditorEngine.class);
		provides(nsIDOMBarProp.NS_IDOMBARPROP_IID, EditorEngine.class);
		provides(nsIEditor.NS_IEDITOR_IID, EditorEngine.class);
		provides(nsIHTMLEditor.NS_IHTMLEDITOR_IID, EditorEngine.class);
		provides(nsIEditorStyleSheets.NS_IEDITORSTYLESHEETS_IID, EditorEngine.class);
		provides(nsIHTMLObjectResizer.NS_IHTMLOBJECTRESIZER_IID, EditorEngine.class);
		provides(nsIHTMLInlineTableEditor.NS_IHTMLINLINETABLEEDITOR_IID, EditorEngine.class);
		provides(nsIHTMLAbsPosEditor.NS_IHTMLABSPOSEDITOR_IID, EditorEngine.class);
		provides(nsICommandManager.NS_ICOMMANDMANAGER_IID, EditorEngine.class);
		provides(nsISelection.NS_ISELECTION_IID, EditorEngine.class);
		provides(nsIURIRefObject.NS_IURIREFOBJECT_IID, Element.class);
		provides(nsICollection.NS_ICOLLECTION_IID, Collection.class);
		provides(nsIDOMSerializer.NS_IDOMSERIALIZER_IID, EditorEngine.Serializer.class);
		provides(nsICommandParams.NS_ICOMMANDPARAMS_IID, Values.class);
		provides(nsIPrefService.NS_IPREFSERVICE_IID, Values.class);
		provides(nsIPrefBranch.NS_IPREFBRANCH_IID, Values.class);
		provides(nsIPrintSettings.NS_IPRINTSETTINGS_IID, Values.class);
		provides(nsIServiceManager.NS_ISERVICEMANAGER_IID, Services.class);
		provides(nsIComponentManager.NS_ICOMPONENTMANAGER_IID, Services.class);
		provides(nsIPrintOptions.NS_IPRINTOPTIONS_IID, Services.class);
		provides(nsIFontEnumerator.NS_IFONTENUMERATOR_IID, Services.class);
		provides(nsIAppShell.NS_IAPPSHELL_IID, AppShell.class);
		provides(nsILocalFile.NS_ILOCALFILE_IID, File.class);
	}

	private static void provides(nsID iid, Class<?> type) {
		interfaces.put(iid, type);
	}

	/* -------- the object table -------- */

	/** The handle of an object, entering it in the table on first sight; no reference is taken. */
	static synchronized int register(Object object) {
		Integer handle = handles.get(object);
		if (handle == null) {
			handle = Integer.valueOf(nextHandle);
			nextHandle += 4;
			handles.put(object, handle);
			objects.put(handle, new Entry(object));
		}
		return handle.intValue();
	}

	static synchronized Object objectOf(int handle) {
		Entry entry = objects.get(Integer.valueOf(handle));
		return entry == null ? null : entry.object;
	}

	/** The object behind a handle as the given type; 0 gives null, any other mismatch throws. */
	static <T> T objectOf(int handle, Class<T> type) {
		if (handle == 0) return null;
		Object object = objectOf(handle);
		if (object == null) throw new IllegalArgumentException("no object at " + handle);
		return type.cast(object);
	}

	static Node node(int handle) {
		return objectOf(handle, Node.class);
	}

	public static synchronized int AddRef(int handle) {
		Entry entry = objects.get(Integer.valueOf(handle));
		if (entry == null) return 0;
		return ++entry.refs;
	}

	/** Drops a reference; at none left the object leaves the table. */
	public static synchronized int Release(int handle) {
		Entry entry = objects.get(Integer.valueOf(handle));
		if (entry == null) return 0;
		if (--entry.refs <= 0) {
			objects.remove(Integer.valueOf(handle));
			handles.remove(entry.object);
			return 0;
		}
		return entry.refs;
	}

	/** Drops every object of the table that the test accepts, whatever references are left on it. */
	static synchronized void forget(java.util.function.Predicate<Object> test) {
		for (java.util.Iterator<Map.Entry<Integer, Entry>> i = objects.entrySet().iterator(); i.hasNext();) {
			Entry entry = i.next().getValue();
			if (test.test(entry.object)) {
				handles.remove(entry.object);
				i.remove();
			}
		}
	}

	/** Writes a new reference to object (0 for null) into result[0]. */
	static int out(int[] result, Object object) {
		result[0] = object == null ? 0 : register(object);
		if (result[0] != 0) AddRef(result[0]);
		return NS_OK;
	}

	/** Runs a call of a wrapper; any failure of the in-memory object becomes NS_ERROR_FAILURE. */
	static int run(Call call) {
		try {
			return call.call();
		} catch (Exception e) {
			return NS_ERROR_FAILURE;
		}
	}

	static int QueryInterface(int handle, nsID iid, int[] result) {
		Object object = objectOf(handle);
		Class<?> type = interfaces.get(iid);
		if (object == null || type == null || !type.isInstance(object)) {
			result[0] = 0;
			return NS_NOINTERFACE;
		}
		return out(result, object);
	}

	/** Calls by slot number, as the wrappers of nsICollection, nsICommandManager, ... do. */
	public static int VtblCall(int index, int address, Object... args) {
		Object object = objectOf(address);
		if (!(object instanceof Vtbl)) return NS_ERROR_NOT_IMPLEMENTED;
		try {
			return ((Vtbl) object).VtblCall(index, args);
		} catch (RuntimeException e) {
			return NS_ERROR_FAILURE;
		}
	}

	/* -------- strings -------- */

	public static int nsEmbedString_new() {
		return ref(new StringBuilder());
	}

	public static int nsEmbedString_new(char[] chars) {
		int length = 0;
		while (length < chars.length && chars[length] != 0) length++;
		return ref(new StringBuilder().append(chars, 0, length));
	}

	public static int nsEmbedString_Length(int handle) {
		return objectOf(handle, StringBuilder.class).length();
	}

	/** The data of a string lives at the string's own handle. */
	public static int nsEmbedString_get(int handle) {
		return handle;
	}

	public static void nsEmbedString_delete(int handle) {
		Release(handle);
	}

	public static int nsEmbedCString_new() {
		return ref(new byte[0]);
	}

	public static int nsEmbedCString_new(byte[] bytes, int length) {
		byte[] copy = new byte[length];
		System.arraycopy(bytes, 0, copy, 0, length);
		return ref(copy);
	}

	public static int nsEmbedCString_Length(int handle) {
		return objectOf(handle, byte[].class).length;
	}

	public static int nsEmbedCString_get(int handle) {
		return handle;
	}

	public static void nsEmbedCString_delete(int handle) {
		Release(handle);
	}

	public static int strlen_PRUnichar(int handle) {
		return objectOf(handle, StringBuilder.class).length();
	}

	/** Copies count bytes, that is count / 2 characters, of the string at source. */
	public static void memmove(char[] dest, int source, int count) {
		StringBuilder string = objectOf(source, StringBuilder.class);
		string.getChars(0, count / 2, dest, 0);
	}

	public static void memmove(byte[] dest, int source, int count) {
		System.arraycopy(objectOf(source, byte[].class), 0, dest, 0, count);
	}

	static int ref(Object object) {
		int handle = register(object);
		AddRef(handle);
		return handle;
	}

	static String string(int handle) {
		return handle == 0 ? null : objectOf(handle, StringBuilder.class).toString();
	}

	static int setString(int handle, String value) {
		StringBuilder string = objectOf(handle, StringBuilder.class);
		string.setLength(0);
		if (value != null) string.append(value);
		return NS_OK;
	}

	/** A nul-terminated byte string, as Util.getNSString makes them. */
	static String cstring(byte[] bytes) {
		int length = 0;
		while (length < bytes.length && bytes[length] != 0) length++;
		return new String(bytes, 0, length);
	}

	/* -------- embedding -------- */

	public static int NS_NewLocalFile(int path, boolean followLinks, int[] result) {
		return out(result, new File(string(path)));
	}

	public static int NS_InitEmbedding(int binDirectory, int appFileLocProvider) {
		return objectOf(binDirectory, File.class) == null ? NS_ERROR_NULL_POINTER : NS_OK;
	}

	public static int NS_GetComponentManager(int[] result) {
		return out(result, services);
	}

	public static int NS_GetServiceManager(int[] result) {
		return out(result, services);
	}

	static int CreateInstance(nsID cid, nsID iid, int[] result) {
		Object instance;
		if (cid.equals(NS_APPSHELL_CID)) instance = new AppShell();
		else if (cid.equals(NS_HTMLEDITOR_CID)) instance = new EditorEngine();
		else if (cid.equals(NS_COMMANDPARAMS_CID)) instance = new Values();
		else if (cid.equals(NS_DOMSERIALIZER_CID)) instance = new EditorEngine.Serializer();
		else return NS_ERROR_FAILURE;
		int handle = register(instance);
		return QueryInterface(handle, iid, result);
	}

	static int GetService(Object service, nsID iid, int[] result) {
		return QueryInterface(register(service), iid, result);
	}

	static Services services() {
		return services;
	}

	/** The element an attribute belongs to (nsIAttribute to its nsIContent). */
	public static int GetContent(int attribute) {
		int[] result = new int[1];
		out(result, objectOf(attribute, Attr.class).getOwnerElement());
		return result[0];
	}

	/** Whether the node is editor-made content that is not part of the user's document. */
	public static boolean IsNativeAnonymous(int content) {
		return isAnonymous(node(content));
	}

	static boolean isAnonymous(Node node) {
		return node != null && Boolean.TRUE.equals(node.getUserData(ANONYMOUS));
	}

	static void setAnonymous(Node node) {
		node.setUserData(ANONYMOUS, Boolean.TRUE, null);
	}
}
