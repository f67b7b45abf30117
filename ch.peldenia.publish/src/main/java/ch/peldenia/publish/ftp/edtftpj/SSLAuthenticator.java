/*
 * Carries out TLS negotiation for an SSLFTPClient in two steps, and loadServerCertificate must run
 * before auth or getCertificateInfo. It opens a separate probe client to the same host and port
 * with validation on, and keeps the last certificate from the chain of any certificate rejection.
 * After an SSL alert, it restricts the probe and the main client to three DHE-RSA suites and a
 * maximum protocol version, then probes again. Finally it installs a validator on the main client
 * that limits chain length and, when a common name is given, checks it.
 */
package ch.peldenia.publish.ftp.edtftpj;

import ch.peldenia.publish.ftp.secure.ISSLCertficateInfo;

import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.ssl.SSLFTPCertificate;
import com.enterprisedt.net.ftp.ssl.SSLFTPCertificateException;
import com.enterprisedt.net.ftp.ssl.SSLFTPCipherSuite;
import com.enterprisedt.net.ftp.ssl.SSLFTPClient;
import com.enterprisedt.net.ftp.ssl.SSLFTPStandardValidator;
import com.enterprisedt.net.puretls.SSLCaughtAlertException;

import java.io.IOException;
import java.util.Vector;

public final class SSLAuthenticator
{
    private final SSLFTPClient fClient;
    private SSLFTPCertificate fCertificate;
    private final String fCommonName;
    private final int fAllowedKeyChainLength;
    private final boolean fForceDisconnect;

    /**
     * Accepts a chain only when its length is at most the allowed value, e.g. with an allowed
     * length of 2, a chain of 2 passes and a chain of 3 fails.
     */
    protected static class WlSSLFTPValidator extends SSLFTPStandardValidator
    {
        private final int fAllowedKeyChainLength;
        
        /**
         * Used when no common name is set; only the standard validator's default constructor runs.
         */
        @SuppressWarnings("unused")
        public WlSSLFTPValidator(int allowedKeyChainLength)
        {
            fAllowedKeyChainLength = allowedKeyChainLength;
        }
        
        public WlSSLFTPValidator(String commonName, int allowedKeyChainLength)
        {
            super(commonName);
            fAllowedKeyChainLength = allowedKeyChainLength;
        }

        @Override
        protected boolean checkChainLength(int chainLength)
        {
            if(chainLength <= fAllowedKeyChainLength)
            {
                return true;
            }
            
            return false;
        }

    }

    public SSLAuthenticator(SSLFTPClient client)
    {
        // Defaults: no common name, chain length at most 2, no forced disconnect.
        this(client, null, 2, false);
    }

    public SSLAuthenticator(SSLFTPClient client, String commonName,
        int allowedKeyChainLength, boolean forceDisconnect)
    {
        fClient = client;
        fCommonName = commonName;
        fAllowedKeyChainLength = allowedKeyChainLength;
        fForceDisconnect = forceDisconnect;
    }

    public void auth() throws Exception
    {
        assertCertificateIsLoaded();

        // AUTH TLS is sent on the existing control connection, so the client must already be
        // connected.
        if (!fClient.connected())
        {
            throw new IllegalStateException(
                "FTPClient not connected - call connect on client before calling auth() on this Authenticator");
        }

        fClient.auth("TLS");
    }

    public void disableServerValidation() throws FTPException
    {
        fClient.setValidateServer(false);
    }

    public ISSLCertficateInfo getCertificateInfo()
    {
        assertCertificateIsLoaded();
        return new SSLCertificateInfo(fCertificate);
    }

    public void loadServerCertificate() throws Exception
    {
        // A separate client is used so that probing the certificate never touches the main
        // client's connection.
        SSLFTPClient ftpClient = new SSLFTPClient();

        try
        {
            loadAndStoreCertificate(ftpClient);
        }
        catch (SSLCaughtAlertException e)
        {
            // After an alert, the probe and the main client are limited to the same suites, and
            // validation on the main client is set back on. A second failure on the retry is not
            // caught.
            forceTLS_V1_2(ftpClient);

            forceTLS_V1_2(fClient);
            fClient.setValidateServer(true);

            loadAndStoreCertificate(ftpClient);
        }

        if (fForceDisconnect)
        {
            fClient.setConfigFlags(3);
        }

        setupCustomValidator();
    }

    private void assertCertificateIsLoaded()
    {
        if (fCertificate == null)
        {
            throw new IllegalStateException(
                "fCertficate is null - call loadCertificate first");
        }
    }

    private void forceTLS_V1_2(SSLFTPClient client)
    {
        try
        {
            // All suites are disabled first so that only the three listed remain; an FTPException
            // is only printed, leaving the client configured up to that point.
            client.disableAllCipherSuites();
            client
                .enableCipherSuite(SSLFTPCipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA);
            client
                .enableCipherSuite(SSLFTPCipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            client
                .enableCipherSuite(SSLFTPCipherSuite.TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA);

            // 0x0303 = TLS 1.2
            client.setMaxSSLVersion(771);
        }
        catch (FTPException e)
        {
            e.printStackTrace();
        }
    }

    private boolean isCommonNameSet()
    {
        // Null and empty both count as no common name.
        return fCommonName != null && !fCommonName.isEmpty();
    }

    private void loadAndStoreCertificate(SSLFTPClient ftpClient)
        throws IOException, FTPException
    {
        try
        {
            // The probe copies host and port from the main client, so these must be set before
            // loading; the adapter's connect() sets them first.
            ftpClient.setRemoteHost(fClient.getRemoteHost());
            ftpClient.setRemotePort(fClient.getRemotePort());
            ftpClient.setValidateServer(true);

            ftpClient.connect();
            ftpClient.auth("TLS");
        }
        catch (SSLFTPCertificateException e)
        {
            @SuppressWarnings("unchecked")
            Vector<SSLFTPCertificate> certChain = e
                .getCertificates();

            // Keeps the last certificate of the rejected chain; a null or empty chain leaves any
            // earlier value in place.
            if (certChain != null && certChain.size() > 0)
            {
                fCertificate = certChain.lastElement();
            }
        }
        finally
        {
            // In finally, so the probe connection is dropped whether or not the handshake threw.
            ftpClient.quitImmediately();
        }
    }

    private void setupCustomValidator() throws FTPException
    {
        // A null or empty common name selects the validator without name checking; both variants
        // apply the same chain-length limit.
        if (!isCommonNameSet())
        {
            fClient.setCustomValidator(new WlSSLFTPValidator(fAllowedKeyChainLength));
        }
        else
        {
            fClient.setCustomValidator(new WlSSLFTPValidator(fCommonName,
                fAllowedKeyChainLength));
        }
    }

}
