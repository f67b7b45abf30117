<?php
/**
 * The users who may log in to the protected pages, with their roles: kept in the users file that
 * Access.php reads, the passwords hashed with the salt of the site's access config.
 */
require_once dirname(__FILE__) . '/include/Admin.php';
Admin::requireLogin();

$usersFile = HostUtil::getRootFile('_data/access/users.php');
$users = is_file($usersFile) ? include $usersFile : array();
$rolesFile = HostUtil::getRootFile('_config/roles.php');
$roles = is_file($rolesFile) ? include $rolesFile : array();

$name = trim((string) ArrayUtil::getPostValue('name'));
$remove = ArrayUtil::getPostValue('remove');
if ($name !== '' || $remove !== null) {
	if ($remove !== null) {
		unset($users[$remove]);
	} else {
		$config = include HostUtil::getRootFile('_config/accesscfg.php');
		$userRoles = array_map('intval', (array) ArrayUtil::getPostValue('roles'));
		$users[$name] = array('password' => md5(ArrayUtil::getPostValue('password') . $config['slt']),
			'roles' => array_values(array_intersect($userRoles, array_keys($roles))));
	}
	file_put_contents($usersFile, '<?php return ' . var_export($users, true) . ';', LOCK_EX);
	// PHP's opcode cache would hand Access.php and this page the former file for a while.
	if (function_exists('opcache_invalidate')) {
		opcache_invalidate($usersFile, true);
	}
	header('Location: users.php');
	exit;
}

Admin::begin('Users');
echo '<table class="users">';
foreach ($users as $user => $data) {
	$names = array();
	foreach ($data['roles'] as $roleId) {
		$names[] = isset($roles[$roleId]) ? $roles[$roleId] : $roleId;
	}
	echo '<tr><td>' . Admin::escape($user) . '</td><td>' . Admin::escape(implode(', ', $names))
		. '</td><td><form action="" method="post"><input type="hidden" name="remove" value="'
		. Admin::escape($user) . '" /><input type="submit" value="Remove" /></form></td></tr>';
}
echo '</table><h2>New user</h2><form action="" method="post">'
	. '<p><label>User name <input type="text" name="name" /></label></p>'
	. '<p><label>Password <input type="password" name="password" /></label></p>';
foreach ($roles as $roleId => $roleName) {
	echo '<p><label><input type="checkbox" name="roles[]" value="' . (int) $roleId . '" /> '
		. Admin::escape($roleName) . '</label></p>';
}
echo '<p><input type="submit" value="Add" /></p></form>';
Admin::end();
?>
