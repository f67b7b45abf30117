/*
 * Stand-in for the FTPS classes of the commercial edition of edtFTPj (com.enterprisedt.net.ftp.ssl), which no
 * registry serves. A certificate of an FTPS server, read from the X.509 certificate the server presented.
 */
package com.enterprisedt.net.ftp.ssl;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

public final class SSLFTPCertificate {

	/**
	 * A distinguished name (the subject or issuer of a certificate). A part the name does not hold
	 * is the empty string.
	 */
	public static final class Name {
		private final LdapName fName;

		Name(X500Principal principal) {
			try {
				fName = new LdapName(principal.getName(X500Principal.RFC2253));
			} catch (InvalidNameException e) {
				throw new IllegalArgumentException(e);
			}
		}

		public String getCommonName() {
			return get("CN"); //$NON-NLS-1$
		}

		public String getCountry() {
			return get("C"); //$NON-NLS-1$
		}

		public String getOrganisationName() {
			return get("O"); //$NON-NLS-1$
		}

		public String getOrganisationalUnit() {
			return get("OU"); //$NON-NLS-1$
		}

		/**
		 * @return the value of the most specific part of the given type
		 */
		private String get(String type) {
			// LdapName lists the parts from the least to the most specific
			for (int i = fName.size() - 1; i >= 0; i--) {
				Rdn rdn = fName.getRdn(i);
				if (rdn.getType().equalsIgnoreCase(type)) {
					return String.valueOf(rdn.getValue());
				}
			}
			return ""; //$NON-NLS-1$
		}

		@Override
		public String toString() {
			return fName.toString();
		}
	}

	private final X509Certificate fCertificate;

	SSLFTPCertificate(X509Certificate certificate) {
		fCertificate = certificate;
	}

	public Name getSubjectName() {
		return new Name(fCertificate.getSubjectX500Principal());
	}

	public Name getIssuerName() {
		return new Name(fCertificate.getIssuerX500Principal());
	}

	public BigInteger getSerial() {
		return fCertificate.getSerialNumber();
	}

	public Date getValidityNotBefore() {
		return fCertificate.getNotBefore();
	}

	public Date getValidityNotAfter() {
		return fCertificate.getNotAfter();
	}

	@Override
	public String toString() {
		return getSubjectName().toString();
	}
}
