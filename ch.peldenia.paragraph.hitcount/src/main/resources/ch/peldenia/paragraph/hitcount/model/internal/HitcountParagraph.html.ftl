<div id="${paragraph.paragraphHTMLIdentifier}" class="hitcount ${paragraph.formatedCSSClasses!}" style="text-align: ${paragraph.alignment};">${paragraph.content}</div>
