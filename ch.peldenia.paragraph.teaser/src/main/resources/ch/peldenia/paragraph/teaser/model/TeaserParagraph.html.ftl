<div id="${paragraph.paragraphHTMLIdentifier}" class="teaser ${paragraph.formatedCSSClasses!}">
${paragraph.getContent(paragraph)}
</div>
