package ch.peldenia.core.nls;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.osgi.util.NLS;

public class CustomNLS
{
   public static void initializeMessages(String bundleName, Class<?> clazz)
   {
      // Eclipse NLS fills the class's static String fields from the bundle.
      NLS.initializeMessages(bundleName, clazz);
   }


   /**
    * @return the text of the message field of the given class named by the key, or "!key!" if there is none
    */
   public static String getString(Class<?> clazz, String key)
   {
      try
      {
         final Object value = clazz.getField(key).get(null);
         if (value instanceof String)
            return (String) value;
      }
      catch (NoSuchFieldException | IllegalAccessException e)
      {
         // falls through to the marked key
      }
      return '!' + key + '!';
   }

   // appends the field name to each non-private message field
   private static void decorateFields(Class<?> clazz) throws IllegalArgumentException, IllegalAccessException
   {
      Field[] fields = clazz.getDeclaredFields();
      for (Field field : fields)
      {
         int modifiers = field.getModifiers();
         // Private fields are skipped.
         if ((modifiers & Modifier.PRIVATE) != 0)
            continue;

         final String name = field.getName();
         // Accelerator and image fields keep their values, since a suffix would change them.
         if (name.startsWith("accelerator") || name.startsWith("image"))
            continue;

         // Reads static String fields, e.g. "Save" in field save becomes "Save (save)".
         String value = (String) field.get(null);
         field.set(null, value + " (" + name + ")");
      }
   }

}
