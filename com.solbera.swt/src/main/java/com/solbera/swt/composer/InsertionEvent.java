package com.solbera.swt.composer;

import java.net.URL;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This event is for listeners that want to listen to content being inserted
 * into a HyperComposer widget. The event provides the MIME type of the content
 * being inserted as well as a document fragment and the positions that the
 * content is being inserted relative to.
 *
 */
public class InsertionEvent extends TypedEvent {
    /**
     * The value is fixed because TypedEvent is Serializable. Changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 5870065683212668443L;

    /**
     * The MIME type of the content being inserted.
     */
    protected String mimeType;

    /**
     * Notifies the URL Value of the Source property of an InputSource that will
     * be passed to the parser. If the content inserted is coming from a file
     * then it will be the URL of the file.
     */
    protected URL contentSourceURL;

    /**
     * Any out-of-band information that was part of this content.
     */
    protected Document sourceDocument;

    /**
     * If true and the selection in the HyperComposer is not empty then the
     * content being inserted will actually replace the selection.
     *
     * @see ITransactionManager
     */
    protected boolean willDeleteSelection;

    /**
     * A document fragment with the content that is being inserted
     */
    public Node docFragment;

    /**
     * The node after the content where it is being inserted such that the
     * content is inserted after this node
     */
    public Node contentStartNode;

    /**
     * The offset inside the contentStartNode if the contentStartNode is a
     * CharacterData
     */
    public int contentStartOffset;

    /**
     * The node after the content where it is being inserted such that the
     * content is inserted before this node
     */
    public Node contentEndNode;

    /**
     * The offset inside the contentEndNode if the contentEndNode is a
     * CharacterData
     */
    public int contentEndOffset;

    /**
     * Specifies the node and offset into the insertion point node where the
     * content is being inserted relative to
     */
    public Node insertionPointNode;

    /**
     * An offset pointing into the insertionPointNode if the insertionPointNode
     * is a CharacterData.
     */
    public int insertionPointOffset;

    /**
     * A flag indicating if the insertion should actually occur.
     */
    public boolean doit;

    /**
     * Only the source widget is set here. Every other field keeps its Java default until the
     * creator fills it, so doit starts false and the node fields start null. Being protected, the
     * constructor is reachable only from this package or subclasses.
     */
    protected InsertionEvent(Widget w) {
        super(w);
    }

    /**
     * Retrieves the URL from which the source of this content appears to come
     * from. If the content was coming from a local file then the URL will be
     * the URL of that file. This method is only useful when the source of the
     * content is from a document that was loaded somewhere other than through a
     * local file and the insertion happened by calling a paste like command or
     * setting HyperComposer content. Note that not all sources of content may
     * convey a URL so this may be empty even if the content originated from
     * somewhere else.
     *
     * @return a URL from which the source of the content came from
     */
    public URL getContentSourceURL() {
        // The result may be null when the content source conveys no URL.
        return contentSourceURL;
    }

    /**
     * Retrieves the MIME type of the content being inserted.
     *
     * @return the MIME type of the content being inserted
     */
    public String getMimeType() {
        // The result is null if the creator never set a MIME type.
        return mimeType;
    }

    /**
     * Retrieves the out of band source document of the content being inserted.
     * An out of band source may provide access to information not on the DOM
     * tree. It may also provide an optimization of parsing since the content
     * inserted may have already been parsed when creating this event.
     *
     * @return an out of band source of the content being inserted or null if
     *         there is no out of band source data
     */
    public Document getSourceDocument() {
        // The result is null when there is no out-of-band source.
        return sourceDocument;
    }

    /**
     * Returns true if the current selection in the HyperComposer should be
     * replaced with the content being inserted. The inserted content will be
     * placed into the location where the current selection was.
     *
     * @return if true the inserted content replaces the current selection
     */
    public boolean isDeleteSelection() {
        // The backing field is named willDeleteSelection, not deleteSelection.
        return willDeleteSelection;
    }
}
