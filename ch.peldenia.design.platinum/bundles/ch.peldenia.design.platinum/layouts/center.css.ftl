#centerContent { width: 960px; }
