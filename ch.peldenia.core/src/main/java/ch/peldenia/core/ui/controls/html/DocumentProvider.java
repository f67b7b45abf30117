/*
 * Turns a string into a JFace document, partitioned by HtmlPartitionScanner into tag, comment and
 * $( ) field partitions, with the rest left in the default type.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;

public class DocumentProvider
{
  
   public static IDocument createDocument(String content)
   {

      IDocument document = new Document();
      document.set(content);
      IDocumentPartitioner partitioner = new FastPartitioner(new HtmlPartitionScanner(), new String[] { HtmlPartitionScanner.HTML_TAG,
      HtmlPartitionScanner.HTML_COMMENT ,FieldScanner.FIELD_CONTENT_TYPE});
      // connect lets the partitioner compute partitions for the current content before the
      // document starts routing its changes to it.
      partitioner.connect(document);
      document.setDocumentPartitioner(partitioner);
      return document;
   }

}
