<?php
/**
 * Where the generated site lies: its root folder on the server and the way up from the running
 * page to it. This file lies in <root>/_php/Classes.
 */
class HostUtil {

	public static function getRootDir() {
		return realpath(dirname(__FILE__) . '/../..');
	}

	/**
	 * @return '../' once for each folder between the root and the running page
	 */
	public static function getUpPath() {
		$pageDir = realpath(dirname($_SERVER['SCRIPT_FILENAME']));
		$relative = trim(substr($pageDir, strlen(self::getRootDir())), '/\\');
		if ($relative === '' || $relative === false) {
			return '';
		}
		return str_repeat('../', count(preg_split('#[/\\\\]#', $relative)));
	}

	/**
	 * @return the file of the given path below the site root
	 */
	public static function getRootFile($path) {
		return self::getRootDir() . '/' . ltrim($path, '/');
	}
}
?>
