/*
 * Collapsible paragraphs: a paragraph with the classes "collapsible" opens and closes when its
 * title is clicked; "collapsed" marks it closed. The title is the paragraph's first heading, inside
 * it or just before it.
 */
$(function() {
	$('.collapsible').each(function() {
		var paragraph = $(this);
		var title = paragraph.children(':header').first();
		if (!title.length) {
			title = paragraph.prev(':header');
		}
		var body = paragraph.children().not(title);
		if (paragraph.hasClass('collapsed')) {
			body.hide();
		}
		title.css('cursor', 'pointer').click(function() {
			paragraph.toggleClass('collapsed');
			body.slideToggle();
		});
	});
});
