/*
 * Writes a PHP file, EnvironmentConstants.php, below the current project's generator path in
 * _php/Classes/Paragraphs/Guestbook. The file defines the constant WWW_ADDRESS as the host address
 * given by GeneratorUtil, and the class offers only this static entry point.
 */
package ch.peldenia.paragraph.guestbook.generate;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.IFileWriterOutputContext;

import java.io.IOException;
import java.io.Writer;

public final class EnvironmentConstants {
    /**
     * The current project is fetched on every call, so the file always lands under the generator
     * path of whichever project is current at that moment.
     */
    public static void generate() {
        IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
        IProject currentProject = projectService.getCurrentProject();
        // FileIO joins the parts into one path; for a generator path G the file is G, then
        // _php/Classes/Paragraphs/Guestbook/EnvironmentConstants.php.
        String file = FileIO.concatFilePath(new String[] { currentProject.getGeneratorPath(), "_php", "Classes", "Paragraphs", "Guestbook", "EnvironmentConstants.php" });
        // The folders of the file are created before the writer opens it.
        FileIO.makeDirsFromFileName(file);
        FileIO.openUTF8FileWriter(file, new IFileWriterOutputContext(){
            public void write(Writer writer) throws IOException {
                writer.write("<?php\n");
                writer.write("\n");
                // The address is placed between double quotes as it stands.
                writer.write("define(\"WWW_ADDRESS\", \"" + GeneratorUtil.getHostAddress() + "\");\n");
                writer.write("\n");
                writer.write("?>");                
            }});
    }
    
    //private constructor, class is used for static only
    private EnvironmentConstants() {
    }
}
