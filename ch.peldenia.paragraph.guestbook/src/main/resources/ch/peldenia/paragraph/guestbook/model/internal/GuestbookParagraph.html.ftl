<div id="${paragraph.paragraphHTMLIdentifier}" class="guestbook ${paragraph.formatedCSSClasses!}">
<form id="${paragraph.formName}" name="${paragraph.formName}" action="${paragraph.phpFileName}" method="post">
${paragraph.hiddenFields}
${paragraph.htmlContent}
<#if paragraph.mandatoryFieldMessage?has_content><p class="mandatoryFields">${paragraph.mandatoryFieldMessage}</p>
</#if><div class="buttons"><input type="submit" value="Send" /><#if paragraph.hasResetButton()> <input type="reset" value="Reset" /></#if></div>
</form>
<#if paragraph.showEntries><?php $guestbookUI${paragraph.uniquePostFix} = new GuestbookUI(new Entries('${paragraph.relativeDataPath}', new NullModeStrategy()));
echo $guestbookUI${paragraph.uniquePostFix}->render(${paragraph.entriesPerPage}); ?>
</#if></div>
