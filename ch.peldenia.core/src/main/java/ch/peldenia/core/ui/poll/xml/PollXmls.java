/*
 * Builds poll descriptions from XML files chosen for the default locale. Each public getter passes
 * a base name ("support" or "poll") to a locator that asks LocaleUtil for the matching ".xml" file
 * beside this class. The file's URL is then handed to PollInformationReader. Nothing is cached, so
 * every call reads and parses the file again.
 */
package ch.peldenia.core.ui.poll.xml;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.core.ui.poll.PollInformation;
import ch.peldenia.core.ui.poll.PollInformationReader;
import ch.peldenia.util.LocaleUtil;

import java.util.Locale;

public final class PollXmls {

   public static final PollInformation getSupport() {
      return createPollInformation("support"); //$NON-NLS-1$
   }
   
   public static final PollInformation getPeldeniaPoll() {
      return createPollInformation("poll"); //$NON-NLS-1$
   }

   private static PollInformation createPollInformation(String name) {
      PollInformationReader reader = new PollInformationReader(getFileNameForCurrentLanguage(name).getURL());
      return reader.createInformation();
   }

   /**
    * Locale.getDefault() is read on each call, so a changed default locale applies to the next
    * lookup.
    */
   private static IPath getFileNameForCurrentLanguage(String fileName) {
      return LocaleUtil.loadLocaleFile(PollXmls.class, fileName,".xml", Locale.getDefault()); //$NON-NLS-1$
   }

   private PollXmls() {
      // prevent instantiation
   }
}
