<?php
/**
 * The entries of a guestbook, newest first, kept serialized in its data file. An entry is
 * array('date' => time, 'fields' => array(name => value), 'published' => bool).
 */
class Entries {

	private $fDataFile;

	private $fModeStrategy;

	public function __construct($dataFile, $modeStrategy) {
		$this->fDataFile = $dataFile;
		$this->fModeStrategy = $modeStrategy;
	}

	public function getAll() {
		if (!is_file($this->fDataFile)) {
			return array();
		}
		$entries = unserialize(file_get_contents($this->fDataFile));
		return is_array($entries) ? $entries : array();
	}

	public function getPublished() {
		return array_values(array_filter($this->getAll(), array($this, 'isPublished')));
	}

	public function isPublished($entry) {
		return $entry['published'];
	}

	public function add($fields) {
		$entry = array('date' => time(), 'fields' => $fields);
		$entry['published'] = $this->fModeStrategy->isPublished($entry);
		$entries = $this->getAll();
		array_unshift($entries, $entry);
		file_put_contents($this->fDataFile, serialize($entries), LOCK_EX);
	}
}
?>
