/*
 * Produces lightbox anchor tags around image tags and sets up the scripts and styles they need.
 * Each anchor carries rel="lightbox[tagName]". The start script placed in the page head collects
 * links whose rel contains lightbox, groups them by the bracketed name, and starts one lightbox
 * per group, so images share navigation only within one tag name. Head setup goes either through
 * an IGeneratorContext or through an IHTMLHead. Both paths add the same stylesheet, script and
 * start script, with paths made relative to the page.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.api.generator.css.CSSMediaType;
import ch.peldenia.api.generator.header.IHTMLHead;
import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.util.io.FileIO;

import com.google.inject.Inject;

/**
 * Writes image links for the jQuery lightbox plugin. Instances come from
 * deployLightBoxAndAddHeaderString, which first deploys the files and header tags the links depend
 * on, or from the injector, in which case contributeToHead does that.
 */
public final class LightboxGenerator implements ILightBoxTagGenerator{

    /**
     * The files and header strings are set up before the generator is handed out, so links written
     * with it find their scripts. The generator has no instance state.
     */
    public static ILightBoxTagGenerator deployLightBoxAndAddHeaderString(IGeneratorContext context){
        deployLightBox();
        generateHtmlHeaderString(context);
        return new LightboxGenerator();
    }

    private static void deployLightBox(){
        // Hands the bundle named lightbox, targeted at _js/lightbox, to the file bundle service;
        // either setup path triggers this again on each call.
        final IFileBundleService fileBundleService = InjectorProvider.getInstance(IFileBundleService.class);
        fileBundleService.deploy( new FileBundle("lightbox" , "_js/lightbox"));
    }

    private static void generateHtmlHeaderString(IGeneratorContext context) {
        context.loadAndDeployJQuery();
        // The up-path for the context's file depth is put before every header path, so the
        // stylesheet, script and start-script image paths are relative to where the page lies.
        String upPathPart = FileIO.computeUpPathPart(context.getFileDepth());
        context.addHeaderString(String.format("<link rel=\"stylesheet\" href=\"%s\" type=\"text/css\" media=\"screen\" />",upPathPart+LightboxGenerator.LIGHTBOX_PATH+"/css/jquery.lightbox-0.5.css"));
        context.addHeaderString(String.format("<script src=\"%s\" type=\"text/javascript\"></script>",upPathPart+LightboxGenerator.LIGHTBOX_PATH+"/js/"+LightboxGenerator.LIGHTBOX_FILENAME+".js"));
        context.addHeaderString(createStartScript(upPathPart));
  }
    
  /**
   * The script runs on document ready. The regex takes the word characters inside lightbox[...] of
   * each rel as the group id, and links are pushed into per-group arrays before lightBox is called
   * once per group. Two links with lightbox[g1] and one with lightbox[g2] give two galleries, of
   * two links and of one.
   */
  private static String createStartScript(String upPathPart) {
    return "" +
          "<script type=\"text/javascript\">\n" +
        "  $(function() {\n" +
         "    var groupNameToLinks = new Object(); \n"+
         "    $('a[rel*=lightbox]').each(function(index, value) {\n"+
         "        var regExp = /lightbox\\[(\\w*)\\]/; \n"+
         "        var relValue = $(this).attr('rel');\n"+
         "        var groupId = regExp.exec(relValue)[1];\n"+
         "        if (!(groupId in groupNameToLinks)) { \n"+
         "          groupNameToLinks[groupId] = new Array();\n"+
         "         }\n"+
         "        groupNameToLinks[groupId].push(value);\n"+
         "      });  \n"+
         "  for(var links in groupNameToLinks) {\n"+
        "    $(groupNameToLinks[links]).lightBox({"+getConfiguration(upPathPart)+"});\n"+
         "  }\n"+
         "  });\n"+
      "</script>"
     ;
  }

  /**
   * Builds the options for each lightBox call: fixed navigation, the loading, close, previous and
   * next images under the lightbox folder with the same up-path prefix, and txtOf and txtImage set
   * to the literal expressions shown.
   */
  private static String getConfiguration(String upPathPart) {
    StringBuilder buffer = new StringBuilder();
    buffer.append("fixedNavigation: true,\n");
    buffer.append("imageLoading: '" + upPathPart  +LightboxGenerator.LIGHTBOX_PATH + "/images/lightbox-ico-loading.gif',\n");
    buffer.append("imageBtnClose: '" + upPathPart  +LightboxGenerator.LIGHTBOX_PATH + "/images/lightbox-btn-close.gif',\n");
    buffer.append("imageBtnPrev: '" + upPathPart  +LightboxGenerator.LIGHTBOX_PATH + "/images/prev.gif',\n");
    buffer.append("imageBtnNext: '"  + upPathPart  +LightboxGenerator.LIGHTBOX_PATH + "/images/next.gif',\n");
    buffer.append("txtOf: '$(imagegallery.imageOf?javaScript)',\n");
    buffer.append("txtImage: '$(imagegallery.image?javaScript)',\n");
    return buffer.toString();
  }

  /**
   * The constructor is private but marked for injection, so instances come only from the injector
   * or from deployLightBoxAndAddHeaderString.
   */
  @Inject
  private LightboxGenerator() {
  }

  /**
   * Same files and tags as deployLightBoxAndAddHeaderString, added through the head.
   */
  @Override
  public void contributeToHead(final IHTMLHead head) {
    deployLightBox();
    head.includeAndDeployJQuery();
    head.includeCSSFile(LightboxGenerator.LIGHTBOX_PATH + "/css/jquery.lightbox-0.5.css", CSSMediaType.screen);
    head.includeJavascriptFile(LightboxGenerator.LIGHTBOX_PATH + "/js/" + LightboxGenerator.LIGHTBOX_FILENAME + ".js");
    // buildRelativePath("") supplies the up-path prefix for the start script's image paths, while
    // the CSS and script file paths are passed without a prefix.
    head.addHeaderString(createStartScript(head.buildRelativePath("")));
  }

  @Override
  public StringBuilder generateCompleteTag(final StringBuilder target, final IFreemarkerImage image, final String thumbnailTag, final String tagName) {
    // The href is the image's own path without an up-path prefix, unlike generateBeginATag; the
    // title is the image's alt text.
    target.append("<a href=\"").append(image.getPath()).append("\"").append(" rel=\"")
      .append(LightboxGenerator.LIGHTBOX_LITERAL).append("[").append(tagName).append("]")
      .append("\" title=\"").append(image.getAlt()).append("\">");
    target.append(thumbnailTag);
    return generateEndATag(target);
  }
  @Override
  public StringBuilder generateBeginATag(final StringBuilder target, final ImageUsageHandle imageHandle, final String tagName) {
    // The href joins the resolver's up-path with the server path, so the link is relative to the
    // current page.
    return target.append("<a href=\"").append(imageHandle.getResolver().getUpPathPart() + imageHandle.getServerPath()).append("\"").append(" rel=\"")
      .append(LightboxGenerator.LIGHTBOX_LITERAL).append("[").append(tagName).append("]")
      .append("\" title=\"").append(imageHandle.getImageAlt()).append("\">");
  }
  
  @Override
  public StringBuilder generateCompleteTag(final StringBuilder target, final ImageUsageHandle imageHandle, final ImageUsageHandle thumbHandle, final String tagName) {
    // Into one builder, in order: the opening anchor to the full image, the thumbnail img tag from
    // ImageGenerator, then the closing tag. The thumbnail is what shows, and the larger image is
    // the link target.
    generateBeginATag(target, imageHandle, tagName);
    ImageGenerator.createImgTag(thumbHandle, target);
    generateEndATag(target);
    return target; 
  } 
  
  @Override
  public StringBuilder generateEndATag(final StringBuilder target) {
    return target.append("</a>\n");
  }
  
  /**
   * LIGHTBOX_LITERAL serves both as the rel prefix the start script matches and as the folder
   * name. LIGHTBOX_FILENAME gives jquery.lightbox-0.5.min, to which .js is appended.
   */
  public static final String LIGHTBOX_LITERAL = "lightbox";
  private final static String LIGHTBOX_VERSION = "0.5";
  public static final String LIGHTBOX_PATH = "_js/"+ LIGHTBOX_LITERAL;
  private final static String LIGHTBOX_FILENAME = "jquery." + LIGHTBOX_LITERAL + "-"+LIGHTBOX_VERSION+".min"; 
}
