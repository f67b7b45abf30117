<div id="header"><#if page.headerPic.showImage>${page.headerPic.tag}</#if></div>
