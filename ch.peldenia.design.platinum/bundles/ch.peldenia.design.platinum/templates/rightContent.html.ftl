<div id="rightContent">
${generateContent(page.rightContent)}
</div>
