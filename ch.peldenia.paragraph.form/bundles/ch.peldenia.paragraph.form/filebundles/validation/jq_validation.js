/*
 * Checks the fields of the generated forms before they are sent. A field names its checks in its
 * classes (required, required-drop-down, validate-email, validate-number, validate-captcha,
 * validate-confirm-email); a failed check shows the hidden advice "advice-<check>-<field id or name>".
 * The captcha's renew link loads a new captcha image.
 */
$(function() {
	var checks = {
		'required': function(field) {
			return $.trim(field.val()) !== '';
		},
		'required-drop-down': function(field) {
			return field.prop('selectedIndex') > 0;
		},
		'validate-email': function(field) {
			return field.val() === '' || /^[^\s@]+@[^\s@]+\.[^\s@]+$/.test(field.val());
		},
		'validate-number': function(field) {
			return field.val() === '' || /^-?\d+([.,]\d+)?$/.test($.trim(field.val()));
		},
		'validate-captcha': function(field) {
			return $.trim(field.val()) !== '';
		},
		'validate-confirm-email': function(field) {
			var id = field.attr('id');
			return field.val() === $('#' + id.substring(0, id.length - 'confirm'.length)).val();
		}
	};

	function advice(check, field) {
		var result = $('#advice-' + check + '-' + field.attr('id'));
		return result.length ? result : $('#advice-' + check + '-' + field.attr('name'));
	}

	function validate(field) {
		var valid = true;
		$.each(checks, function(check, test) {
			if (!field.hasClass(check)) {
				return;
			}
			var ok = valid && test(field);
			advice(check, field).toggle(!ok);
			valid = ok;
		});
		return valid;
	}

	$('form').submit(function() {
		var valid = true;
		$(this).find('input, select, textarea').each(function() {
			valid = validate($(this)) && valid;
		});
		return valid;
	});

	$('a.formAttachment[name=captcha]').click(function() {
		var image = $(this).closest('form').find('img.captchaImg');
		image.attr('src', image.attr('src').split('?')[0] + '?' + new Date().getTime());
		return false;
	});
});
