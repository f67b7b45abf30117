/*
 * Builds the design text tree from two extension points and resolves each text per language,
 * preferring a saved override over the declared default. create first reads every category
 * contribution into the root and an id lookup. It then reads every text contribution and attaches
 * it to its category; the order matters because a text naming a category not yet seen fails. Saved
 * overrides go through IDesignTextManagerContext, under a key that getDBKey builds from the
 * language and text id.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

public final class DesignTextManager{

  public static final String DESIGN_TEXT_PREFIX = "designText";

  private static final String CATEGORY_LABEL_ATTR = "categoryLabel";
  private static final String CATEGORY_ID_ATTR = "id";
  private static final String EXTENSION_POINT_ID = "ch.peldenia.core.designText";
  private static final String CATEGORY_EXTENSION_POINT_ID = "ch.peldenia.core.designTextCategory";

  private final DesignTextRoot fRoot;

  private final IDesignTextManagerContext fContext;

  public static DesignTextManager create( final IDesignTextManagerContext context ) {
    final DesignTextRoot root = new DesignTextRoot();
    // Maps category id to category and is used only while create runs. A repeated id replaces the
    // earlier entry, though the root keeps both as children.
    final Map<String, IDesignText> categories = new HashMap<String, IDesignText>();
    ExtensionPointHelper.foreachConfigurationElement( CATEGORY_EXTENSION_POINT_ID, new IConfigurationElementHandler() {

      @Override
      public void handle( IConfigurationElement configurationElement ) {

        String id = configurationElement.getAttribute( CATEGORY_ID_ATTR );
        String label = configurationElement.getAttribute( CATEGORY_LABEL_ATTR );
        IDesignText category = root.createDesignTextCategory( id, label );
        root.add( category );
        categories.put( id, category );
      }

    } );
    ExtensionPointHelper.foreachConfigurationElement( EXTENSION_POINT_ID, new IConfigurationElementHandler() {

      @Override
      public void handle( IConfigurationElement element ) {

        // Creating the declaration through the root also registers it in the root's id map, which
        // getAllTexts and getTextById read.
        IDesignText declaration = root.createDesignTextDeclaration( element );
        IDesignText category = categories.get( declaration.getCategoryId() );
        if( category == null ) {
          // A text whose categoryId names no contributed category stops the whole build with this
          // exception.
          throw new IllegalStateException( "unknown DesignTextCategory: " + declaration.getCategoryId() );
        }
        category.add( declaration );
      }

    } );
    return new DesignTextManager( root, context );
  }

  public DesignTextManager( DesignTextRoot root, IDesignTextManagerContext context ) {
    fRoot = root;
    fContext = context;
  }

  public void changeText( IUpdateTransaction transaction, Language language, String key, String text ) {
    fContext.saveText( transaction, getDBKey( language, key ), text );
  }

  public void foreachSavedText( ISavedTextHandler handler ) {
    // Visits every language and every registered text, passing only those with a saved value to
    // the handler.
    for( Language language : Language.values() ) {
      for( IDesignText text : fRoot.getAllTexts() ) {
        String savedText = fContext.getSavedText( getDBKey( language, text.getId() ) );
        if( savedText == null ) {
          continue;
        }
        handler.handle( language, text.getId(), savedText );
      }
    }
  }

  public DesignTextRoot getRoot() {
    return fRoot;
  }

  public String getText( Language language, String id ) {
    // Example: for de_CH and id title, the saved value is looked up under 1.designText.title. If
    // none exists, the declared default text is returned, or null for an unknown id.
    String savedText = fContext.getSavedText( getDBKey( language, id ) );
    if( savedText != null ) {
      return savedText;
    }

    return fRoot.getTextById( id );
  }

  public void removeAllSavedTexts( IUpdateTransaction transaction ) {
    for( Language language : Language.values() ) {
      removeAllSavedTextsForLanguage( transaction, language );
    }
  }

  public void removeAllSavedTextsForLanguage( IUpdateTransaction transaction, Language language ) {
    for( IDesignText text : fRoot.getAllTexts() ) {
      removeSavedText( transaction, language, text );
    }
  }

  public void removeSavedText( IUpdateTransaction transaction, Language language, IDesignText text ) {
    removeSavedText( transaction, language, text.getId() );
  }

  /**
   * Uses the enum ordinal, so reordering the Language constants would make stored keys point at a
   * different language.
   */
  private String getDBKey( Language language, String key ) {
    return new StringBuilder( String.valueOf( language.ordinal() ) ).append( "." ).append( DESIGN_TEXT_PREFIX ).append( "." ).append( key ).toString();
  }

  private void removeSavedText( IUpdateTransaction transaction, Language language, String id ) {
    fContext.removeSavedText( transaction, getDBKey( language, id ) );
  }
}
