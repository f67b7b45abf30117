/*
 * Adapts an edtFTPj client to the publishing IFtp interface so that the rest of the publisher can
 * upload files, change and create remote folders, delete, rename, chmod and list. The constructor
 * reads the FTPS config, creates either a plain FTPClient or an SSLFTPClient, and pairs it with a
 * matching connector. connect() then sets host, port and encoding, runs the connector, logs in,
 * and records the login working directory as the prefix for absolute paths. Most operations go
 * through execute(), which logs the cause and rethrows a PublishException carrying only a
 * localized message. Recursive walks share traverseDirectory, which restores the caller's working
 * directory when it finishes.
 */
package ch.peldenia.publish.ftp.edtftpj;

import ch.peldenia.publish.IElementListener;
import ch.peldenia.publish.ITransferMonitor;
import ch.peldenia.publish.PublishException;
import ch.peldenia.publish.ftp.IFtp;
import ch.peldenia.publish.ftp.connection.FtpUtil;
import ch.peldenia.publish.ftp.secure.AuthType;
import ch.peldenia.publish.ftp.secure.IFTPConnector;
import ch.peldenia.publish.ftp.secure.IFTPSConfig;
import ch.peldenia.publish.nls.Messages;
import ch.peldenia.publish.secure.AuthError;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.model.dispose.IDisposable;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.enterprisedt.net.ftp.ssl.SSLFTPClient;
import com.enterprisedt.util.debug.Appender;
import com.enterprisedt.util.debug.Level;
import com.enterprisedt.util.debug.Logger;
import com.enterprisedt.util.license.License;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class FtpEdtftpJAdapter implements IFtp
{
    /**
     * Runs once when the class loads, so the library's licence details are in place before the
     * constructor creates any client.
     */
    static
    {
        //Set producer and licence key
        License.setLicenseDetails("examplelicensee", "LICENSE-KEY-PLACEHOLDER");
    }
    
    /**
     * Concrete type is chosen in setupFTPConnector: an SSLFTPClient for authTLS, otherwise a plain
     * FTPClient. FTPSConnector casts it, so it must be assigned before that connector is built.
     */
    private FTPClient     fFtp;
    private final String  fHost;
    private final String  fUser;
    private final String  fPw;
    private File          fLocalDir;
    /**
     * Handle that makes the appender from registerLogger stop forwarding; it is disposed before a
     * new appender is added.
     */
    private IDisposable   fLoggerDisposable;
    /**
     * Working directory reported by PWD right after login; it stays null until connect() has run,
     * and internalChangeDir prepends it to absolute paths.
     */
    private String        fRemotePrefix;
    private final int     fFtpPort;
    private final IFTPSConfig fFTPSConfig;
    private IFTPConnector  fFtpConnector;
    
    /**
     * Order matters: fFTPSConfig must be set before setupFTPConnector reads its auth type, and
     * fFtp exists only after that call, so setTimeout must come last.
     */
    public FtpEdtftpJAdapter(String host, int ftpPort, String user, String pw,
        IFTPSConfig ftpsConfig)
    {
        setupFtpEdtLogging();
        
        fFtpPort = ftpPort;
        fFTPSConfig = ftpsConfig;
        
        registerLogger();
        fHost = host;
        fUser = user;
        fPw = pw;
        setupFTPConnector();
        
        try
        {
            // The value is in milliseconds (20 seconds); the checked IOException is wrapped
            // because the constructor declares none.
            fFtp.setTimeout(20000);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void addRawFolder(String rootPath)
    {
        // Creates only this one folder, relative to the current remote directory; no parent
        // folders are made, and an existing folder is not an error.
        makeDirIfNotExists(rootPath);
    }
    
    @Override
    public void cancelTransfer()
    {
        // Calls the client directly rather than through execute(), so nothing here is turned into
        // a PublishException.
        fFtp.cancelTransfer();
    }

    @Override
    public void chmod(final String root, final int value)
    {
        // start and traverse both send the SITE command, so the root gets the mode as well as
        // every file and folder below it. The int is written in decimal, e.g. value 755 and path
        // /www/a.html give "chmod 755 /www/a.html".
        traverseDirectory(root, new ITraverseHandler.Adapter()
        {
            @Override
            public void start(String path) throws IOException, FTPException
            {
                traverse(path);
            }
            
            @Override
            public void traverse(String path) throws IOException, FTPException
            {
                fFtp.site("chmod " + value + " " + path);
            }
        });
    }
    
    /**
     * Deletes everything below the current remote directory; recursiveDelete does not override
     * start, so the root folder itself stays in place.
     */
    public void cleanRootFolder(final IElementListener listener)
    {
        recursiveDelete(getRemoteDir(), listener);
    }
    
    @Override
    public void clearProxySettings()
    {
    }
    
    @Override
    public void connect()
    {
        // Host and port must be set before the connector opens the socket; login needs the open
        // connection, and the prefix is read after login so that PWD reports the login directory.
        setHostAndPort();
        setEncoding();
        setupFtpEdtLogging();
        
        fFtpConnector.connect();

        login();
        setRemotePrefix();
    }
    
    @Override
    public void deleteDir(String name)
    {
        execute(Messages.pub_20 + name, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.rmdir(name);
            }
        });
    }
    
    @Override
    public void deleteFile(String name)
    {
        execute(Messages.pub_21 + name, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.delete(name);
            }

        });
    }
    
    @Override
    public void disconnect()
    {
        execute(Messages.pub_22, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                // Skipping QUIT when not connected means a second disconnect() call neither sends
                // a command nor throws.
                if(!fFtp.connected()) return;
                fFtp.quit();
            }
        });
    }
    
    @Override
    public File getLocalDir()
    {
        return fLocalDir;
    }
    
    @Override
    public String getRemoteDir()
    {
        // One-element array so the anonymous command can hand back a value; captured locals must
        // be effectively final.
        final String[] result = new String[1];
        execute(Messages.pub_23, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                result[0] = fFtp.pwd();
            }
        });
        return result[0];
    }

    @Override
    public void interrupt()
    {
        fFtp.cancelTransfer();
    }

    @Override
    public boolean isInterrupted()
    {
       // interrupt() only cancels a running transfer and records no flag, so this always reports
       // false.
       return false;
    }

    public List<String> list()
    {
        // Same one-element-array hand-back as getRemoteDir; Arrays.asList returns a fixed-size
        // view over the names the client returned.
        final String[][] value = new String[1][];
        execute(Messages.pub_29, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                value[0] = fFtp.dir();
            }
        });
        
        return Arrays.asList(value[0]);
    }
    
    @Override
    public void makeDirIfNotExists(String dirName)
    {
        try
        {
            // Any FTPException, such as the server refusing because the folder already exists, is
            // ignored; an IOException means the connection failed and is rethrown.
            fFtp.mkdir(dirName);
        }
        catch (IOException e)
        {
            throw new PublishException(e);
        }
        catch (FTPException e)
        {
            // ist ok
        }
    }
    
    @Override
    public void makeDirsIfNotExists(String path)
    {
        if(path.isEmpty()) return;
        
        // The -1 limit keeps trailing empty parts, and every empty part is skipped. For example,
        // "/a/b/" splits into "", "a", "b", "": a is created and entered, then b. The leading
        // slash is ignored, so the path is always built from the current directory, and the
        // session ends inside the last segment.
        final String[] segments=path.split("/", -1);
        for(String segment : segments)
        {
            if(segment.isEmpty())continue;
            
            makeDirIfNotExists(segment);
            setRemoteDir(segment);
        }
    }

    @Override
    public void recursiveDelete(final String rootPath, final IElementListener listener)
    {
        // Post-order delete: the listener hears about each path first, files are deleted as they
        // are met, and each subfolder is removed in postDir once its contents are gone.
        traverseDirectory(rootPath, new ITraverseHandler.Adapter()
        {
            @Override
            public void file(String path) throws IOException, FTPException
            {
                fFtp.delete(path);
            }

            @Override
            public void postDir(String path) throws IOException, FTPException
            {
                fFtp.rmdir(path);
            }

            @Override
            public void traverse(String path)
            {
                listener.changed(path);
            }
        });
    }
    
    @Override
    public void renameFile(final String oldName, final String newName)
    {
        // The error message is formatted with both names so a failure shows the source and the
        // target.
        execute(String.format(Messages.pub_24, oldName, newName), new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.rename(oldName, newName);
            }
        });        
    }
    
    @Override
    public void setAscii()
    {
        execute(Messages.pub_25, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.setType(FTPTransferType.ASCII);
            }
        });
    }
    
    @Override
    public void setBinary()
    {
        execute(Messages.pub_26, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.setType(FTPTransferType.BINARY);
            }
        });
    }
    
    @Override
    public void setLocalDir(File dir)
    {
        fLocalDir = dir;
    }
    
    @Override
    public void setRemoteDir(final String dir)
    {
        execute(Messages.pub_27 + dir, new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                internalChangeDir(dir);
            }
        });
    }
    
    /**
     * Any existing remote file is deleted first; a missing file is ignored. The progress monitor
     * is set or cleared on every call, so a monitor from an earlier upload is never left attached
     * to this one.
     */
    public void upload(final InputStream inputstream, final String remoteFile,
        final ITransferMonitor monitor)
    {
        // Building the message issues a PWD before the upload starts; if that fails,
        // getRemoteDir's own PublishException is thrown instead.
        execute(Messages.pub_28 + getRemoteDir() + "/" + remoteFile,
            new IFtpCommand()
            {
                @Override
                public void run() throws Exception
                {
                    deleteIfExists(remoteFile);
                    
                    if (monitor != null)
                    {
                        fFtp.setProgressMonitor(createFtpProgressMonitorFor(monitor));                    
                    }
                    else
                    {
                        fFtp.setProgressMonitor(null);
                    }
                    
                    fFtp.put(inputstream, remoteFile);
                }
            });
    }
    
    @Override
    public void upload(final String localFile, final String remoteFile,
        final ITransferMonitor monitor)
    {
        execute(Messages.pub_28 + getRemoteDir() + "/" + remoteFile,
            new IFtpCommand()
            {
                @Override
                public void run() throws Exception
                {
                    // The local name is resolved against fLocalDir. A failure in the nested upload
                    // is already a PublishException, and this outer execute catches it and throws
                    // a new one with the same message.
                    File theFile = new File(fLocalDir, localFile);
                    BufferedInputStream fileInputStream = FileIO
                        .getFileInputStream(theFile.getPath());
                    upload(fileInputStream, remoteFile, monitor);
                }
            });
    }
    
    private void createFTPConnector()
    {
        // Plain FTP: the connector only opens the control connection.
        fFtp = new FTPClient();
        fFtpConnector = new FTPConnector();
    }
    
    private FTPProgressMonitor createFtpProgressMonitorFor(final ITransferMonitor monitor)
    {
        return new FTPProgressMonitor()
        {
            @Override
            public void bytesTransferred(long count)
            {
                monitor.bytesTransferred(count);
            }
        };
    }
    
    /**
     * SSL3 is disabled on the new client. fFtp is assigned before FTPSConnector is constructed
     * because that constructor casts fFtp to SSLFTPClient.
     */
    private void createFTPSConnector() throws Exception
    {
        fFtp = new SSLFTPClient();
        ((SSLFTPClient)fFtp).disableSSL3(true);
 
        fFtpConnector = new FTPSConnector();
    }
    
    /**
     * Lets an upload replace an existing file. An FTPException, such as the file being absent, is
     * ignored, while an IOException propagates.
     */
    private void deleteIfExists(String localFile) throws IOException
    {
        try
        {
            fFtp.delete(localFile);
        }
        catch (FTPException e)
        {
            // here we go on
        }
    }
    
    /**
     * Single error path for commands: the original exception goes only to Assert.log, and the
     * PublishException carries just the message, not the cause.
     */
    private void execute(String errorMessage, IFtpCommand command)
    {
        try
        {
            command.run();
        }
        catch (Exception e)
        {
            Assert.log(e);
            throw new PublishException(errorMessage);
        }
    }
    
    private void ftpConnect()
    {
        execute(String.format(Messages.pub_17, fHost), new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.connect();
            }
        });
    }
    
    /**
     * Relative paths are used as given. Absolute paths are taken relative to the login directory,
     * e.g. prefix "/home/u" and "/site" give "/home/u/site"; when the prefix is "/", "/site" is
     * used unchanged.
     */
    private void internalChangeDir(final String dir) throws IOException,
        FTPException
    {
        if (!dir.startsWith("/"))
        {
            fFtp.chdir(dir);
            return;
        }
        
        if (fRemotePrefix.equals("/"))
        {
            fFtp.chdir(dir);
            return;
        }
        
        fFtp.chdir(fRemotePrefix + dir);
    }
    
    private void login()
    {
        execute(String.format(Messages.pub_19, fUser), new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.login(fUser, fPw);
            }
        });
    }
    
    /**
     * The edtFTPj Logger is configured through static calls, so the level and appender apply
     * beyond this adapter; library output is passed to Assert.log until the appender is closed.
     */
    private void registerLogger()
    {
        if (fLoggerDisposable!=null)
        {
            fLoggerDisposable.dispose();
        }
        
        final Appender appender=new Appender()
        {
            private boolean fClosed;

            @Override
            public void close()
            {
                fClosed=true;
            }

            @Override
            public void log(String msg)
            {
                if (!fClosed) Assert.log(msg);
            }

            @Override
            public void log(Throwable t)
            {
                if (!fClosed) Assert.log(t);
            }
        };
       
        Logger.setLevel(Level.FATAL);
        Logger.addAppender(appender);
        
        fLoggerDisposable=new IDisposable()
        {
            @Override
            public void dispose()
            {
                // the served edtFTPj Logger keeps its appenders: this one stops forwarding
                appender.close();
            }
        };
    }
    
    private void setEncoding()
    {
        try
        {
            // A failure here is only printed; connect() carries on with the client's default
            // encoding.
            fFtp.setControlEncoding("ISO-8859-1");
        }
        catch (FTPException e)
        {
            e.printStackTrace();
        }
    }
    
    private void setHostAndPort()
    {
        execute(String.format(Messages.pub_17, fHost), new IFtpCommand()
        {
            @Override
            public void run() throws Exception
            {
                fFtp.setRemoteHost(fHost);
                // The port is written only when it differs from the client's current value.
                if (fFtp.getRemotePort() != fFtpPort)
                {
                    fFtp.setRemotePort(fFtpPort);
                }
            }
        });
    }
    
    private void setRemotePrefix()
    {
        fRemotePrefix = getRemoteDir();
    }
    
    private void setupFTPConnector()
    {
        // authNone falls through to plain FTP. authTLS returns early with an SSL client, or breaks
        // to plain FTP if creating it throws. Any other type is rejected with
        // IllegalArgumentException.
        switch(fFTPSConfig.getAuthType())
        {
            case authNone : 
                break;
            
            case authTLS : 
            {
                try
                {
                    createFTPSConnector();
                    return;
                }
                catch (Exception e)
                {
                    // fallback to FTP
                    break;
                }
            }
            
            default:
            {
                throw new IllegalArgumentException("Unsupported AuthType " + fFTPSConfig.getAuthType());
            }
        }
        
        createFTPConnector();
    }
    
    private void setupFtpEdtLogging()
    {
    }
    
    /**
     * Saves the current directory, changes to the root, and uses the PWD result as the absolute
     * root for start and the depth-first walk. The finally block changes back even when a handler
     * or command fails.
     */
    private void traverseDirectory(final String rootPath, final ITraverseHandler handler)
    {
        execute(Messages.pup_34, new IFtpCommand()
        {

            @Override
            public void run() throws Exception
            {
                final String currentDir = fFtp.pwd();
                try
                {
                    internalChangeDir(rootPath);
                    String remoteDir = getRemoteDir();
                    handler.start(remoteDir);
                    traverseContent(remoteDir);
                }
                finally
                {
                    fFtp.chdir(currentDir);
                }
            }

            private void traverseContent(String currentDir) throws Exception
            {
                // Requests the full listing lines rather than bare names; FtpUtil parses the name
                // and folder flag from each line.
                final String[] nodes = fFtp.dir(currentDir, true);
                for (String node : nodes)
                {
                    traverseContentAndNode(currentDir, node);
                }
            }

            private void traverseContentAndNode(String path, String rawNode)
                throws Exception
            {
                // Joins parent and name with exactly one slash, and folders get a trailing slash.
                // For example, parent "/www" with folder "img" gives "/www/img/", and file
                // "a.html" gives "/www/a.html".
                if (!path.endsWith("/"))
                {
                    path = path + "/";
                }
                
                String name = FtpUtil.getName(rawNode);
                // Skipping "." and ".." keeps the walk from looping back into the same or parent
                // folder.
                if (name.equals(".") || name.equals("..")) return;
                // An entry whose parsed name is empty leaves the path equal to its parent.
                if (name.length() > 0)
                {
                    path = path + name;
                }
                
                
                boolean isDir = FtpUtil.isDir(rawNode, name);
                if (isDir) path = path + "/";
                
                handler.traverse(path);
               
                if(!isDir)
                {
                    handler.file(path);
                    return;
                }
                
                // The walk enters the folder to list it and goes back up with cdup afterwards, so
                // postDir runs from the parent directory.
                fFtp.chdir(path);
                traverseContent(path);
                fFtp.cdup();
                handler.postDir(path);
            }
        });      
    }

    private interface IFtpCommand
    {
        void run() throws Exception;
    }
    
    private class FTPConnector implements IFTPConnector
    {
        @Override
        public void connect()
        {
                ftpConnect();           
        }
    }
    
    /**
     * Before connecting, loads the server certificate through a separate probe connection; then it
     * connects and runs AUTH TLS on fFtp.
     */
    private class FTPSConnector implements IFTPConnector
    {
        private final SSLAuthenticator fAuthenticator;
        
        public FTPSConnector()
        {
            fAuthenticator = new SSLAuthenticator((SSLFTPClient) fFtp,
                fFTPSConfig.getCommonName(),
                fFTPSConfig.getFTPSKeyChainLenght(),
                fFTPSConfig.isFTPSForceDisconnect()
            );
        }
    
        @Override
        public void connect()
        {
            // The certificate is loaded before connecting so that getCertificateInfo can describe
            // it if authentication fails.
            loadServerCertificate();
            connectAndAuth();
        }
        
        private void auth()
        {
            // On failure the config's onAuthError callback sees the certificate info and decides.
            // Without a retry, the exception is rethrown and becomes a PublishException. With a
            // retry, the session is closed, server validation is turned off, and connectAndAuth
            // runs again.
            execute(String.format(Messages.pub_69, fHost), new IFtpCommand()
            {
                @Override
                public void run() throws Exception
                {
                    try
                    {
                        fAuthenticator.auth();
                    }
                    catch (Exception e)
                    {
                        AuthError authError = new AuthError(fAuthenticator.getCertificateInfo());
                        
                        fFTPSConfig.onAuthError(authError);
                        if (!authError.isRetry()) throw e;
                        
                        disconnect();
                        
                        fAuthenticator.disableServerValidation();
                        connectAndAuth();
                    }
                }
            });
            
        }
        
        private void connectAndAuth()
        {
            ftpConnect();
            auth();            
        }
        
        private void loadServerCertificate()
        {
            execute(String.format(Messages.pub_70, fHost), new IFtpCommand()
            {
                @Override
                public void run() throws Exception
                {
                    // With always-accept set, validation is turned off before the certificate is
                    // loaded.
                    if (fFTPSConfig.isFTPSAlwaysAcceptCertificate())
                    {
                        fAuthenticator.disableServerValidation();
                    }
                    
                    fAuthenticator.loadServerCertificate();
                }
            });
        }
    }
}
