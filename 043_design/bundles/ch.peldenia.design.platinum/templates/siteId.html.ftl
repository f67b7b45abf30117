<div id="siteId"><#if page.siteId?? && page.siteId.showImage>${page.siteId.tag}</#if></div>
