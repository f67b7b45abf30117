<div id="${paragraph.paragraphHTMLIdentifier}" class="imageGallery ${paragraph.formatedCSSClasses!}"><#if !paragraph.empty>
<ul>
${paragraph.code}</ul>
</#if></div>
