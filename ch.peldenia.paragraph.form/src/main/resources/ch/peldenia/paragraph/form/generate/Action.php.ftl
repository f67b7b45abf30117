<#-- a text as a PHP string in single quotes -->
<#function php text><#return "'" + text?replace("\\", "\\\\")?replace("'", "\\'") + "'"></#function>
<?php
/**
 * The script that the form of ${action.formPageURL} posts to: it checks the sent fields, mails them to the form's
 * address and goes on to the page set for after sending; while a check fails it goes back to the form.
 */
$phpLibDir = dirname(__FILE__);
while (!is_dir($phpLibDir . '/_php') && dirname($phpLibDir) != $phpLibDir) {
	$phpLibDir = dirname($phpLibDir);
}
set_include_path($phpLibDir . '/_php' . PATH_SEPARATOR . get_include_path());
require_once 'Classes/ArrayUtil.php';
require_once 'Classes/HostUtil.php';
require_once 'Classes/FormValidation.php';
session_start();

/**
 * The e-mail of the sent fields: one line "label: value" a field, uploaded files as attachments.
 */
class FormMessage {

	private $fText = '';
	private $fHeaders = array();
	private $fAttachments = array();

	public function addValue($label, $name) {
		$this->addLine($label, ArrayUtil::getPostValue($name));
	}

	public function addCheckBox($label, $name) {
		$this->addLine($label, ArrayUtil::getPostValue($name) === 'checked' ? '[x]' : '[ ]');
	}

	public function addSelect($label, $name) {
		$this->addLine($label, implode(', ', (array) ArrayUtil::getPostValue($name)));
	}

	public function addTextArea($label, $name, $maxLength) {
		preg_match('/^.{0,' . (int) $maxLength . '}/su', (string) ArrayUtil::getPostValue($name), $text);
		$this->addLine($label, $text ? $text[0] : '');
	}

	public function addAttachment($label, $name, $maxSize) {
		$file = isset($_FILES[$name]) ? $_FILES[$name] : null;
		if ($file === null || $file['error'] != UPLOAD_ERR_OK || $file['size'] > (int) $maxSize) {
			$this->addLine($label, '');
			return;
		}
		$this->addLine($label, $file['name']);
		$this->fAttachments[] = array($file['name'], file_get_contents($file['tmp_name']));
	}

	public function addHiddenDateTime($label) {
		$this->addLine($label, date('Y-m-d H:i:s'));
	}

	public function addHiddenIpAddress($label) {
		$this->addLine($label, $_SERVER['REMOTE_ADDR']);
	}

	public function addReplyTo($name) {
		$this->addAddressHeader('Reply-To', $name);
	}

	public function addBcc($name) {
		$this->addAddressHeader('Bcc', $name);
	}

	public function send($to, $subject, $from) {
		$headers = array_merge(array('From: ' . $from, 'MIME-Version: 1.0'), $this->fHeaders);
		if (count($this->fAttachments) == 0) {
			$headers[] = 'Content-Type: text/plain; charset=UTF-8';
			$body = $this->fText;
		}
		else {
			$boundary = md5(uniqid('', true));
			$headers[] = 'Content-Type: multipart/mixed; boundary="' . $boundary . '"';
			$body = '--' . $boundary . "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" . $this->fText . "\r\n";
			foreach ($this->fAttachments as $attachment) {
				$fileName = str_replace(array('"', "\r", "\n"), '', $attachment[0]);
				$body .= '--' . $boundary . "\r\nContent-Type: application/octet-stream\r\n"
					. "Content-Transfer-Encoding: base64\r\n"
					. 'Content-Disposition: attachment; filename="' . $fileName . "\"\r\n\r\n"
					. chunk_split(base64_encode($attachment[1]));
			}
			$body .= '--' . $boundary . "--\r\n";
		}
		return mail($to, '=?UTF-8?B?' . base64_encode($subject) . '?=', $body, implode("\r\n", $headers));
	}

	private function addLine($label, $value) {
		$this->fText .= $label . ': ' . $value . "\n";
	}

	/**
	 * Only a valid address (which holds no line break) goes into the header.
	 */
	private function addAddressHeader($header, $name) {
		$address = trim((string) ArrayUtil::getPostValue($name));
		if (filter_var($address, FILTER_VALIDATE_EMAIL) !== false) {
			$this->fHeaders[] = $header . ': ' . $address;
		}
	}
}

$formValidation = new FormValidation();
${paragraph.phpValidation}
if (!$formValidation->isValid()) {
	header('Location: ' . HostUtil::getUpPath() . ${php(action.formPageURL)});
	exit;
}

$formMessage = new FormMessage();
${paragraph.phpMessage}
$formMessage->send(${php(action.mail)}, ${php(paragraph.mailSubject!"")}, ${php(paragraph.sender)});
header('Location: ' . HostUtil::getUpPath() . ${php(action.targetPageURL)});
?>
