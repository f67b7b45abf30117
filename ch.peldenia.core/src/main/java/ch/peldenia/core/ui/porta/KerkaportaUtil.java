package ch.peldenia.core.ui.porta;

import ch.peldenia.cil.IPortaInfo;
import ch.peldenia.cil.PortaInformation;
import ch.peldenia.core.services.migration.VersionUtil;

public final class KerkaportaUtil {

  public static IPortaInfo getPortaInformation() {
    return new PortaInformation( Util.NEW_PATH.getFile().getPath(), VersionUtil.getPeldeniaVersionAsString() );
  }

  /**
   * @return the serial or an empty string if none has been entered yet.
   */
  public static final String getSerial() {
    final String serial = getPortaInformation().getSerial();
    return serial != null ? serial : ""; //$NON-NLS-1$
  }
  
}
