<div id="leftContent">
${generateContent(page.leftContent)}
</div>
