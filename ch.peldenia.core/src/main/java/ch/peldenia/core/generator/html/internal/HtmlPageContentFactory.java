/*
 * Builds the per-page data model that the HTML generator renders, and also serves as the generator
 * context that page contents call back into while producing markup. getContent is the entry point:
 * it records the current navigation page, and the path, URL, depth and writer methods then resolve
 * against that page. While filling the model it builds the navigation lists, the breadcrumb and a
 * full navigation tree, picks the layout, and collects head fragments plus PHP file-head code for
 * jQuery, optional code modules and page protection. The string collectors are emptied by their
 * build methods, so each build returns only what was added since the previous build.
 */
package ch.peldenia.core.generator.html.internal;

import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.generator.Layout;
import ch.peldenia.api.util.path.IPath;
import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.generator.IDesignResourceProvider;
import ch.peldenia.core.generator.LayoutHelper;
import ch.peldenia.core.generator.deploy.php.PHPFileBundleUtil;
import ch.peldenia.core.generator.html.NavigationItem;
import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.access.role.IRoleRef;
import ch.peldenia.core.model.access.role.internal.IProtectedPage;
import ch.peldenia.core.model.link.DownloadLinkModel;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.link.ILinkVisitor;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.model.link.MailLinkModel;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.link.WebLinkModel;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementHandler;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.model.page.IGeneratableContent;
import ch.peldenia.core.model.page.IGeneratablePage;
import ch.peldenia.core.model.page.IOptionalCodeModuleManager;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.field.IFieldService;
import ch.peldenia.core.services.file.FileBundle;
import ch.peldenia.core.services.file.IFileBundleService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.porta.KerkaportaUtil;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.collection.FilteredIterator;
import ch.peldenia.util.collection.IPredicate;
import ch.peldenia.util.io.DirUtil;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.StreamUtil;
import ch.peldenia.util.io.path.PathFactory;
import ch.peldenia.util.text.StringCollector;
import ch.peldenia.util.text.php.IPhpFileHeadBuilder;
import ch.peldenia.util.text.php.IPhpFileHeadBuilderExt;
import ch.peldenia.util.text.php.IStringConverter;
import ch.peldenia.util.text.php.KeyValueStringConverterUtil;
import ch.peldenia.util.text.php.PHPCodeWriter;
import ch.peldenia.util.text.php.PhpFileHead;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class HtmlPageContentFactory implements IGeneratorContext {
	/**
	 * Resolves a LinkModel to an href through double dispatch: accept calls exactly one visit
	 * overload, which stores its result for getUrl to return.
	 */
	private class LinkUrlResolver implements ILinkVisitor {

		private String fUrl;

		public String getUrl() {
			return fUrl;
		}

		@Override
		public void visit(final DownloadLinkModel link) {
			// Download links are made relative to the current page, so the same link yields a
			// different string on pages at different depths.
			fUrl = HtmlPageContentFactory.this.getUrl(link);
		}

		@Override
		public void visit(final MailLinkModel link) {
			fUrl = new StringBuilder("mailto:").append(link.getAddress()).toString();
		}

		@Override
		public void visit(final NavigationLinkModel link) {
			// Delegates to generateLink, so a missing anchor or an anchor named "top" gives the
			// bare page URL.
			fUrl = generateLink(link.getTargetAnchor(), link.getTargetNavigationPage());
		}

		@Override
		public void visit(final WebLinkModel link) {
			fUrl = link.getGeneratorURL();
		}
	}

	private static final String ACCESSCFG_PHP = "accesscfg.php";
	private static final String PATH_CONFIG = "/_config";
	private static final String SLT = "slt";
	private static final String FILE_NAME = "fileName";
	private static final String ACCESS_DB_DIR = "_data/access";
	private final IProject fProject;
	/**
	 * Current page, set by getContent; getFileDepth, getUrl and the other depth-based helpers
	 * dereference it, so they need getContent to have run first.
	 */
	private INavigationPage fNavigationContext;
	/**
	 * Stays null until getContent has built the navigation lists, and getLayout throws until then.
	 */
	private Layout fLayout;
	private final StringCollector fPageHeader = new StringCollector();
	/**
	 * Fragments meant only for old Internet Explorer; they are wrapped in one conditional comment
	 * when the page header is built.
	 */
	private final StringCollector fConditonalHeaderForIeLt9 = new StringCollector();
	private final StringCollector fFileHeader = new StringCollector();
	/**
	 * Shared PHP file-head builder, handed out through getPhpPageHeadBuilder; optional code
	 * modules and protection code append to it, and buildFileHeader renders it ahead of the
	 * collected file header strings.
	 */
	private final IPhpFileHeadBuilderExt fPhpPageContextBuilderExt = PhpFileHead
			.build();
	private final IFileBundleService fFileBundleService;
	private final IFieldService fFieldService;

	/**
	 * Both services are looked up from the injector once, when the factory is created.
	 */
	public HtmlPageContentFactory(final IProject project) {
		fProject = project;
		fFileBundleService = InjectorProvider
				.getInstance(IFileBundleService.class);
		fFieldService = InjectorProvider.getInstance(IFieldService.class);
	}

	@Override
	public void addConditionalHeaderStringForIeLt9(final String headerPart) {
		fConditonalHeaderForIeLt9.add(headerPart);
	}

	@Override
	public void addFileHeaderString(final String headerPart) {
		fFileHeader.add(headerPart);
	}

	@Override
	public void addHeaderString(final String headerPart) {
		fPageHeader.add(headerPart);
	}

	/**
	 * Emits the complete PHP block, a newline, then the collected file header strings; this call
	 * clears only the string collector.
	 */
	@Override
	public String buildFileHeader() {
		return new StringBuilder(fPhpPageContextBuilderExt.asPageContext()
				.getCompletePhpBlock()).append("\n")
				.append(fFileHeader.buildStringAndClear()).toString();
	}

	@Override
	public String buildPageHeaderAndClearCollector() {
		// Moves the IE-only fragments into the page header first; otherwise they would not appear
		// in this result.
		addConditionalHeaderForIeLt9();
		return fPageHeader.buildStringAndClear();
	}

	@Override
	public String buildRelativePath(final String path) {
		// The path is made relative to the current page's file depth.
		return FileIO.buildRelativePath(getFileDepth(), path);
	}

	@Override
	public String generateLink(final IAnchor anchor,
			final INavigationPage targetPage) {
		final String url = getUrl(targetPage);
		// A null anchor and an anchor named "top" both leave the URL without a fragment.
		if (anchor == null) {
			return url;
		}
		if (anchor.getAnchorName().equals("top")) {
			return url;
		}
		// getUrl returns a bare "#" for a null target, so the anchor is appended directly: "#"
		// plus "news" gives "#news" rather than "##news", while "sub/page.html" gives
		// "sub/page.html#news".
		if ((url.length() == 1) && url.startsWith("#")) {
			return new StringBuilder(url).append(anchor.getAnchorName())
					.toString();
		} else {
			return new StringBuilder(url).append('#')
					.append(anchor.getAnchorName()).toString();
		}
	}

	/**
	 * Order matters here: the navigation context is set before anything reads the depth, the
	 * navigation lists exist before setParentActive and LayoutHelper read them, and module and
	 * protection code reach the PHP head before the page's own file header. The creator meta tag
	 * and the jQuery script are collected before the page's own HTML header, so they come first in
	 * the head.
	 */
	public HtmlPageContent getContent(final IGeneratablePage generatablePage,
			final IDesignResourceProvider provider) {
		final IDesignTheme currentDesign = fProject.getSettings().getDesign();
		final IDesignInfo designProperties = currentDesign.getDesignInfo();
		fNavigationContext = generatablePage.getNavigationContext();
		if (fNavigationContext == null) {
			throw new IllegalArgumentException("NavigationContext is null");
		}
		if (generatablePage.getNavigationContext().isRootPage()) {
			// The creator meta tag is only added on the root page.
			fPageHeader.add(getCreatorHeaderString(provider));
		}
		loadAndDeployJQueryIfNecessary();
		final HtmlPageContent content = new HtmlPageContent();
		content.setMainNavList(getMainNavi(fNavigationContext))
				.setSubNavList(getSubNav(fNavigationContext))
				.setSubSubNavList(getSubSubNav(fNavigationContext));
		// Must follow the navigation list setters, because it marks an item inside those lists.
		setParentActive(generatablePage.getNavigationContext(),
				content);
		// The layout is derived from the design info together with the partly filled content.
		fLayout = LayoutHelper.getLayout(designProperties, generatablePage,
				content);
		handleOptionalCodeModules();
		handleProtectedPages();
		addFileHeaderString(generatablePage.getFileHeader());
		content.setMainPage(
				generatablePage.getNavigationContext().isMainPage())
				.setIsSiteInSearchIndex(generatablePage.isInSearchIndex())
				.setSearchEnabled(getSearchEnabled())
				.setServerPath(getServerPath()).setRelativePath(getRelativePath())
				.setObjectId(generatablePage.getObjectId())
				.setPageId(generatablePage.getNavigationPageId())
				.setTitle(generatablePage.getNavigationPageProperties().getNavigationTitle())
				.setCenterContent(
						getGeneratebleContent(generatablePage.getCenterContent(),
								true))
				.setLeftContent(
						getGeneratebleContent(generatablePage.getLeftContent(),
								generatablePage.hasLeft()))
				.setBreadcrumbList(
						getBreadcrumb(generatablePage.getNavigationContext()))
				.setRootNavigationItem(createNavigationTree())
				.setRightContent(
						getGeneratebleContent(
								generatablePage.getRightContent(),
								generatablePage.hasRight()))
				.setShortcuts(getShortcuts(fProject.getShortcuts()))
				.setFooter(
						getFooterText(generatablePage.getPageProperties()
								.getFooter())).setLayoutType(fLayout);
		fPageHeader.add(generatablePage.getHtmlHeader());
		content.setFileName(
				GeneratorUtil.getFileName(fProject,
						generatablePage.getNavigationContext()))
				.setCssFileName(getCssFileName(fLayout.getFileName()))
				.setPrintCss(getCssFileName(Layout.PRINT.getFileName()))
				.setKeywords(generatablePage.getPageProperties().getKeywords())
				.setDetph(fNavigationContext.getFileDepth())
				.setHeaderPic(generatablePage.getHeaderPic(this))
				.setHasHeaderPic(generatablePage.hasHeaderPic())
				.setSiteId(generatablePage.getSiteId(this))
				.setHasSiteId(generatablePage.hasSiteId())
				.setTeaserPic(generatablePage.getTeaserPic(provider, this))
				.setHasTeaserPic(generatablePage.hasTeaserPic())
				.setPageTitle(
						generatablePage.getPageProperties().getPageTitle())
				.setBrowserTitle(generatablePage.getBrowserTitle())
				.setPageTitleVisible(
						generatablePage.getPageProperties().isPageTitleVisible())
				.setHasShortcuts(fProject.getShortcuts().hasChildren())
				.setPageDescription(generatablePage.getPageDescription())
				.setLanguage(generatablePage.getLanguage()).setEntryDate(generatablePage.getEntryDate());
		// Trial mode forces the footer on whatever the page setting says; getFooterText also
		// replaces its text in that mode.
		if (KerkaportaUtil.getPortaInformation().isTrialMode()
				|| generatablePage.getPageProperties().isFooterEnabled()) {
			content.footerEnabled();
		}
		return content;
	}

	@Override
	public String getCurrentFileSystemDirectory() {
		return GeneratorUtil.getDirectory(fProject, fNavigationContext);
	}

	@Override
	public int getFileDepth() {
		return fNavigationContext.getFileDepth();
	}

	@Override
	public Layout getLayout() {
		if (fLayout == null) {
			throw new IllegalStateException("layout not state");
		}
		return fLayout;
	}

	@Override
	public INavigationPage getNavigationPage() {
		return fNavigationContext;
	}

	@Override
	public IPhpFileHeadBuilder getPhpPageHeadBuilder() {
		return fPhpPageContextBuilderExt;
	}

	@Override
	public String getServerPath() {
		return GeneratorUtil.getServerPath(fNavigationContext);
	}

	@Override
	public String getServerPath(final INavigationPage navigationPage) {
		return GeneratorUtil.getServerPath(navigationPage);
	}

	@Override
	public String getUpPathPart() {
		return FileIO.computeUpPathPart(getFileDepth());
	}

	/**
	 * Builds the up-path for the current depth, then the "_downloads" directory, then the link's
	 * own URL.
	 */
	public String getUrl(final DownloadLinkModel handle) {
		return new StringBuilder()
				.append(FileIO.computeUpPathPart(fNavigationContext
						.getFileDepth())).append("_downloads").append("/")
				.append(handle.getUrl()).toString();
	}

	/**
	 * Builds a URL relative to the current page by comparing both parent chains. The upward part
	 * has one level per remaining source element, or one fewer when the current page is not a main
	 * page. The downward part appends a directory for each leading target element that is a main
	 * page. Both lists are extended in place with add.
	 */
	@Override
	public String getUrl(final IAbstractNavigationElement target) {
		if (target == null) {
			return "#";
		}
		// Compare the two contexts parents
		final List<IAbstractNavigationElement> targetPath = target.getParentList();
		targetPath.add(target);
		// Reduce the list with the source path
		final List<IAbstractNavigationElement> sourcePath = fNavigationContext
				.getParentList();
		sourcePath.add(fNavigationContext);
		final int minLength = Math.min(targetPath.size(), sourcePath.size());
		// Only the first element is stripped when both paths share it
		if (minLength > 0 && targetPath.get(0).getId() == sourcePath.get(0).getId()) {
			targetPath.remove(0);
			sourcePath.remove(0);
		}
		final StringBuilder result = new StringBuilder();
		// An empty source path means the current page was the shared first element, so the URL
		// starts with "./".
		if (sourcePath.isEmpty()) {
			result.append("./");
		}
		final int depth;
		// Example: source [root, A] with A a main page and target [root, B] become [A] and [B]
		// after stripping, so depth is 1. The result is one up level, B's directory name and "/"
		// (if B is a main page), then B's file name. If A is not a main page, depth is 0.
		if (fNavigationContext.isMainPage()) {
			depth = sourcePath.size();
		} else {
			depth = sourcePath.size() - 1;
		}

		result.append(FileIO.computeUpPathPart(depth));
		// Walk down the rest of the path
		for (int i = 0; i < targetPath.size(); i++) {
			// Descent stops at the first element that is not a main page, and later elements add
			// no directories even if they are main pages.
			if (!targetPath.get(i).isMainPage()) {
				break;
			}
			final String dirName = GeneratorUtil
					.getDirectoryNameFromNavElement(targetPath.get(i));
			result.append(dirName);
			result.append("/");
		}
		result.append(GeneratorUtil.getFilenameFromNavElement(target));
		return result.toString();
	}

	@Override
	public Writer getWriter(final String fileName) {
		// Writes into the current page's directory, creating it if needed.
		final File directory = new File(getCurrentFileSystemDirectory());
		DirUtil.mkDirs(directory);
		return FileIO.getUTF8FileWriter(new File(directory, fileName).getPath());
	}

	@Override
	public Writer getWriter(final String path, final String filename) {
		// Here the path is taken relative to the project's generator path instead, and the
		// directory is created if needed.
		final File directory = new File(fProject.getGeneratorPath(), path);
		DirUtil.mkDirs(directory);
		return FileIO.getUTF8FileWriter(new File(directory, filename).getPath());
	}

	@Override
	public void loadAndDeployJQuery() {
		// Unlike deployJQuery alone, this also adds a script tag for the chosen source to the page
		// header.
		final String src = deployJQuery();
		addJavascriptTagToHead(src);
	}

	@Override
	public String resolveLinkAdress(final LinkModel link) {
		// A fresh visitor per call keeps results from separate links apart.
		final LinkUrlResolver visitor = new LinkUrlResolver();
		link.accept(visitor);
		return visitor.getUrl();
	}

	@Override
	public String resolveLinkTarget(final LinkModel link) {
		return link.getHtmlLinkTarget().getTarget();
	}

	private void addConditionalHeaderForIeLt9() {
		// Reading the collector empties it; an empty result adds nothing to the page header.
		final String result = fConditonalHeaderForIeLt9.buildStringAndClear();
		if (result.isEmpty()) {
			return;
		}
		addHeaderString(new StringBuilder("<!--[if lt IE 9]>")
				.append(result).append("<![endif]-->").toString());
	}

	private void addJavascriptTagToHead(final String src) {
		// The source is trimmed before it is put into the script tag.
		addHeaderString(String.format(
				"<script src=\"%s\" type=\"text/javascript\"></script>",
				src.trim()));
	}

	/**
	 * Recursive with createAddNavigationItemsVisitor: every reachable main page among the page's
	 * elements becomes a child of item and is then expanded the same way, while navigation points
	 * become leaf items. The list of parents comes from the current page, not from the page being
	 * walked, so the first active flag marks the current page's ancestors.
	 */
	private void addNavigationItems(final NavigationItem item,
			final INavigationPage page) {
		final List<IAbstractNavigationElement> parents = GeneratorUtil
				.getParentList(fNavigationContext);
		page.foreachNavigationElement(new INavigationElementHandler() {

			@Override
			public void handleElement(
					final IAbstractNavigationElement element) {
				final IName name = element.asName();
				final INavigationElementVisitor.Adapter adapter = createAddNavigationItemsVisitor(item, parents,
						name);
				element.accept(adapter);
			}
		});
	}

	/**
	 * Adds PHP to the file head that registers the page's ACL and then checks access. Registration
	 * must come before the check, which uses the same object id. Only role references whose role
	 * is still alive, inheritance included, are written as integer role ids.
	 */
	private void
			addProtectionCodeToFileHead(final IProtectedPage content) {
		final int objectId = content.getId();
		final PHPCodeWriter writer = new PHPCodeWriter();
		final IPredicate<IRoleRef> predicate = new IPredicate<IRoleRef>() {

			@Override
			public boolean evaluate(final IRoleRef object) {
				return object.getRole().isAlive();
			}
		};
		final Iterable<IRoleRef> roleRefs = FilteredIterator.create(predicate,
				content.getRoleRefsConsideringInheritance().iterator());
		writer.array(roleRefs, new IStringConverter<IRoleRef>() {
			@Override
			public String convert(final IRoleRef roleRef) {
				return Integer.toString(roleRef.getRoleId());
			}
		});
		fPhpPageContextBuilderExt.requireOnce("Classes/Access/Access.php")
				.requireOnce("Classes/Access/Internal/Acl.php")
				.code(new StringBuilder("Acl::addAclFor(").append(objectId)
						.append(",").append(writer.getCode()).append(")")
						.append(";").toString()).newLine()
				.code(new StringBuilder("Access::check(").append(objectId)
						.append(")").toString()).semicolon().newLine();
	}

	private void createAccessDbDir() {
		// Runs on every page before the access-enabled check, so the access data directory is
		// created even when access control is off.
		final IPath file = PathFactory.createFromFile(new File(fProject
				.getGeneratorPath()));
		final IPath accessDbDir = file.addDirectory(ACCESS_DB_DIR);
		accessDbDir.getFile().mkdirs();
	}

	private INavigationElementVisitor.Adapter createAddNavigationItemsVisitor(final NavigationItem item,
			final List<IAbstractNavigationElement> parents, final IName name) {
		return new INavigationElementVisitor.Adapter() {

			@Override
			public void visit(final INavigationPoint navigationPoint) {
				// The URL and target come from the first content's link, and point items are never
				// marked as being on the path or active.
				final LinkModel link = navigationPoint.getFirstContent().getLink().getLinkModel();
				final String url = resolveLinkAdress(link);
				final String target = resolveLinkTarget(link);
				item.addItem(new NavigationItem(name.getName(), false, false, url, target, navigationPoint.getTypeId(), navigationPoint.getId()));
			}

			@Override
			public void visitMainPage(final INavigationPage navigationPage) {
				// An unreachable page is skipped together with its whole subtree.
				if (!navigationPage.isReachable()) {
					return;
				}
				final NavigationItem navigationItem = new NavigationItem(name.getName(), parents.contains(navigationPage),
						navigationPage == fNavigationContext, getUrl(navigationPage), navigationPage.getTypeId(), navigationPage.getId());
				item.addItem(navigationItem);
				addNavigationItems(navigationItem, navigationPage);
			}
		};
	}

	/**
	 * The returned root item is only a container. The start page is added first when it is shown
	 * in the navigation, and then every element below the root.
	 */
	private NavigationItem createNavigationTree() {
		final NavigationItem rootItem = new NavigationItem();
		final INavigationPage root = (INavigationPage) fNavigationContext.getRoot();
		if (root.getContentForCurrentLanguage().isShowInNavigation()) {
			final IName name = root.asName();
			final NavigationItem startPage = NavigationItem.create(name.getName(),
					root == fNavigationContext, root == fNavigationContext,
					getUrl(root), root.getTypeId(), root.getId());
			rootItem.addItem(startPage);
		}
		addNavigationItems(rootItem, root);
		return rootItem;
	}

	private void deployGlobalAccessCode() {
		PHPFileBundleUtil.deployAccessBundles();
		writeAccessConfig();
	}

	/**
	 * A "jQuery.src" field value takes precedence and deploys nothing. Otherwise the bundled
	 * script is deployed and its path is made relative to the current page's depth.
	 */
	private String deployJQuery() {
		String src = fFieldService.substitute("jQuery.src");
		if (src == null) {
			final FileBundle jQueryBundle = new FileBundle("jquery",
					"_js/jquery");
			src = new StringBuilder(jQueryBundle.getServerPath(getFileDepth()))
					.append("/").append("jquery-1.7.2.min.js").toString();
			fFileBundleService.deploy(jQueryBundle);
		}
		return src;
	}

	/**
	 * Lists the ancestors in the iterator's order, then ends with the current page flagged both
	 * ways.
	 */
	private List<NavigationItem>
			getBreadcrumb(final INavigationPage linkContext) {
		final List<NavigationItem> result = new LinkedList<NavigationItem>();
		final Iterator<IAbstractNavigationElement> iterator = linkContext.getParentIterator();
		while (iterator.hasNext()) {
			final IAbstractNavigationElement context = iterator.next();
			result.add(NavigationItem.create(getNameFromLinkable(context),
					false, context == linkContext, getUrl(context), context
							.getTypeId(), context.getId()));
		}
		result.add(NavigationItem.create(getNameFromLinkable(linkContext),
				true, true, getUrl(linkContext), linkContext.getTypeId(),
				linkContext.getId()));
		return result;
	}

	private String getCreatorHeaderString(
			final IDesignResourceProvider provider) {
		return new StringBuilder(
				"<meta name=\"creator\" content=\"Peldenia Version ")
				.append(fProject.getFileProject().getProjectVersion())
				.append(" by Acme Software, design '")
				.append(provider.getDesignName()).append("'\"/> ").toString();
	}

	/**
	 * CSS paths are prefixed with the up-path for the current depth, so they resolve from any
	 * directory level.
	 */
	private String getCssFileName(final String fileName) {
		return new StringBuilder(
				FileIO.computeUpPathPart(fNavigationContext.getFileDepth()))
				.append(fileName).toString();
	}

	private String getFooterText(final String footer) {
		// In trial mode the page's own footer text is ignored.
		if (KerkaportaUtil.getPortaInformation().isTrialMode()) {
			return "Website powered by <a href=\"http://www.cms-vendor.example/\" title=\"peldenia Webseite\">peldenia-Community-Edition</a>";
		}
		return footer;
	}

	private IGeneratableContent getGeneratebleContent(
			final IPageContent centerContent, final boolean isContentEnabled) {
		return new GeneratableContent(centerContent, this, isContentEnabled);
	}

	/**
	 * Returns the top-level entries, with the root entry put at index 0 only when the root page is
	 * visible in the navigation.
	 */
	private List<NavigationItem> getMainNavi(final INavigationPage context) {
		final List<NavigationItem> navigationList = getNavigationList(context, 0);
		if (!fProject.getRootPage().isVisibleInNavigation()) {
			return navigationList;
		}
		final IAbstractNavigationElement parent = context.getElementForDepth(0);
		final IName name = parent.asName();
		navigationList.add(
				0,
						NavigationItem
								.create(name.getName(), parent == context, parent == context,
										getUrl(parent), parent.getTypeId(),
										parent.getId()));
		return navigationList;
	}

	private String getNameFromLinkable(final IAbstractNavigationElement context) {
		return context.asName().getName();
	}

	/**
	 * Lists the children of the current page's ancestor at parentLevel. For example, level 1 on a
	 * page of content depth 2 lists the children of its depth-1 ancestor. When the content depth
	 * is below parentLevel the list is empty, which leaves sub and sub-sub lists empty on shallow
	 * pages.
	 */
	private List<NavigationItem> getNavigationList(
			final INavigationPage context, final int parentLevel) {
		final List<NavigationItem> result = new ArrayList<NavigationItem>();
		if (context.getContentDetph() < parentLevel) {
			return result;
		}
		final List<IAbstractNavigationElement> parents = GeneratorUtil
				.getParentList(context);
		final IAbstractNavigationElement parent = context
				.getElementForDepth(parentLevel);
		((INavigationPage) parent)
				.foreachNavigationElement(new INavigationElementHandler() {

					@Override
					public void handleElement(
							final IAbstractNavigationElement childLinkContext) {
						final IName name = childLinkContext.asName();
						final INavigationElementVisitor visitor = new INavigationElementVisitor.Adapter() {

							@Override
							public void visit(final INavigationPoint navigationPoint) {
								final LinkModel link = navigationPoint.getFirstContent().getLink().getLinkModel();
								final String url = resolveLinkAdress(link);
								final String target = resolveLinkTarget(link);
								result.add(new NavigationItem(name.getName(), false, false, url, target, navigationPoint.getTypeId(), navigationPoint.getId()));
							}

							@Override
							public void visitMainPage(final INavigationPage navigationPage) {
								if (!navigationPage.isReachable()) {
									return;
								}
								// The first flag marks ancestors of the given context page, and
								// the second marks the page currently being generated.
								result.add(new NavigationItem(name.getName(), parents.contains(navigationPage),
										navigationPage == fNavigationContext, getUrl(navigationPage),
										navigationPage.getTypeId(), navigationPage.getId()));
							}
						};
						childLinkContext.accept(visitor);
					}
				});
		return result;
	}

	private String getRelativePath() {
		return GeneratorUtil.getRelativeServerPath(fNavigationContext);
	}

	private boolean getSearchEnabled() {
		return fProject.getSearchPage().isEnabled();
	}

	private List<NavigationItem> getShortcuts(final INavigationPage shortcuts) {
		// The shortcuts node is used as the context, so its depth-0 element's children are listed.
		return getNavigationList(shortcuts,
				0);
	}

	private List<NavigationItem> getSubNav(final INavigationPage navigationContext) {
		return getNavigationList(navigationContext, 1);
	}

	private List<NavigationItem> getSubSubNav(final INavigationPage navigationContext) {
		return getNavigationList(navigationContext, 2);
	}

	private void handleOptionalCodeModules() {
		// Modules attached to the page's current-language content add their PHP straight into the
		// shared file head.
		final IOptionalCodeModuleManager moduleManager = fNavigationContext
				.getContentForCurrentLanguage().getPage()
				.getOptionalCodeModuleManager();
		moduleManager.addCodeToHead(fPhpPageContextBuilderExt);
	}

	/**
	 * Deploys the shared access code only when the access page is enabled, and adds per-page
	 * protection only when the page is protected, directly or by inheritance.
	 */
	private void handleProtectedPages() {
		createAccessDbDir();
		if (!fProject.getAccessPage().isEnabled()) {
			return;
		}
		deployGlobalAccessCode();
		final INavigationPageContent contentForCurrentLanguage = fNavigationContext.getContentForCurrentLanguage();
		final IProtectedPage protectedPage = contentForCurrentLanguage.asProtectedResource();
		if (!protectedPage.isProtectedConsideringInheritance()) {
			return;
		}
		// A protected page flags the current project as needing the admin panel.
		InjectorProvider.getInstance(IProjectService.class).getCurrentProject().needsAdminPanel();
		addProtectionCodeToFileHead(protectedPage);
	}

	private void loadAndDeployJQueryIfNecessary() {
		// Only a non-null value that does not parse as true, such as "false" or "no", skips the
		// script tag; the bundle is still deployed. A missing field or "true" in any letter case
		// adds the tag.
		final String result = fFieldService.substitute("jQuery.autoLoad");
		if (result != null && !Boolean.parseBoolean(result)) {
			deployJQuery();
		} else {
			loadAndDeployJQuery();
		}
	}

	/**
	 * Only detail pages are handled; they mark their navigation parent's entry as active instead.
	 */
	private void setParentActive(final INavigationPage navigationContext,
			final HtmlPageContent content) {
		if (!navigationContext.isDetailPage()) {
			return;
		}
		final INavigationPage navParent = navigationContext.getNavParent();
		// The parent's content depth selects the list: 0 or 1 the main list, 2 the sub list, and 3
		// or more the sub-sub list.
		final int depth = navParent.getContentDetph();
		Iterator<NavigationItem> iterator = content.getMainNavigation();
		if (depth > 1) {
			iterator = content.getSubNavList();
		}
		if (depth > 2) {
			iterator = content.getSubSubNavList();
		}
		NavigationItem item;
		// Marks only the first item whose type id and id both match, and stops without change when
		// none matches.
		do {
			if (!iterator.hasNext()) {
				break;
			}
			item = iterator.next();
			if (item.getTypeId().equals(navParent.getTypeId())
					&& item.getId() == navParent.getId()) {
				item.setActive(true);
				break;
			}
		} while (true);

	}

	/**
	 * Writes a PHP file under the generator path at /_config/accesscfg.php. The file returns an
	 * array holding the access page's file name and the salt. The writer is always closed, and an
	 * IOException is rethrown as PeldeniaIOException.
	 */
	private void writeAccessConfig() {
		final INavigationPage accessPage = fProject.getAccessPage();
		// A HashMap leaves the order of the two entries in the written array unspecified.
		final Map<String, String> config = new HashMap<String, String>();
		config.put(FILE_NAME, accessPage.getContentForCurrentLanguage()
				.getFileNameWithExtension());
		config.put(SLT, fProject.getSettings().getSaltAccess());
		final PHPCodeWriter configWriter = new PHPCodeWriter();
		configWriter
				.phpStart()
				.code("return ")
				.array(config.entrySet(),
						KeyValueStringConverterUtil.create()).semicolon();
		// The writer is opened before the try block, so a failure to open it needs no close.
		final Writer configFileWriter = getWriter(PATH_CONFIG, ACCESSCFG_PHP);
		try {
			configFileWriter.append(configWriter.getCode());
		} catch (final IOException e) {
			throw new PeldeniaIOException(e);
		} finally {
			StreamUtil.close(configFileWriter);
		}
	}

}
