<?php
/**
 * The roles that may see each protected page of the running request, as the page head registers
 * them: Acl::addAclFor(pageId, array(roleId, ...)).
 */
class Acl {

	private static $fAcl = array();

	public static function addAclFor($objectId, $roleIds) {
		self::$fAcl[$objectId] = $roleIds;
	}

	public static function isAllowed($objectId, $roleIds) {
		if (!isset(self::$fAcl[$objectId])) {
			return false;
		}
		return count(array_intersect(self::$fAcl[$objectId], $roleIds)) > 0;
	}
}
?>
