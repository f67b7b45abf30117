${generateFileHeader()}<!DOCTYPE html>
<html lang="${page.language!}">
<head>
<meta http-equiv="Content-Type" content="text/html; charset=utf-8" />
<title>${page.browserTitle!(page.title!"")}</title>
<#if page.pageDescription?has_content><meta name="description" content="${page.pageDescription}" />
</#if><#if page.keywords?has_content><meta name="keywords" content="${page.keywords}" />
</#if><link rel="stylesheet" type="text/css" href="${getCss()}" media="${getCssMediaType()}" />
<link rel="stylesheet" type="text/css" href="${getPrintCss()}" media="print" />
${addFavicon()}
$(getPageHeader)
</head>
<body>
<div id="page">
${getSiteIdDiv()}
${getMainNavDiv()}
${getSubNavDiv()}
${getSubSubNavDiv()}
${getHeaderDiv()}
${getBreadcrumbDiv()}
<div id="content">
${getLeftContentDiv()}
${getCenterContentDiv()}
${getRightContentDiv()}
</div>
${getFooterDiv()}
</div>
</body>
</html>
