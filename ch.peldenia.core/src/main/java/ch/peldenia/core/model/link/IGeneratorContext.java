package ch.peldenia.core.model.link;

import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;

import java.io.Writer;

/**
 * As an ILinkResolver, the context also resolves a LinkModel into link address and target during
 * generation.
 */
public interface IGeneratorContext extends ILinkResolver {

    void addConditionalHeaderStringForIeLt9(String headerString);

    void addFileHeaderString(String headerString);

    void addHeaderString(String headerString);

    String buildFileHeader();

    String buildPageHeaderAndClearCollector();

    public String buildRelativePath(String fileName);

    /**
     * @return the relative link destination (from the pages root directory) from the current page to the given target page.
     */
    String generateLink(IAnchor target, INavigationPage currentPage);

    /**
     * @return new path using current file system directory plus DomainModel.OUTPUT_SUFFIX
     */
    String getCurrentFileSystemDirectory();

    /**
     * Directory level depth.
     * Depth of 0 means top level directory
     */
    int getFileDepth();

    Layout getLayout();

    INavigationPage getNavigationPage();

    IPhpFileHeadBuilder getPhpPageHeadBuilder();

    /**
     * the path of the domainModel folder
     * http://server_name/server_path
     */
    String getServerPath();

    /**
     * the path to the folder for the given navigation page (plus OUTPUT_SUFFIX)
     * like {@link #getServerPath()} if navigation page servers as server root
     */
    String getServerPath(INavigationPage targetPage);

    @Deprecated
    String getUpPathPart();

    String getUrl(IAbstractNavigationElement element);

    /**
     * Without an encoding argument, the implementation picks the encoding.
     */
    Writer getWriter(String fileName);

    Writer getWriter(String filename, String encoding);

    void loadAndDeployJQuery();
}
