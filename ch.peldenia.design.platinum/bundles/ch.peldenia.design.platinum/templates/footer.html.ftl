<div id="footer">${page.footer!}</div>
