/*
 * Callbacks used by the adapter's directory walk. start runs once with the absolute root, traverse
 * runs for each entry before anything else, file runs for non-folders, and postDir runs after a
 * folder's contents. Adapter gives no-op defaults, so a handler overrides only what it needs.
 */
package ch.peldenia.publish.ftp.edtftpj;

import com.enterprisedt.net.ftp.FTPException;

import java.io.IOException;

public interface ITraverseHandler
{
    void start(String path) throws IOException, FTPException;
    
    void traverse(String path) throws IOException, FTPException;
    
    void postDir(String path) throws IOException, FTPException;
    
    void file(String path) throws IOException, FTPException;
    
    
    class Adapter implements ITraverseHandler
    {
        @Override
        public void file(String path) throws IOException, FTPException
        {
        }
        
        @Override
        public void postDir(String path) throws IOException, FTPException
        {
        }
        
        @Override
        public void start(String path) throws IOException, FTPException
        {
        }
        
        @Override
        public void traverse(String path) throws IOException, FTPException
        {
        }
    }
}
