package ch.peldenia.core.generator.html;

import ch.peldenia.core.util.freemarker.IReadeableStream;

/**
 * This freemarker context is used as a param to the freemarker method model objects.
 */
public interface IFreemarkerContext {

   /**
    * generates a transient template from a text.
    * @param source the text 
    * @return the path to the generated template.
    */
   String generateTransientTemplate(String source);

   /**
    * Returns an object from the model.
    * @param key a key for the object
    * @return the model object
    */
   Object getModelObject(String key);


   /**
    * Returns a template path for a paragraph.
    * @param paragraphName The name of the paragraph.
    * @return the freemarker template for this paragraph
    */
   String getTemplateForParagraph(String paragraphName);


   /**
    * Processes a freemarker template.
    * @param path the path to the freemarker template
    * @return the stream to read the generated content.
    */
   IReadeableStream process(String path);


   /**
    * Puts all constants from the class in the model.
    * @param cls the constants
    */
   void putConstantsInModel(Class<?> cls);


   /**
    * Puts the enum in the model.
    * @param e the enum
    * @param <T> the enum type
    */
   <T extends Enum<T>> void putEnumInModel(Class<T> e);


   /**
    * Puts the value in the model.
    * @param key the key
    * @param value the value associated with the key
    */
   void putInModel(String key, Object value);


   /**
    * Removes all constants from the model.
    * @param cls the constants
    */
   void removeConstantsFromModel(Class<?> cls);


   /**
    * Removes the enum from the model.
    * @param e the enum
    * @param <T> the enum type
    */
   <T extends Enum<T>> void removeEnumFromModel(Class<T> e);


   /**
    * Removes the value from the model.
    * @param key the key
    */
   void removeFromModel(String key);

}
