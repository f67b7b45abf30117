<?php
/**
 * Small helpers of the guestbook.
 */
class Util {

	public static function escape($text) {
		return nl2br(htmlspecialchars($text, ENT_QUOTES, 'UTF-8'));
	}
}
?>
