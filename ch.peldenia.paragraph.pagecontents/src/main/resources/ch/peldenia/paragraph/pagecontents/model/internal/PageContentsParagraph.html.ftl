<div id="${paragraph.paragraphHTMLIdentifier}" class="pageContents ${paragraph.formatedCSSClasses!}">
<ul>
<#list paragraph.chapter as chapter>
<li><#if paragraph.indentionOfTitles>${paragraph.getIndentionSpace(chapter)}</#if><a href="${paragraph.getTargetUrl(chapter)}"><#if paragraph.titleNumbering>${paragraph.getNumbering(chapter)} </#if>${chapter.name}</a></li>
</#list>
</ul>
</div>
