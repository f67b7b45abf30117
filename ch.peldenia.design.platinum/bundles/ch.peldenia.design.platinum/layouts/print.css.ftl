body { color: #000000; font-family: Arial, Helvetica, sans-serif; font-size: 11pt; }
#page { width: auto; }
#mainNav, #subNav, #subSubNav, #breadcrumb, #leftContent, #rightContent { display: none; }
