/*
 * Writes the Apache httpd.conf from the FreeMarker template config.ftl. Callers first set the
 * port, logs, config-directory and document-root values. freemarkerGenerate then adds the Apache
 * source and help paths to a model map and renders the file into the config directory.
 */
package ch.peldenia.core.services.apache;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

public class FileGenerator {
	
	private static final String TEMPLATE_DIRECTORY = "templates";
	private String fDocumentRootContent;
	private String fLogsContent;
	private String fConfigContent;
	private String fPortContent;
	private final Configuration fCfg;
	private HashMap<String, String> fRoot;
	
	public FileGenerator() {
		this.fCfg = new Configuration();
		// path is relative to the package for template loading
		fCfg.setClassForTemplateLoading(ApacheService.class, TEMPLATE_DIRECTORY);
	}
	
	public void freemarkerGenerate(String path, String helpPath) {
		
		// Backslashes become forward slashes, as in the setters, so C:\a\b reaches the template as
		// C:/a/b.
		path = path.replace("\\", "/");
		helpPath = helpPath.replace("\\", "/"); 

		fRoot = new HashMap<String, String>();
		fRoot.put("sourcepath", path);
		fRoot.put("rootpath", fDocumentRootContent);

		fRoot.put("logs", fLogsContent);
		fRoot.put("port", fPortContent);
		// The port value fills both the port entry and the webPid entry.
		fRoot.put("webPid", fPortContent);

		fRoot.put("help", helpPath);

		try {
			// Output goes to fConfigContent/httpd.conf; any template or I/O error is rethrown as
			// an unchecked exception.
			this.generate("config.ftl", fConfigContent, "httpd.conf");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void setConfigContent(String configText) {
		configText = configText.replace("\\", "/");
		this.fConfigContent = configText;
	}
	
	public void setDocumentRootContent(String documentRootText) {
		documentRootText = documentRootText.replace("\\", "/");
		this.fDocumentRootContent = documentRootText;
	}
	
	public void setLogsContent(String logsText) {
		logsText = logsText.replace("\\", "/");
		this.fLogsContent = logsText;
	}
	
	public void setPortContent(String portText) {
		this.fPortContent = portText;
	}

	private void generate(String templateName, String directoryName,
			String fileName) throws TemplateException, IOException {
		final Template template = fCfg.getTemplate(templateName);
		final File file = new File(directoryName, fileName);
		// Overwrites any existing file; the finally block closes the writer even when rendering
		// fails.
		final Writer writer = new FileWriter(file);
		try {
			template.process(fRoot, writer);
		} finally {
			writer.close();
		}
	}

}
