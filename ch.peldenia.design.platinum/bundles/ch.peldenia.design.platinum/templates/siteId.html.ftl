<div id="siteId"><#if logo.showImage>${logo.tag}</#if></div>
