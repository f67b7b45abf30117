<?php
/**
 * The login of the admin pages: the user name and the MD5 hash of its password with the salt
 * appended, as the program wrote them when it generated the site.
 */
class AuthAdapter {

	const USER = '${user}';

	const PASSWORD = '${password}';

	const SALT = '${salt}';

	public static function authenticate($user, $password) {
		return $user === self::USER && md5($password . self::SALT) === self::PASSWORD;
	}
}
?>
