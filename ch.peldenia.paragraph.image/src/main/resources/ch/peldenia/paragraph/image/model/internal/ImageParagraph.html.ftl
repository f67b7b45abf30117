<#assign image = paragraph.image>
<div id="${paragraph.paragraphHTMLIdentifier}" class="image ${paragraph.formatedCSSClasses!}"><#if image.showImage>${image.tag}
<#if paragraph.altTextDescription><#if image.alt?has_content><p class="imageDescription">${image.alt}</p>
</#if><#elseif image.hasDescription><p class="imageDescription">${image.imageDescription}</p>
</#if></#if></div>
