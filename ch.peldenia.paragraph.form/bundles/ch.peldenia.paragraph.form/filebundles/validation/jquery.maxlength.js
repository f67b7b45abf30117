/*
 * $(field).maxLength(max, info): keeps the text of the field at most max characters long and shows
 * in the element info how many are left.
 */
(function($) {
	$.fn.maxLength = function(max, info) {
		return this.each(function() {
			var field = $(this);
			function update() {
				if (field.val().length > max) {
					field.val(field.val().substring(0, max));
				}
				$(info).text(max - field.val().length);
			}
			field.bind('keyup change paste', function() {
				setTimeout(update, 0);
			});
			update();
		});
	};
})(jQuery);
