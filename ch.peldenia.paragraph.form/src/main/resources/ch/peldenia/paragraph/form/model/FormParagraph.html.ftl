<div id="${paragraph.paragraphHTMLIdentifier}" class="form ${paragraph.formatedCSSClasses!}">
<form id="form${paragraph.paragraphId}" action="${paragraph.phpFileName}" method="post" enctype="multipart/form-data">
${paragraph.hiddenFields}
${paragraph.htmlContent}
<#if paragraph.mandatoryFieldMessage?has_content><p class="mandatoryFields">${paragraph.mandatoryFieldMessage}</p>
</#if><div class="buttons"><input type="submit" value="Send" /><#if paragraph.hasResetButton()> <input type="reset" value="Reset" /></#if></div>
</form>
</div>
