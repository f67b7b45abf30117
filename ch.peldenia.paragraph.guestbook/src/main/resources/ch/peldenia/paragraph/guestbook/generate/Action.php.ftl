<?php
/*
 * The script the guestbook's form posts to: checks the sent fields, stores the entry with the fields
 * that were filled in while every check passes, and goes back to the guestbook's page.
 */
require_once '${paragraph.upPathPart}_php/Classes/Paragraphs/Guestbook/Entries.php';
require_once '${paragraph.upPathPart}_php/Classes/Paragraphs/Guestbook/NullModeStrategy.php';
require_once '${paragraph.upPathPart}_php/Classes/FormValidation.php';
session_start();
$formValidation = new FormValidation();
${paragraph.phpValidation}
$fields = array();
<#list ["salutation", "name", "mail", "website", "location", "title", "message"] as element>
<#assign field = paragraph.getRowIdentifiert(GuestbookElements[element])>
if (isset($_POST['${field}'])) {
	$fields['${element}'] = $_POST['${field}'];
}
</#list>
if ($formValidation->isValid() && $fields) {
	$entries = new Entries('${paragraph.relativeDataPath}', new NullModeStrategy());
	$entries->add($fields);
}
header('Location: ${paragraph.upPathPart}${paragraph.scriptName}');
?>
