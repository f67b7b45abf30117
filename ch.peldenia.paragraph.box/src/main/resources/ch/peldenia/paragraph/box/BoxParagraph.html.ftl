<div id="${boxParagraph.paragraphHTMLIdentifier}" class="box ${boxParagraph.formatedCSSClasses!}">
${boxParagraph.generateContent()}
</div>
