<div id="breadcrumb">
<#list page.breadcrumbList as item>
<#if item_has_next><a href="${item.url}">${item.name}</a> &gt; <#else><span class="active">${item.name}</span></#if>
</#list>
</div>
