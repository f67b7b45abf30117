#centerContent { float: left; width: 740px; }
#rightContent { float: right; width: 200px; }
