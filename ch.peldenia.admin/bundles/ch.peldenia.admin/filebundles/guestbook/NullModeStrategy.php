<?php
/**
 * The guestbook mode without moderation: every new entry is shown at once.
 */
class NullModeStrategy {

	public function isPublished($entry) {
		return true;
	}
}
?>
