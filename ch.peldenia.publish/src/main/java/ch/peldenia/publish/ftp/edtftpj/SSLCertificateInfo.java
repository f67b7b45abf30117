/*
 * Adapts an edtftpj SSLFTPCertificate to the ISSLCertficateInfo interface, so the secure FTP code
 * can read certificate details as plain strings. The getters prefixed CA read the issuer's
 * distinguished name, and the others read the subject's. Both validity dates go through one shared
 * date formatter.
 */
package ch.peldenia.publish.ftp.edtftpj;

import ch.peldenia.publish.ftp.secure.ISSLCertficateInfo;

import com.enterprisedt.net.ftp.ssl.SSLFTPCertificate;

import java.text.DateFormat;
import java.util.Date;

public final class SSLCertificateInfo implements ISSLCertficateInfo {

	/**
	 * Stored as given; a null certificate is accepted here and only fails once a getter
	 * dereferences it.
	 */
	private final SSLFTPCertificate fCertificate;

	public SSLCertificateInfo(final SSLFTPCertificate certificate) {
		fCertificate = certificate;
	}

	public String getCACountry() {
		return fCertificate.getIssuerName().getCountry();
	}

	public String getCAElement() {
		return fCertificate.getIssuerName().getOrganisationalUnit();
	}

	public String getCAName() {
		return fCertificate.getIssuerName().getOrganisationName();
	}

	public String getCommonName() {
		return fCertificate.getSubjectName().getCommonName();
	}

	public String getCountry() {
		return fCertificate.getSubjectName().getCountry();
	}

	public String getElement() {
		return fCertificate.getSubjectName().getOrganisationalUnit();
	}

	public String getOrganization() {
		return fCertificate.getSubjectName().getOrganisationName();
	}

	public String getSerial() {
		// Concatenating with an empty string converts whatever getSerial returns to text, so a
		// null serial becomes the string null rather than raising an exception.
		return fCertificate.getSerial() + "";
	}

	public String getValidFrom() {
		return getFormattedDate(fCertificate.getValidityNotBefore());
	}

	public String getValidTo() {
		return getFormattedDate(fCertificate.getValidityNotAfter());
	}

	@Override
	public String toString() {

		return "Common Name..:" + getCommonName() + "\n" + //
				"Organization.:" + getOrganization() + "\n" + //
				"Serial.......:" + getSerial() + "\n" + //
				"Valid fron...:" + getValidFrom() + "\n" + //
				"Valid to...  :" + getValidTo();
	}

	private String getFormattedDate(final Date date) {
		// A new formatter is built on every call in FULL style with the default locale, so the
		// result is a long-form date with no time of day.
		final DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
		return df.format(date);
	}

}
