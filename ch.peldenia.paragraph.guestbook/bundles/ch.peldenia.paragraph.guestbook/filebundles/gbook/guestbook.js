/*
 * Shows the entries of a guestbook page by page (entriesPerPage, from its data-per-page), with a link
 * to each page.
 */
$(function() {
	$('.guestbookEntries').each(function() {
		var entries = $(this).children('.guestbookEntry');
		var perPage = $(this).data('perPage');
		if (!(perPage > 0) || entries.length <= perPage) {
			return;
		}
		var pager = $('<p class="guestbookPager"></p>').insertAfter(this);
		function show(page) {
			entries.hide().slice(page * perPage, (page + 1) * perPage).show();
			pager.children().removeClass('active').eq(page).addClass('active');
			return false;
		}
		for (var page = 0; page * perPage < entries.length; page++) {
			$('<a href="#"></a>').text(page + 1).click($.proxy(show, null, page)).appendTo(pager).after(' ');
		}
		show(0);
	});
});
