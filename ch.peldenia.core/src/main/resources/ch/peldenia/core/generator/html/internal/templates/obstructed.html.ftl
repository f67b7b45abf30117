<!DOCTYPE html>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=utf-8" />
<title>${editionName!}</title>
</head>
<body>
<#if peldeniaLogo?? && peldeniaLogo.showImage><p>${peldeniaLogo.tag}</p></#if>
<p>${editionName!}</p>
</body>
</html>
