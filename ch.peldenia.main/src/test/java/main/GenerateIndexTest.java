/*
 * Runs GenerateIndex in a separate JVM whose working directory is a temporary folder, then checks
 * that src/index.wif lists only the png files placed there.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenerateIndexTest
{
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    @Test
    public void listsThePngFilesOfItsFolder() throws Exception
    {
        File src = fFolder.newFolder("src");
        for (String name : new String[] { "a.png", "b.png", "c.txt" })
        {
            new File(src, name).createNewFile();
        }

        runInFolder(fFolder.getRoot());

        List<String> lines = Files.readAllLines(new File(src, "index.wif").toPath());
        // Sorting makes the check independent of the order in which the files are listed.
        lines.sort(null);
        assertEquals(Arrays.asList("a.png", "b.png"), lines);
    }

    private static void runInFolder(File dir) throws IOException, InterruptedException
    {
        // The child uses the same java executable and class path as the test, so it finds
        // GenerateIndex. Because no arguments are passed, the folder is given through the working
        // directory, and exit code 0 is expected.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), GenerateIndex.class.getName())
            .directory(dir).inheritIO().start();
        assertEquals(0, process.waitFor());
    }
}
