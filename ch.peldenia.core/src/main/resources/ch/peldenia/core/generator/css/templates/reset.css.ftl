html, body, div, span, h1, h2, h3, h4, h5, h6, p, a, img, ul, ol, li, form, table, tr, th, td { margin: 0; padding: 0; border: 0; }
ul, ol { list-style-position: inside; }
table { border-collapse: collapse; border-spacing: 0; }
