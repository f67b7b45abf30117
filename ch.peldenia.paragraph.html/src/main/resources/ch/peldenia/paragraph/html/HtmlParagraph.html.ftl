<div id="${paragraph.paragraphHTMLIdentifier}" class="html ${paragraph.formatedCSSClasses!}">${paragraph.content!}</div>
