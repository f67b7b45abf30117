/*
 * Configures a source viewer for HTML-like text. Each partition type the partitioner produces gets
 * its own colouring scanner, comments get one flat colour, tabs are two wide and undo keeps 100
 * steps. Scanners are created lazily on first request and then reused, each with a default token
 * for text its rules do not match. All colours come from the ColorManager passed to the
 * constructor.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

public class HtmlConfiguration extends SourceViewerConfiguration
{
   private DocTypeScanner fScanner;
   private ColorManager fColorManager;
   private HtmlTagScanner fTagScanner;
   private FieldScanner fFieldScanner;

   private HtmlDoubleClickStrategy fDoubleClickStrategy;

   public HtmlConfiguration(ColorManager colorManager)
   {
      fColorManager = colorManager;
   }

   @Override
   public String[] getConfiguredContentTypes(ISourceViewer sourceViewer)
   {
      // Lists the default type plus the three partition types that DocumentProvider's partitioner
      // produces.
      return new String[] { IDocument.DEFAULT_CONTENT_TYPE, HtmlPartitionScanner.HTML_COMMENT, HtmlPartitionScanner.HTML_TAG,
            FieldScanner.FIELD_CONTENT_TYPE };
   }

   @Override
   public ITextDoubleClickStrategy getDoubleClickStrategy(ISourceViewer sourceViewer, String contentType)
   {
      // One strategy instance serves every content type.
      if (fDoubleClickStrategy == null)
         fDoubleClickStrategy = new HtmlDoubleClickStrategy();
      return fDoubleClickStrategy;
   }

   @Override
   public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer)
   {

      PresentationReconciler reconciler = new PresentationReconciler();

      // Tag partitions: quoted strings in the string colour, remaining tag text in the tag colour
      // through the scanner's default token.
      DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getHtmlTagScanner());
      reconciler.setDamager(dr, HtmlPartitionScanner.HTML_TAG);
      reconciler.setRepairer(dr, HtmlPartitionScanner.HTML_TAG);

      // Default partition: doctype declarations highlighted, other text in the def colour.
      dr = new DefaultDamagerRepairer(getDocTypeScanner());
      reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
      reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

      dr = new DefaultDamagerRepairer(getFieldScanner());
      reconciler.setDamager(dr, FieldScanner.FIELD_CONTENT_TYPE);
      reconciler.setRepairer(dr, FieldScanner.FIELD_CONTENT_TYPE);

      // Comment partitions are not scanned by rules; the whole damaged region gets the single
      // comment colour.
      NonRuleBasedDamagerRepairer ndr = new NonRuleBasedDamagerRepairer(new TextAttribute(fColorManager.getColor(ColorConstants.comment
            .getValue())));
      reconciler.setDamager(ndr, HtmlPartitionScanner.HTML_COMMENT);
      reconciler.setRepairer(ndr, HtmlPartitionScanner.HTML_COMMENT);

      return reconciler;
   }

   @Override
   public int getTabWidth(ISourceViewer sourceViewer)
   {
      return 2;
   }

   @Override
   public IUndoManager getUndoManager(ISourceViewer sourceViewer)
   {
      // Returns a new undo manager, limited to 100 undo steps, on each call.
      return new TextViewerUndoManager(100);
   }

   protected DocTypeScanner getDocTypeScanner()
   {
      if (fScanner == null)
      {
         fScanner = new DocTypeScanner(fColorManager);
         // Unmatched text in the default partition falls back to the def colour.
         fScanner.setDefaultReturnToken(new Token(new TextAttribute(fColorManager.getColor(ColorConstants.def.getValue()))));
      }
      return fScanner;
   }

   protected HtmlTagScanner getHtmlTagScanner()
   {
      if (fTagScanner == null)
      {
         fTagScanner = new HtmlTagScanner(fColorManager);
         // Inside tags, text outside quotes uses the tag colour.
         fTagScanner.setDefaultReturnToken(new Token(new TextAttribute(fColorManager.getColor(ColorConstants.tag.getValue()))));
      }
      return fTagScanner;
   }

   private ITokenScanner getFieldScanner()
   {
      if (fFieldScanner == null)
      {
         fFieldScanner = new FieldScanner(fColorManager);
         // Inside a field partition, any text the $( ) rule does not match gets the def colour.
         fFieldScanner.setDefaultReturnToken(new Token(new TextAttribute(fColorManager.getColor(ColorConstants.def.getValue()))));
      }
      return fFieldScanner;
   }
}
