<?php
/**
 * Stand-in for Zend Framework's Zend_Search_Lucene, which no registry serves: only the members
 * that the generated search page calls (Zend_Search_Lucene::open, find and the hits' stored
 * fields). It reads the index that the program writes with Java Lucene 2.3 (segments_N, the
 * compound file of each segment with its field infos, term dictionary, frequencies and stored
 * fields) and finds the documents that hold any of the query's words, those holding the most
 * first.
 */
class Zend_Search_Lucene {

	private $fSegments = array();

	public static function open($directory) {
		return new Zend_Search_Lucene($directory);
	}

	public function __construct($directory) {
		$generation = -1;
		foreach (scandir($directory) as $file) {
			if (preg_match('/^segments_([0-9a-z]+)$/', $file, $match) && base_convert($match[1], 36, 10) > $generation) {
				$generation = base_convert($match[1], 36, 10);
				$segmentsFile = $file;
			}
		}
		if ($generation < 0) {
			throw new Exception('No index in ' . $directory);
		}
		$in = new Zend_Search_Lucene_Input(file_get_contents($directory . '/' . $segmentsFile));
		$format = $in->readInt();
		$in->readLong(); // version
		$in->readInt(); // counter
		$count = $in->readInt();
		for ($i = 0; $i < $count; $i++) {
			$name = $in->readString();
			$docCount = $in->readInt();
			$in->readLong(); // generation of deletions
			$docStoreOffset = -1;
			if ($format <= -4 && ($docStoreOffset = $in->readInt()) != -1) {
				$in->readString();
				$in->readByte();
			}
			$in->readByte(); // single norm file
			$normGens = $in->readInt();
			for ($j = 0; $j < $normGens; $j++) {
				$in->readLong();
			}
			$compound = $in->readByte() == 1;
			$this->fSegments[] = new Zend_Search_Lucene_Segment($directory, $name, $docCount, $compound);
		}
	}

	/**
	 * @return the hits of the documents that hold any word of the query, by the number of times
	 *         they hold them
	 */
	public function find($query) {
		$words = preg_split('/[^\p{L}\p{N}]+/u', strtolower($query), -1, PREG_SPLIT_NO_EMPTY);
		$hits = array();
		$base = 0;
		foreach ($this->fSegments as $segment) {
			foreach ($segment->findDocuments($words) as $doc => $score) {
				$hits[] = new Zend_Search_Lucene_Search_QueryHit($base + $doc, $score, $segment->getStoredFields($doc));
			}
			$base += $segment->getDocCount();
		}
		usort($hits, array('Zend_Search_Lucene_Search_QueryHit', 'compare'));
		return $hits;
	}
}

/**
 * A document that a query found: its stored fields are read as properties ($hit->url).
 */
class Zend_Search_Lucene_Search_QueryHit {

	public $id;

	public $score;

	private $fFields;

	public function __construct($id, $score, $fields) {
		$this->id = $id;
		$this->score = $score;
		$this->fFields = $fields;
	}

	public function __get($name) {
		return isset($this->fFields[$name]) ? $this->fFields[$name] : null;
	}

	public static function compare($a, $b) {
		return $a->score == $b->score ? $a->id - $b->id : ($a->score < $b->score ? 1 : -1);
	}
}

/**
 * One segment of the index, its files read from its compound file or from the folder.
 */
class Zend_Search_Lucene_Segment {

	private $fDirectory;

	private $fName;

	private $fDocCount;

	private $fFiles = array();

	private $fFieldNames = array();

	public function __construct($directory, $name, $docCount, $compound) {
		$this->fDirectory = $directory;
		$this->fName = $name;
		$this->fDocCount = $docCount;
		if ($compound) {
			$data = file_get_contents($directory . '/' . $name . '.cfs');
			$in = new Zend_Search_Lucene_Input($data);
			$entries = array();
			for ($count = $in->readVInt(); $count > 0; $count--) {
				$offset = $in->readLong();
				$entries[] = array($offset, $in->readString());
			}
			foreach ($entries as $i => $entry) {
				$end = isset($entries[$i + 1]) ? $entries[$i + 1][0] : strlen($data);
				$this->fFiles[$entry[1]] = substr($data, $entry[0], $end - $entry[0]);
			}
		}
		$in = $this->open('fnm');
		for ($count = $in->readVInt(); $count > 0; $count--) {
			$this->fFieldNames[] = $in->readString();
			$in->readByte();
		}
	}

	public function getDocCount() {
		return $this->fDocCount;
	}

	/**
	 * @return document number => times the words are in it, for the documents holding any word
	 */
	public function findDocuments($words) {
		$result = array();
		$in = $this->open('tis');
		$format = $in->readInt();
		$termCount = $in->readLong();
		$in->readInt(); // index interval
		$skipInterval = $in->readInt();
		if ($format <= -3) {
			$in->readInt(); // skip levels
		}
		$text = array();
		$freqPointer = 0;
		$frq = $this->open('frq');
		for ($i = 0; $i < $termCount; $i++) {
			$prefix = $in->readVInt();
			$text = array_merge(array_slice($text, 0, $prefix), $in->readChars($in->readVInt()));
			$in->readVInt(); // field
			$docFreq = $in->readVInt();
			$freqPointer += $in->readVLong();
			$in->readVLong(); // positions
			if ($docFreq >= $skipInterval) {
				$in->readVInt();
			}
			if (!in_array(implode('', $text), $words, true)) {
				continue;
			}
			$frq->seek($freqPointer);
			$doc = 0;
			for ($j = 0; $j < $docFreq; $j++) {
				$code = $frq->readVInt();
				$doc += $code >> 1;
				$freq = ($code & 1) ? 1 : $frq->readVInt();
				$result[$doc] = (isset($result[$doc]) ? $result[$doc] : 0) + $freq;
			}
		}
		return $result;
	}

	/**
	 * @return field name => text of the document's stored fields
	 */
	public function getStoredFields($doc) {
		$index = $this->open('fdx');
		$index->seek($doc * 8);
		$in = $this->open('fdt');
		$in->seek($index->readLong());
		$result = array();
		for ($count = $in->readVInt(); $count > 0; $count--) {
			$name = $this->fFieldNames[$in->readVInt()];
			$bits = $in->readByte();
			$result[$name] = ($bits & 2) ? $in->readBytes($in->readVInt()) : implode('', $in->readChars($in->readVInt()));
		}
		return $result;
	}

	private function open($extension) {
		$file = $this->fName . '.' . $extension;
		if (isset($this->fFiles[$file])) {
			return new Zend_Search_Lucene_Input($this->fFiles[$file]);
		}
		return new Zend_Search_Lucene_Input(file_get_contents($this->fDirectory . '/' . $file));
	}
}

/**
 * Reads the numbers and texts of a Lucene file: big-endian ints and longs, variable-length ints
 * and texts of (Java) characters in UTF-8.
 */
class Zend_Search_Lucene_Input {

	private $fData;

	private $fPosition = 0;

	public function __construct($data) {
		$this->fData = $data;
	}

	public function seek($position) {
		$this->fPosition = $position;
	}

	public function readByte() {
		return ord($this->fData[$this->fPosition++]);
	}

	public function readBytes($length) {
		$result = substr($this->fData, $this->fPosition, $length);
		$this->fPosition += $length;
		return $result;
	}

	public function readInt() {
		$value = unpack('N', $this->readBytes(4));
		$value = $value[1];
		return $value >= 0x80000000 ? $value - 0x100000000 : $value;
	}

	public function readLong() {
		$high = $this->readInt();
		$low = $this->readInt();
		return $high * 4294967296 + ($low < 0 ? $low + 4294967296 : $low);
	}

	public function readVInt() {
		$value = 0;
		$shift = 0;
		do {
			$byte = $this->readByte();
			$value |= ($byte & 0x7F) << $shift;
			$shift += 7;
		} while ($byte & 0x80);
		return $value;
	}

	public function readVLong() {
		return $this->readVInt();
	}

	public function readString() {
		return implode('', $this->readChars($this->readVInt()));
	}

	/**
	 * @return the given number of characters, each as its UTF-8 bytes
	 */
	public function readChars($count) {
		$result = array();
		for ($i = 0; $i < $count; $i++) {
			$byte = ord($this->fData[$this->fPosition]);
			$length = $byte < 0x80 ? 1 : ($byte < 0xE0 ? 2 : 3);
			$result[] = $this->readBytes($length);
		}
		return $result;
	}
}
?>
