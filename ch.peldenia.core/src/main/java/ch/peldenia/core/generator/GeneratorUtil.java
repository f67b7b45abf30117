package ch.peldenia.core.generator;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.FileNameUtil;
import ch.peldenia.util.net.HostUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class for accessing generator related information.
 * 
 * 
 */
public final class GeneratorUtil {

	// we need this pattern to identify if the name of a file may be an anchor or not
	// e.g. will match document.name#ankerA
	private static final Pattern sAnkerPattern = Pattern.compile("\\w+\\.\\w+#\\w+");

	public static String getAdminURL() {
		// The language comes from the JVM default locale, for example "de", not from the project.
		return getHostAddress().append("/_admin/index.php").append("?lang=").append(getAdminLangSuffix()).toString();
	}

	/**
	 * Returns the directory or an empty string for the passed navigation page.
	 * 
	 * @param project
	 *            the project
	 * @param context
	 *            the page to receive the directory
	 * @return the 'full' directory path
	 */
	public static String getDirectory(IProject project, final INavigationPage context) {
		StringBuilder path = new StringBuilder();
		path.append(project.getGeneratorPath()).append(File.separatorChar);
		path.append(getRelativePath(context));
		return path.toString();
	}

	/**
	 * Returns the directory of the passed navigation page.
	 * 
	 * @param parent
	 *            the navigation page to receive its directory name
	 * @return the directory
	 */
	public static String getDirectoryNameFromNavElement(IAbstractNavigationElement parent) {
		// The array lets the anonymous visitor hand back a value. It stays null when the element
		// is not a navigation page.
		final String[] directoryNames = new String[1];
		parent.accept(new INavigationElementVisitor.Adapter() {
			@Override
			public void visit(INavigationPage navigationPage) {
				directoryNames[0] = navigationPage.getContentForCurrentLanguage().getDirectoryName();
			}
		});
		return directoryNames[0];
	}

	/**
	 * Returns the file name or an empty string if its a system page: This filename is the full
	 * filename.
	 * 
	 * @param project
	 *            the project which contains the context
	 * @param context
	 *            context the page of the file on which this operation should be performed
	 * @return the 'full' file path
	 */
	public static String getFileName(IProject project, INavigationPage context) {
		StringBuilder path = new StringBuilder();
		path.append(getDirectory(project, context));
		// For the root, getDirectory already yields only the generator path plus a separator,
		// because the root's relative path is empty.
		if (context.isRoot()) {
			return path.append(getFilenameFromNavElement(context)).toString();
		}
		path.append(getFilenameFromNavElement(context));
		return path.toString();
	}

	/**
	 * Returns the file name or an empty string if its a system page: This filename consist of a
	 * filename and the extension.
	 * 
	 * @param parent
	 *            the page from which the filename should get extracted
	 * @return filename with extension
	 */
	public static String getFilenameFromNavElement(IAbstractNavigationElement parent) {
		final String[] filenames = new String[1];
		parent.accept(new INavigationElementVisitor.Adapter() {
			@Override
			public void visit(INavigationPage navigationPage) {
				filenames[0] = navigationPage.getContentForCurrentLanguage().getFileNameWithExtension();
			}
		});
		return filenames[0];
	}

	/**
	 * Returns the name of the directory where all files will be generated.
	 * 
	 * @return the directory for all generated files.
	 */
	public static String getGeneratorPath() {
		return InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getGeneratorPath();
	}

	/**
	 * Returns the host address which will be used during the generation process.
	 * 
	 * @return the host address.
	 */
	public static StringBuilder getHostAddress() {
		IProject currentProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		IProjectSettings settings = currentProject.getSettings();
		return new StringBuilder(HostUtil.toCanonicalURL(settings.getHost()));
	}

	public static String getHostAddressPath() {
		return HostUtil.getPathPart(getHostAddress().toString());
	}

	/**
	 * Navigates through all navigation pages and searches for the pageName Note: only detailsPages
	 * and MainPages are searched, additional information is located in the content of normal page
	 * 
	 * @param parentPage
	 *            root/start page
	 * @param segments
	 *            the path of list
	 * @return null if page was not found
	 */
	public static INavigationPage getNavigationPage(INavigationPage parentPage, List<String> segments) {
		// The segments list must not be empty. It is consumed in place, one leading segment per
		// matched directory, so callers must pass a list they can lose.
		if (segments.size() == 1) {
			return getNavigationElementFromFileName(parentPage, segments.get(0));
		}

		for (IAbstractNavigationElement page : parentPage.getChildren()) {
			// Only main and detail pages act as directories; other children are never descended
			// into.
			if ((!page.isDetailPage() && !page.isMainPage())) {
				continue;
			}

			INavigationPage navigationPage = (INavigationPage) page;

			// Directory names of all content languages are compared, not only the current one.
			if (matchesDirectory(navigationPage, segments.get(0))) {
				// For example, ["news", "item.html"] matches a main page whose directory is
				// "news", then looks up "item.html" beneath it.
				segments.remove(0);
				return getNavigationPage(navigationPage, segments);
			}

		}
		return null;
	}

	/**
	 * Returns the navigation page for the given string location. This method interpolates
	 * server/generator paths.
	 * 
	 * @param path
	 *            the path to the page
	 * @return the matched navigation page
	 */
	public static INavigationPage getNavigationPage(String path) {
		List<String> segments = FileIO.getSegments(path);
		INavigationPage rootPage = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getRootPage();
		return getNavigationPage(rootPage, segments);
	}

	public static INavigationPage getNavigationPageFromGeneratorPath(String location) {
		String generatorPath = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getGeneratorPath();
		// The generator path prefix is stripped first so that only the page's own segments are
		// resolved.
		String relativPath = FileIO.removeMatchingSegments(location, generatorPath);
		return getNavigationPage(relativPath);
	}

	public static List<IAbstractNavigationElement> getParentList(IAbstractNavigationElement context) {
		// The returned list is modified in place.
		List<IAbstractNavigationElement> parents = context.getParentList();
		if (parents.size() == 0) { // root page has no parents
			return parents;
		}
		// For example, the parents [root, a] of page b become [a, b]: root is dropped and the page
		// itself is appended.
		parents.remove(0); // root is already represented by the generator path
		parents.add(context);
		return parents;
	}

	/**
	 * Return only the relative path of generated pages. The abolute path (e.g.
	 * C:/tmp/mysites/pages) is excluded.
	 * 
	 * @param context
	 *            the page to receive the relative path
	 * @return the relative path
	 */
	public static String getRelativePath(INavigationPage context) {
		// generatorPath is already present in relativePath
		StringBuilder path = new StringBuilder();
		if (context.isRoot()) {
			return path.toString();
		}

		// Collects directories only up to the first non-main page. With "/" as the separator, main
		// page b under main page a gives "a/b/", while a detail page adds nothing for itself.
		for (final IAbstractNavigationElement parent : getParentList(context)) {
			if (!parent.isMainPage()) {
				break;
			}
			path.append(getDirectoryNameFromNavElement(parent));
			path.append(File.separatorChar);
		}
		return path.toString();
	}

	/**
	 * Returns the relative server path of the generated page
	 */
	public static String getRelativeServerPath(INavigationPage context) {
		return getRelativeServerPath(context, "");
	}

	public static String getRelativeServerPath(INavigationPage context, String anchor) {
		// Adds a missing hash: "top" becomes "#top", while "#top" and "" stay unchanged.
		anchor = (anchor.length() > 0 && !anchor.startsWith("#")) ? ("#" + anchor) : anchor;
		// File separators are replaced so that the path is a URL path on every platform.
		return getRelativePath(context).replace(File.separator, "/") + getFilenameFromNavElement(context) + anchor;
	}

	/**
	 * Returns the absolute server path of the generated page e.g.:
	 * http://localhost/someweb/index.cfm
	 */
	public static String getServerPath(INavigationPage context) {
		return getHostAddress().append("/").append(getRelativeServerPath(context)).toString();
	}

	/**
	 * Checks if the passed char is [a-z] , [A-Z] or [0-9]
	 * 
	 * @param c
	 *            the character to check
	 * @return true if it is in this range otherwise false
	 */
	@Deprecated
	public static boolean isAlphaNumeric(char c) {
		return FileNameUtil.isAlphaNumeric(c);
	}

	/**
	 * Normalizes the passed fileName in order to make it compliant with the server restrictions.
	 * 
	 * @param name
	 *            the fileName which should be normalized
	 * @return normalized file name.
	 */
	@Deprecated
	public static String normalizeFileName(String name) {
		return FileNameUtil.normalizeFileName(name);
	}

	/**
	 * Normalizes filename and transforms the extension to lowercase. NOTE: this should be only used
	 * with asset names. The extension won't be normalized and may contain illegal characters which
	 * has to be corrected by the user.
	 * 
	 * @param fileName
	 * @return normalized filename
	 */
	public static String normalizeFileNameWithExtension(String fileName) {
		// The extension is kept as given, neither normalized nor lowercased. "My File.PDF" keeps
		// "PDF", unlike normalizeImageName.
		if (fileName.isEmpty()) {
			return "";
		}

		String extension = FileIO.extractExtension(fileName);
		String name = normalizeFileName(FileIO.extractFileNameWithoutExtension(fileName));
		if (extension.isEmpty()) {
			return name;
		}
		return name + "." + extension;
	}

	public static String normalizeImageName(boolean keepPath, String imageName) {
		// A name without a dot is normalized as a whole and gets no extension.
		if (imageName.indexOf('.') == -1) {
			return normalizeFileName(imageName);
		}

		// When keepPath is set, everything before the extension is normalized. Otherwise only the
		// bare file name is kept.
		String name = keepPath ? FileIO.extractEverythingButExtension(imageName) : FileIO.extractFileNameWithoutExtension(imageName);
		String extension = FileIO.extractExtension(imageName);
		return normalizeFileName(name) + "." + extension.toLowerCase();
	}

	private static String getAdminLangSuffix() {
		final Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	private static String getFileNameWithoutAnkerSuffix(String name) {
		// Uses find, so the pattern may match anywhere in the name. Everything from the first "#"
		// on is cut, so "document.name#ankerA" gives "document.name".
		if (sAnkerPattern.matcher(name).find()) {
			return name.substring(0, name.indexOf("#"));
		}
		return name;
	}

	private static INavigationPage getNavigationElementFromFileName(INavigationPage parentPage, String pathSegment) {

		if (matchesContentFileName(parentPage, pathSegment)) {
			return parentPage;
		}

		for (IAbstractNavigationElement page : parentPage.getChildren()) {
			if (!page.isDetailPage()) {
				continue;
			}

			INavigationPage navigationPage = (INavigationPage) page;
			if (matchesContentFileName(navigationPage, pathSegment)) {
				return navigationPage;
			}
		}

		return null;
	}

	private static boolean matchesContentFileName(INavigationPage page, String name) {
		for (INavigationPageContent content : page.getContents()) {
			// The segment is reduced to file name and extension, and any anchor is dropped, before
			// comparing with each content language.
			String fileName = getFileNameWithoutAnkerSuffix(FileIO.extractFileNameAndExtension(name));
			if (content.getFileNameWithExtension().equals(fileName)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matchesDirectory(INavigationPage page, String directoryName) {
		for (INavigationPageContent content : page.getContents()) {
			if (content.getDirectoryName().equals(directoryName)) {
				return true;
			}
		}
		return false;
	}

}
