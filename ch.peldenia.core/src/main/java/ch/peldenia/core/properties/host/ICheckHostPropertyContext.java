/*
 * Supplies the values a host check needs (hosts, port, credentials, server path and FTPS options)
 * and lets the check write back a server path.
 */
package ch.peldenia.core.properties.host;

public interface ICheckHostPropertyContext {
	public String getFTPHost();
	public String getFTPSCommonName();
	public Integer getFTPSKeyChainLength();
	public int getFTPPort();
	public String getFTPUser();
	public String getFTPPassword();
	public String getServerPath();
	public void setServerPath(String value);
	public String getWWWHost();
	public boolean isUseFTPS();
	public boolean isAlwaysAcceptCertificate();
	public boolean isFTPSForceDisconnect();
}
