<?php
/**
 * What the admin pages share: the login of the session, the guestbooks and hit counters that
 * labels.txt names (data file name = label) and the frame of a page.
 */
set_include_path(dirname(__FILE__) . '/../../_php' . PATH_SEPARATOR . get_include_path());
require_once 'Classes/ArrayUtil.php';
require_once 'Classes/HostUtil.php';
require_once dirname(__FILE__) . '/login/AuthAdapter.php';

class Admin {

	const USER = 'peldenia_admin_user';

	const GUESTBOOK_PREFIX = 'guestbookData';

	const HITCOUNT_PREFIX = 'hitcountData';

	/**
	 * Logs in the user posted by the login form; a page of a visitor who is not logged in shows
	 * that form and ends.
	 */
	public static function requireLogin() {
		session_start();
		$user = ArrayUtil::getPostValue('user');
		if ($user !== null && AuthAdapter::authenticate($user, (string) ArrayUtil::getPostValue('password'))) {
			session_regenerate_id(true);
			$_SESSION[self::USER] = $user;
		}
		if (ArrayUtil::getGetValue('logout') !== null) {
			unset($_SESSION[self::USER]);
		}
		if (isset($_SESSION[self::USER])) {
			return;
		}
		self::begin('Login');
		echo '<form action="" method="post">'
			. '<p><label>User <input type="text" name="user" /></label></p>'
			. '<p><label>Password <input type="password" name="password" /></label></p>'
			. '<p><input type="submit" value="Log in" /></p></form>';
		self::end();
		exit;
	}

	/**
	 * @return data file name => label of the guestbooks or hit counters (by the prefix of their
	 *         data file names)
	 */
	public static function getLabels($prefix) {
		$result = array();
		$file = dirname(__FILE__) . '/../labels.txt';
		$lines = is_file($file) ? file($file, FILE_IGNORE_NEW_LINES | FILE_SKIP_EMPTY_LINES) : array();
		foreach ($lines as $line) {
			$parts = explode('=', $line, 2);
			if (strpos($parts[0], $prefix) === 0 && count($parts) == 2) {
				$result[$parts[0]] = $parts[1];
			}
		}
		return $result;
	}

	public static function escape($text) {
		return htmlspecialchars($text, ENT_QUOTES, 'UTF-8');
	}

	public static function begin($title) {
		echo '<!DOCTYPE html><html><head><meta charset="utf-8" /><title>' . self::escape($title)
			. '</title></head><body><h1>' . self::escape($title) . '</h1>';
		if (isset($_SESSION[self::USER])) {
			echo '<p><a href="index.php">Overview</a> | <a href="users.php">Users</a> | '
				. '<a href="index.php?logout=1">Log out</a></p>';
		}
	}

	public static function end() {
		echo '</body></html>';
	}
}
?>
