/*
 * Groups design texts under a category id and label, forming the inner nodes of the design text
 * tree that DesignTextManager builds.
 */
package ch.peldenia.core.services.language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;

public class DesignTextCategory implements IDesignText {

  private final String fCategoryLabel;
  private final String fCategoryId;
  private final List<IDesignText> fChildren = new ArrayList<IDesignText>();

  /**
   * Both id and label are required; a null fails at once with a NullArgumentException naming the
   * argument.
   */
  DesignTextCategory( String categoryId, String categoryLabel ) {
    if( categoryId == null ) {
      throw new NullArgumentException( "categoryId" );
    }
    if( categoryLabel == null ) {
      throw new NullArgumentException( "categoryLabel" );
    }

    fCategoryLabel = categoryLabel;
    fCategoryId = categoryId;
  }

  @Override
  public void add( IDesignText designText ) {
    if ( designText == null ){
      throw new NullArgumentException( "text" );
    }
    fChildren.add( designText );
  }

  @Override
  public String getCategoryId() {
    // A category belongs to no other category; its own id is returned by getId.
    return "";
  }

  @Override
  public List<IDesignText> getChildren() {
    // Callers get a read-only view, so children can only be added through add.
    return Collections.unmodifiableList( fChildren );
  }

  @Override
  public String getId() {
    return fCategoryId;
  }

  @Override
  public String getText() {
    return fCategoryLabel;
  }

  @Override
  public boolean hashChildren() {
    if ( fChildren.size()> 0 ){
      return true;
    }
    return false;
  }
}
