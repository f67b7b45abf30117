<div id="${cycleParagraph.paragraphHTMLIdentifier}" class="cycler ${cycleParagraph.formatedCSSClasses!}">
<div id="${cycleParagraph.cycleSelector}">
${cycleParagraph.generateContent()}
</div>
</div>
