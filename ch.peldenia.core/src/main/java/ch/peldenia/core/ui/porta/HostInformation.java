/*
 * Holds one labelled set of connection settings: host, FTP host, user, password and server path.
 * The label is fixed at construction, and every other field starts as an empty string and can be
 * replaced later.
 */
package ch.peldenia.core.ui.porta;

public final class HostInformation {
   private final String fLabel;
   private String fHost = ""; //$NON-NLS-1$
   private String fFtpHost = ""; //$NON-NLS-1$
   private String fUser = ""; //$NON-NLS-1$
   private String fPassword = ""; //$NON-NLS-1$
   private String fServerPath = ""; //$NON-NLS-1$
   public HostInformation( String label ) {
      fLabel = label;
   }
   public String getFtpHost() {
      return fFtpHost;
   }
   public String getHost() {
      return fHost;
   }
   public String getLabel() {
      return fLabel;
   }
   public String getPassword() {
      return fPassword;
   }
   public String getServerPath() {
     return fServerPath;
   }
   public String getUser() {
      return fUser;
   }
   /**
    * Each setter stores its argument trimmed, so " ftp.host " is kept as "ftp.host"; a null
    * argument throws NullPointerException from trim.
    */
   public void setFtpHost( String ftpHost ) {
      fFtpHost = ftpHost.trim();
   }
   public void setHost( String host ) {
      fHost = host.trim();
   }
   public void setPassword( String password ) {
      fPassword = password.trim();
   }
   
   public void setServerPath( String serverPath ) {
      fServerPath  = serverPath.trim();
   }
   public void setUser( String user ) {
      fUser = user.trim();
   }
}
