/*
 * Adds two boolean properties for a paragraph's title collapsing, whether it can collapse and
 * whether it is collapsed, to a property setup. The static addTo creates an instance whose
 * handlers read the paragraph live and forward edits to its change methods in an update
 * transaction. It then registers them under the keys enableCollapsible and collapsed with labels
 * from Messages.
 */
package ch.peldenia.core.model.paragraph.internal;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.WLBooleanValueHandler;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.dsl.IPropertyAddableSetup;

public class TitleProperties {

  private final IParagraphProxy fParagraph;
  private WLBooleanValueHandler fCollapsibleValueHandler;
  private WLBooleanValueHandler fCollapsedValueHandler;


  static public void addTo(IPropertyAddableSetup propertySetup, IParagraphProxy paragraph) {
    new TitleProperties(paragraph).addTo(propertySetup);
  }

  private TitleProperties(IParagraphProxy paragraph) {

    // Both handlers read and write the paragraph through this field at call time, not through a
    // value copied here.
    fParagraph= paragraph;
    createHandlers();
  }

  private void createHandlers() {
    fCollapsibleValueHandler= new WLBooleanValueHandler() {
      @Override
      public Boolean getValue() {
        return fParagraph.isCollapsible();
      }

      @Override
      public void setValue(IUpdateTransaction transaction, Boolean value) {
        fParagraph.changeCollapsible(transaction, value);
      }
    };
    fCollapsedValueHandler= new WLBooleanValueHandler() {
      @Override
      public Boolean getValue() {
        return fParagraph.isCollapsed();
      }

      @Override
      public void setValue(IUpdateTransaction transaction, Boolean value) {
        fParagraph.changeCollapsed(transaction, value);
      }
    };
  }

  public void addTo(IPropertyAddableSetup propertySetup) {
    // @formatter:off
    propertySetup.
      booleanProperty("enableCollapsible"). //$NON-NLS-1$
        valueHandler(fCollapsibleValueHandler).
        label(Messages.p231).

      booleanProperty("collapsed"). //$NON-NLS-1$
        valueHandler(fCollapsedValueHandler).
        label(Messages.p232);
    // @formatter:on
  }
}
