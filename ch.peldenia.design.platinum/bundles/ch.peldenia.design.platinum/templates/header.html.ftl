<div id="header"><#if header.showImage>${header.tag}</#if></div>
