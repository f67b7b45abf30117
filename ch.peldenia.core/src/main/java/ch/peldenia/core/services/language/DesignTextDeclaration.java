/*
 * Exposes one design text contribution from a plugin configuration element as a leaf of the design
 * text tree. Its id, text and category id are read from the element's id, text and categoryId
 * attributes on each call. It never holds children, so add does nothing.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

public  class DesignTextDeclaration extends AbstractDeclaration implements IDesignText {

  private static final String CATEGORY_ID = "categoryId";
  private static final String ID = "id";
  private static final String TEXT = "text";

  DesignTextDeclaration( IConfigurationElement configuration ) {
    super( configuration );
  }

  @Override
  public void add( IDesignText category ) {
  }

  @Override
  public String getCategoryId() {
    return getConfiguration().getAttribute( CATEGORY_ID );
  }

  @Override
  public List<IDesignText> getChildren() {
    return Collections.emptyList();
  }

  @Override
  public String getId() {
    return getKey();
  }

  /**
   * getId returns this same value, the element's id attribute.
   */
  public String getKey() {
    return getConfiguration().getAttribute( ID );
  }

  @Override
  public String getText() {
    return getConfiguration().getAttribute( TEXT );
  }

  @Override
  public boolean hashChildren() {
    return false;
  }
}
