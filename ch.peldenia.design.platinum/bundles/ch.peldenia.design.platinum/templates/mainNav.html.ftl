<div id="mainNav"><ul>
<#list page.mainNavigation as item>
<li<#if item.pathItemActive> class="active"</#if>><a href="${item.url}"<#if item.target?has_content> target="${item.target}"</#if>>${item.name}</a></li>
</#list>
</ul></div>
