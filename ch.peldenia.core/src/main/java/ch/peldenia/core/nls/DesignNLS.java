/*
 * Loads a locale-dependent "design" properties file once, in a static initializer, and answers
 * text lookups from it. The file is chosen for the default locale when the class first loads. If
 * loading fails, Assert.failState is called.
 */
package ch.peldenia.core.nls;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.util.LocaleUtil;
import ch.peldenia.util.assertion.Assert;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public final class DesignNLS
{
   public static String getDesignText(String key)
   {
      // Returns null for a key that is not in the file.
      return sProperties.getProperty(key);
   }


   private static Properties sProperties;

   
   private DesignNLS()
   {
   }
   
   static
   {
      initializeDesignMessages();
   }
   
   
   private static void initializeDesignMessages()
   {
      try
      {
         // The Properties object is created before loading, so it already exists even when the
         // file cannot be read.
         sProperties = new Properties();
         IPath propPath = LocaleUtil.loadLocaleFile(DesignNLS.class, "design", ".properties", Locale.getDefault());
         InputStream is = propPath.openInputStream();
         try
         {
            sProperties.load(is);
         }
         finally
         {
            // The stream is closed even when load throws.
            is.close();
         }
      }
      catch (Exception e)
      {
         Assert.failState("could not load design-messages");
      }

   }
   
}
