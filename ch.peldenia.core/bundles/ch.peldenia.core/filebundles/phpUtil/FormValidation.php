<?php
require_once dirname(__FILE__) . '/ArrayUtil.php';

/**
 * The checks of the sent fields of a form or guestbook; a field name is the name of its input.
 */
class FormValidation {

	private $fValid = true;

	public function isValid() {
		return $this->fValid;
	}

	public function validateEmptyField($name) {
		$this->check(trim((string) ArrayUtil::getPostValue($name)) !== '');
	}

	public function validateEmptySelect($name) {
		$this->check(count((array) ArrayUtil::getPostValue($name)) > 0);
	}

	public function validateDropDownRequired($name, $initValue) {
		$this->check(ArrayUtil::getPostValue($name) !== $initValue);
	}

	public function validateEmail($name) {
		$value = trim((string) ArrayUtil::getPostValue($name));
		$this->check($value === '' || filter_var($value, FILTER_VALIDATE_EMAIL) !== false);
	}

	public function validateEmailIdentical($name) {
		$this->check(ArrayUtil::getPostValue($name) === ArrayUtil::getPostValue($name . 'confirm'));
	}

	/**
	 * The code typed must be the one that the captcha image drew (kept in the session).
	 */
	public function validateCaptcha($name) {
		$this->check(isset($_SESSION['captcha'])
			&& strtoupper(trim((string) ArrayUtil::getPostValue($name))) === $_SESSION['captcha']);
	}

	private function check($ok) {
		if (!$ok) {
			$this->fValid = false;
		}
	}
}
?>
