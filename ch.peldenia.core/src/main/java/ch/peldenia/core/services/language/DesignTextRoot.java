/*
 * Top of the design text tree: a category with id and label root that also indexes declarations by
 * id. DesignTextManager creates categories and declarations through it. Declarations created here
 * enter the index automatically, while other texts enter it only through addToIdMap. The index
 * backs getAllTexts and getTextById.
 */
package ch.peldenia.core.services.language;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

public class DesignTextRoot extends DesignTextCategory {

  private final Map<String, IDesignText> fIdMap = new HashMap<String, IDesignText>();

  public DesignTextRoot() {
    super( "root","root" );
  }

  public void addToIdMap( IDesignText designText ) {
    fIdMap.put( designText.getId(), designText );
  }

  public IDesignText createDesignTextCategory( String categoryId, String categoryLabel ) {
    return new DesignTextCategory( categoryId, categoryLabel );
  }

  public IDesignText createDesignTextDeclaration( IConfigurationElement configurationElement ) {
    DesignTextDeclaration declaration = new DesignTextDeclaration( configurationElement );
    // A second declaration with the same id replaces the first in the index.
    fIdMap.put( declaration.getId(), declaration );
    return declaration;
  }

  public Collection<IDesignText> getAllTexts() {
    return Collections.unmodifiableCollection( fIdMap.values() );
  }

  /**
   * Returns null for an unknown id.
   */
  public String getTextById( String designTextId ) {
    IDesignText designText = fIdMap.get( designTextId );
    if( designText == null ) {
      return null;
    }
    return designText.getText();
  }
}
