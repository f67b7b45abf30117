<?php
/**
 * Shows the published entries of a guestbook; guestbook.js pages them by entriesPerPage.
 */
class GuestbookUI {

	private $fEntries;

	public function __construct($entries) {
		$this->fEntries = $entries;
	}

	public function render($entriesPerPage) {
		$result = '<div class="guestbookEntries" data-per-page="' . (int) $entriesPerPage . '">';
		foreach ($this->fEntries->getPublished() as $entry) {
			$result .= '<div class="guestbookEntry"><p class="guestbookDate">' . date('d.m.Y H:i', $entry['date']) . '</p>';
			foreach ($entry['fields'] as $name => $value) {
				$result .= '<p class="' . Util::escape($name) . '">' . Util::escape($value) . '</p>';
			}
			$result .= '</div>';
		}
		return $result . '</div>';
	}
}
?>
