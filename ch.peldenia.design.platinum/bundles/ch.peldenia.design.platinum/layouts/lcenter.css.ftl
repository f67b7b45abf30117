#leftContent { float: left; width: 200px; }
#centerContent { float: left; width: 740px; margin-left: 20px; }
