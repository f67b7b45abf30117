<div id="${paragraph.paragraphHTMLIdentifier}" class="poll ${paragraph.formatedCSSClasses!}">
<form action="${paragraph.anchor}" method="post">
<p class="question">${paragraph.paragraph.question?html}</p>
<ul>
<#list paragraph.paragraph.answerArray as answer>
<li><label><input type="<#if paragraph.allowMultipleChoice>checkbox<#else>radio</#if>" name="answer${paragraph.uniquePostFix}<#if paragraph.allowMultipleChoice>[]</#if>" value="${answer_index}" /> ${answer?html}</label></li>
</#list>
</ul>
<div class="buttons"><input type="submit" value="Vote" /></div>
</form>
<#if paragraph.showResultLink><p class="resultLink"><a href="${paragraph.generateShowResultUrl()}">Show result</a></p>
</#if></div>
