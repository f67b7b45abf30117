<?php
/**
 * The hit counter of a page: its data file keeps the visits of all time, the day and the visits of
 * that day ("total;date;today").
 */
class Hitcount {

	private $fDataFile;

	private $fTotal = 0;

	private $fToday = 0;

	public function __construct($dataFile) {
		$this->fDataFile = $dataFile;
	}

	/**
	 * Counts this visit; the counter starts at the given value.
	 */
	public function count($startValue) {
		$file = fopen($this->fDataFile, 'c+');
		flock($file, LOCK_EX);
		$data = explode(';', trim(stream_get_contents($file)));
		$date = date('Y-m-d');
		$this->fTotal = max((int) $data[0], (int) $startValue) + 1;
		$this->fToday = (isset($data[1]) && $data[1] === $date ? (int) $data[2] : 0) + 1;
		ftruncate($file, 0);
		rewind($file);
		fwrite($file, $this->fTotal . ';' . $date . ';' . $this->fToday);
		flock($file, LOCK_UN);
		fclose($file);
	}

	/**
	 * @return the visits of all time as one image per digit (<path><digit>.png), at least
	 *         padding digits long
	 */
	public function getTotalImage($path, $padding) {
		$result = '';
		foreach (str_split(str_pad($this->fTotal, $padding, '0', STR_PAD_LEFT)) as $digit) {
			$result .= '<img src="' . $path . $digit . '.png" alt="' . $digit . '" />';
		}
		return $result;
	}

	/**
	 * @return the text with [d] replaced by the visits of today and [t] by those of all time
	 */
	public function replaceFields($text) {
		return str_replace(array('[d]', '[t]'), array($this->fToday, $this->fTotal), $text);
	}
}
?>
