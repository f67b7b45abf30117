<div id="centerContent">
${generatePageTitle(page)}
${generateContent(page.centerContent)}
</div>
