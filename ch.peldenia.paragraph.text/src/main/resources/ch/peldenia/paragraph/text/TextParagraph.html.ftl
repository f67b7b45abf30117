<div id="${paragraph.paragraphHTMLIdentifier}" class="text ${paragraph.formatedCSSClasses!}">
<#if paragraph.hasSidePic()><div class="sidePic<#if paragraph.sidePicLeftFlow() || paragraph.sidePicLeftTable()> left<#else> right</#if>">${paragraph.sidePic.tag}</div>
</#if>${paragraph.text}
</div>
