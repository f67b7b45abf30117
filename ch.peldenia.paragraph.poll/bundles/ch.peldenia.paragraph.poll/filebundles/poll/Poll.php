<?php
/**
 * The votes of a poll: its data file keeps the votes of each answer ("votes;votes;..."), its user
 * file the IP addresses that have voted, one a line.
 */
class Poll {

	private $fDataFile;

	private $fUserIpFile;

	private $fVotes;

	/**
	 * @param $votes the votes to start with, one for each answer
	 */
	public function __construct($dataFile, $userIpFile, $votes) {
		$this->fDataFile = $dataFile;
		$this->fUserIpFile = $userIpFile;
		$this->fVotes = $votes;
		if (is_file($dataFile)) {
			$this->fVotes = $this->withStored(file_get_contents($dataFile));
		}
	}

	/**
	 * Counts the given answers (their indexes) once for a visitor: once a browser session, or
	 * once an IP address.
	 *
	 * @param $closes the time from which the poll is closed, or null
	 * @return why the vote was not counted, or ''
	 */
	public function vote($answers, $perIp, $closes) {
		if ($closes !== null && time() >= $closes) {
			return POLL_ERROR_MESSAGE_2;
		}
		$ip = $_SERVER['REMOTE_ADDR'];
		if ($perIp ? is_file($this->fUserIpFile) && in_array($ip, file($this->fUserIpFile, FILE_IGNORE_NEW_LINES)) : isset($_SESSION[$this->fDataFile])) {
			return POLL_ERROR_MESSAGE_1;
		}
		$file = fopen($this->fDataFile, 'c+');
		flock($file, LOCK_EX);
		$this->fVotes = $this->withStored(stream_get_contents($file));
		foreach ((array) $answers as $answer) {
			if (isset($this->fVotes[(int) $answer])) {
				$this->fVotes[(int) $answer]++;
			}
		}
		ftruncate($file, 0);
		rewind($file);
		fwrite($file, implode(';', $this->fVotes));
		flock($file, LOCK_UN);
		fclose($file);
		if ($perIp) {
			file_put_contents($this->fUserIpFile, $ip . "\n", FILE_APPEND | LOCK_EX);
		}
		$_SESSION[$this->fDataFile] = true;
		return '';
	}

	public function getVotes($answer) {
		return (int) $this->fVotes[$answer];
	}

	public function getTotal() {
		return array_sum($this->fVotes);
	}

	/**
	 * @return the answer's share of all votes in percent, rounded
	 */
	public function getPercent($answer) {
		$total = $this->getTotal();
		return $total == 0 ? 0 : round($this->getVotes($answer) * 100 / $total);
	}

	/**
	 * @return the stored votes, as many as there are answers now
	 */
	private function withStored($data) {
		$data = trim($data);
		$stored = $data === '' ? array() : array_map('intval', explode(';', $data));
		return array_slice($stored + $this->fVotes, 0, count($this->fVotes));
	}
}
?>
