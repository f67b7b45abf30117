h1.pageTitle { margin-bottom: 10px; }
.title { margin: 10px 0 5px 0; }
.paragraphSd { margin-bottom: 10px; }
