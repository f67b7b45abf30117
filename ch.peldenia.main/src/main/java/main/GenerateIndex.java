/*
 * Writes src/index.wif, relative to the working directory, listing the names of the png files in
 * that file's own folder, one per line.
 */
package main;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * 
 * This class generates index.wif, listing the png files in its folder
 *
 */
public class GenerateIndex 
{
    private static final String NEW_LINE = "\n";
    private static final String PNG_EXTENSION = "png";
    private static final String INDEX_WIF_PATH = "src/index.wif";

   
    public static void main(String args[]) throws IOException
    {
        File indexFile = new File(INDEX_WIF_PATH);
        indexFile.delete(); // always delete index.wif for we always write a new set
        BufferedWriter index = new BufferedWriter(new FileWriter(INDEX_WIF_PATH));
        // For src/index.wif the parent is src, so that folder is scanned.
        File folder = indexFile.getParentFile();
        File[] files = folder.listFiles( new FilenameFilter() 
        {
            @Override
            public boolean accept(File dir, String name)
            {
                // Matching the bare suffix without a dot also accepts names such as xpng.
                return name.endsWith(PNG_EXTENSION);
            }
        }
        );
        for (int i=0; i < files.length; ++i)
        {
            // Writing the separator before each entry but the first leaves no trailing newline;
            // a.png and b.png give a.png, newline, b.png.
            if (i != 0)
            {
                index.write(NEW_LINE);
            }
            index.write(files[i].getName());
        }
        index.close();
    }
}
