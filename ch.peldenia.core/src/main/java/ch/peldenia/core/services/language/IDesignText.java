/*
 * Node of the design text tree, either a category with children or a leaf text.
 */
package ch.peldenia.core.services.language;

import java.util.List;

public interface IDesignText {

  void add( IDesignText category );

  String getCategoryId();

  List<IDesignText> getChildren();

  String getId();

  String getText();

  boolean hashChildren();

}
