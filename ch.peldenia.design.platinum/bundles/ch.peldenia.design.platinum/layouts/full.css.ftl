#leftContent { float: left; width: 180px; }
#centerContent { float: left; width: 560px; margin: 0 20px; }
#rightContent { float: right; width: 180px; }
