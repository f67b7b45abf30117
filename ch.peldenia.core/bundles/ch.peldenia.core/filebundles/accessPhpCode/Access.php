<?php
/**
 * Access to the protected pages of the generated site.
 *
 * The access page (its file name in _config/accesscfg.php, with the salt 'slt') logs a user in
 * through Access::tryToIdentify(); a protected page calls Access::check(pageId) and sends a
 * visitor without one of its roles to the access page.
 *
 * The users are read from _data/access/users.php, which returns
 *   array('name' => array('password' => md5(password . slt), 'roles' => array(roleId, ...)), ...)
 */
require_once 'Classes/ArrayUtil.php';
require_once 'Classes/HostUtil.php';
require_once 'Classes/Access/Internal/Acl.php';

class Access {

	const USER = 'peldenia_access_user';

	const TARGET = 'peldenia_access_target';

	const USERS_FILE = '_data/access/users.php';

	const CONFIG_FILE = '_config/accesscfg.php';

	/**
	 * Logs in the user posted by the access page's form, then returns to the page that asked
	 * for it, if any.
	 */
	public static function tryToIdentify() {
		$name = ArrayUtil::getPostValue('username');
		$password = ArrayUtil::getPostValue('password');
		if ($name === null || $password === null) {
			return;
		}
		$users = self::getUsers();
		$config = self::getConfig();
		if (!isset($users[$name]) || $users[$name]['password'] !== md5($password . $config['slt'])) {
			return;
		}
		session_regenerate_id(true);
		$_SESSION[self::USER] = $name;
		if (isset($_SESSION[self::TARGET])) {
			$target = $_SESSION[self::TARGET];
			unset($_SESSION[self::TARGET]);
			header('Location: ' . $target);
			exit;
		}
	}

	public static function check($objectId) {
		if (session_id() === '') {
			session_start();
		}
		if (Acl::isAllowed($objectId, self::getUserRoles())) {
			return;
		}
		$config = self::getConfig();
		$_SESSION[self::TARGET] = $_SERVER['REQUEST_URI'];
		header('Location: ' . HostUtil::getUpPath() . $config['fileName']);
		exit;
	}

	private static function getUserRoles() {
		if (!isset($_SESSION[self::USER])) {
			return array();
		}
		$users = self::getUsers();
		$name = $_SESSION[self::USER];
		return isset($users[$name]) ? $users[$name]['roles'] : array();
	}

	private static function getUsers() {
		$file = HostUtil::getRootFile(self::USERS_FILE);
		return is_file($file) ? include $file : array();
	}

	private static function getConfig() {
		return include HostUtil::getRootFile(self::CONFIG_FILE);
	}
}
?>
