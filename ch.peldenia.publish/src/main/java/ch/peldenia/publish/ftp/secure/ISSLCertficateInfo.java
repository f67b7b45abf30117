/*
 * Read-only certificate details as strings; in SSLCertificateInfo, the CA-prefixed getters
 * describe the issuer and the rest describe the subject.
 */
package ch.peldenia.publish.ftp.secure;

public interface ISSLCertficateInfo {

	String getCACountry();

	String getCAElement();

	String getCAName();

	String getCommonName();

	String getCountry();

	String getElement();

	String getOrganization();

	String getSerial();

	String getValidFrom();

	String getValidTo();

}
