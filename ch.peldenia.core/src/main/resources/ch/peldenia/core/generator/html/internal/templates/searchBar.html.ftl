<div id="searchBar"><form action="${getSearchPath()}" method="get"><input type="text" name="q" /> <input type="submit" value="Search" /></form></div>
