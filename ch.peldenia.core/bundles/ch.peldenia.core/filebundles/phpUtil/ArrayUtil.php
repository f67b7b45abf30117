<?php
/**
 * Reads request values without notices for missing keys.
 */
class ArrayUtil {

	public static function getValue($array, $key) {
		return isset($array[$key]) ? $array[$key] : null;
	}

	public static function getPostValue($key) {
		return self::getValue($_POST, $key);
	}

	public static function getGetValue($key) {
		return self::getValue($_GET, $key);
	}
}
?>
