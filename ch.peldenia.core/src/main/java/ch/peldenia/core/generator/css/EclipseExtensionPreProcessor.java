/*
 * Builds the stylesheet text for a project. It gathers CSS sources as readers into an ordered
 * list, then copies each one, line by line, into one new writeable stream. process picks the
 * sources. For print output it uses either the user CSS alone or the input template alone.
 * Otherwise it uses, in this order: reset, core, theme global CSS, the input template, each
 * contribution to the cssPreprocessor extension point, the project-wide user CSS and the given
 * user CSS. Bundle resources are resolved through the OSGi Platform. The design theme and project
 * passed to the constructor decide which optional parts appear.
 */
package ch.peldenia.core.generator.css;

import ch.peldenia.core.generator.css.ICSSPreProcessor;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.util.freemarker.IWriteableStream;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.util.freemarker.WriteableStream;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.StreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Assembles the CSS output from the reset, core, global, template, extension
 * and user CSS snippets.
 */
public class EclipseExtensionPreProcessor implements ICSSPreProcessor {

  /**
   * Folder inside the ch.peldenia.core bundle, resolved with Bundle.getResource, that holds the
   * core and reset FreeMarker CSS templates.
   */
  private static final String DEFAULT_CSS_FTL_PATH = //
  "/ch/peldenia/core/generator/css/templates/"; //$NON-NLS-1$
  private static final String CORE_CSS_FTL_FILE = DEFAULT_CSS_FTL_PATH + //
  "core.css.ftl"; //$NON-NLS-1$
  private static final String RESET_CSS_FTL_FILE = DEFAULT_CSS_FTL_PATH + //
  "reset.css.ftl"; //$NON-NLS-1$
  /**
   * Attribute read from each extension configuration element; its value is a resource path inside
   * the contributing bundle, not this one.
   */
  private static final String PATH_ATTRIBUTE = "path";
  private static final String CSS_EXTENSION = "ch.peldenia.core.cssPreprocessor";
  private final IDesignTheme fDesignTheme;
  private final IProject fProject;

  public EclipseExtensionPreProcessor(IDesignTheme currentDesign,
      IProject project) {
    fDesignTheme = currentDesign;
    fProject = project;
  }

  @Override public IWriteableStream process(IWriteableStream input,
      String userCSS, boolean print) {
    // The order of this list is the order of the output; 16 is only the initial capacity.
    List<BufferedReader> snippets = new ArrayList<BufferedReader>(16);
    if (print) {
      // With the project's own print CSS, only the user CSS is used, without the project-wide
      // global part; otherwise only the input template goes out, with no reset, core or extension
      // CSS.
      if (fProject.hasUserCssPrint()) {
        this.appendUserCSS(snippets, userCSS, false);
      } else {
        this.appendInputTemplate(snippets, input);
      }
    } else {
      // Later snippets land later in the output, so under normal CSS cascading the user CSS, added
      // last, can override theme and extension rules.
      this.appendReset(snippets);
      this.appendCore(snippets);
      this.appendGlobal(snippets);
      this.appendInputTemplate(snippets, input);
      this.appendExtension(snippets);
      this.appendUserCSS(snippets, userCSS, true);
    }
    return this.build(snippets);
  }

  private void append(IWriteableStream input, BufferedReader cssSnippet) {
    String line = null;
    try {
      // readLine strips line terminators, so appendLine receives each line's bare text.
      while ((line = cssSnippet.readLine()) != null) {
        input.appendLine(line);
      }
      // The reader is closed once it is fully read; an IOException ends this snippet, prints the
      // trace, and build carries on with the next reader.
      StreamUtil.close(cssSnippet);
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  private void appendCore(List<BufferedReader> snippets) {
    URL url = this.loadFromBundle("ch.peldenia.core", CORE_CSS_FTL_FILE);
    // The core template is required: a missing resource stops the whole run with a
    // RuntimeException, unlike the optional global and extension CSS.
    if (url == null) {
      throw new RuntimeException("core CSS Template could not be loaded.");
    }
    this.appendSnippet(snippets, url);
  }

  private void appendExtension(List<BufferedReader> snippets) {
    IExtensionPoint point = Platform.getExtensionRegistry() //
        .getExtensionPoint(CSS_EXTENSION);
    // Contributions are appended in the order the registry returns them; one that fails to load is
    // skipped without stopping the others.
    IConfigurationElement[] elements = point.getConfigurationElements();
    for (IConfigurationElement element : elements) {
      this.loadSnippet(snippets, element);
    }
  }

  private void appendGlobal(List<BufferedReader> snippets) {
    URL url = fDesignTheme.getGlobalCss();
    // A theme without global CSS simply contributes nothing here.
    if (url == null) {
      return;
    }

    this.appendSnippet(snippets, url);
  }

  private void appendInputTemplate(List<BufferedReader> snippets,
      IWriteableStream input) {
    // Rereads the input's current text from its writer's toString, so in normal mode the template
    // output sits between the global and extension CSS.
    snippets.add(new BufferedReader(new StringReader(input.asWriter()
        .toString())));
  }

  private void appendReset(List<BufferedReader> snippets) {
    // Skipped when the theme's design info has isLoadReset false; when reset is requested, a
    // missing template is fatal, as it is for core.
    if (this.ignoreResetCss()) {
      return;
    }
    URL url = this.loadFromBundle("ch.peldenia.core", RESET_CSS_FTL_FILE);
    if (url == null) {
      throw new RuntimeException("reset CSS Template could not be loaded.");
    }
    this.appendSnippet(snippets, url);
  }

  private void appendSnippet(List<BufferedReader> snippets, URL url) {
    try {
      // Opens the resource as UTF-8; if opening fails, the trace is printed and the snippet is
      // left out, so the output just lacks it.
      snippets.add(FileIO.getUTF8Reader(url.openStream()));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void appendUserCSS(List<BufferedReader> snippets, String userCSS,
      boolean addGlobalCss) {
    if (addGlobalCss) {
      // The project-wide user CSS goes before the per-call user CSS, so the latter comes later in
      // the output.
      snippets.add(new BufferedReader(new StringReader(fProject.getSettings()
          .getUserCSSGlobal())));
    }
    snippets.add(new BufferedReader(new StringReader(userCSS)));
  }

  private IWriteableStream build(List<BufferedReader> snippets) {
    // 10000 is only an initial buffer size; the StringWriter grows as needed.
    WriteableStream stream = new WriteableStream(new StringWriter(10000));
    for (BufferedReader cssSnippet : snippets) {
      this.append(stream, cssSnippet);
    }
    return stream;
  }

  private boolean ignoreResetCss() {
    return !fDesignTheme.getDesignInfo().isLoadReset();
  }

  private URL loadFromBundle(String bundleName, String extensionPath) {
    Bundle bundle = Platform.getBundle(bundleName);
    return bundle.getResource(extensionPath);
  }

  private void loadSnippet(List<BufferedReader> snippets,
      IConfigurationElement element) {
    String extensionPath = element.getAttribute(PATH_ATTRIBUTE);
    try {
      // The path is resolved in the contributing plugin's bundle, found by the contributor name,
      // rather than in the core bundle.
      URL url = this.loadFromBundle(element.getContributor().getName(),
          extensionPath);
      // A missing resource is logged with its path and plugin name and then skipped; any exception
      // is printed, and that contribution is skipped too.
      if (url == null) {
        Assert.log("Could not append CSS: " + extensionPath + " plugin: "
            + element.getContributor().getName());
        return;
      }
      this.appendSnippet(snippets, url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
