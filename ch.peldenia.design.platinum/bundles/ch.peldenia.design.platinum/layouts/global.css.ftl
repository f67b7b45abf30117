body { color: ${font_color}; font-family: Arial, Helvetica, sans-serif; font-size: 13px; }
a:link { color: ${link_default_color}; }
a:visited { color: ${link_visited_color}; }
a:hover { color: ${link_hover_color}; }
h1 { color: ${title_h1_color}; }
h2 { color: ${title_h2_color}; }
h3 { color: ${title_h3_color}; }
h4 { color: ${title_h4_color}; }
h5 { color: ${title_h5_color}; }
h6 { color: ${title_h6_color}; }
#page { width: 960px; margin: 0 auto; }
#mainNav, #subNav, #subSubNav { margin: 0; padding: 5px 0; overflow: hidden; }
#mainNav ul, #subNav ul, #subSubNav ul { list-style: none; margin: 0; padding: 0; }
#mainNav li, #subNav li, #subSubNav li { float: left; margin-right: 15px; }
#mainNav li.active a, #subNav li.active a, #subSubNav li.active a { color: ${nav_activeItem_color}; }
#breadcrumb { color: ${breadcrumb_label_color}; padding: 5px 0; }
#breadcrumb a { color: ${breadcrumb_defaultColor}; }
#breadcrumb a:hover { color: ${breadcrumb_hover_color}; }
#breadcrumb .active { color: ${breadcrumb_activeColor}; }
#content { overflow: hidden; }
#footer { clear: both; color: ${footer_text_color}; padding: 10px 0; }
#footer a { color: ${footer_defaultColor}; }
#footer a:hover { color: ${footer_hover_color}; }
.text .sidePic.left { float: left; margin: 0 10px 5px 0; }
.text .sidePic.right { float: right; margin: 0 0 5px 10px; }
.text { overflow: hidden; }
