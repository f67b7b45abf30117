<?php
/*
 * The script the guestbook's form posts to: stores the entry with the fields that were filled in
 * and goes back to the guestbook's page.
 */
require_once '${paragraph.upPathPart}_php/Classes/Paragraphs/Guestbook/Entries.php';
require_once '${paragraph.upPathPart}_php/Classes/Paragraphs/Guestbook/NullModeStrategy.php';
$fields = array();
<#list ["salutation", "name", "mail", "website", "location", "title", "message"] as element>
<#assign field = paragraph.getRowIdentifiert(GuestbookElements[element])>
if (isset($_POST['${field}'])) {
	$fields['${element}'] = $_POST['${field}'];
}
</#list>
if ($fields) {
	$entries = new Entries('${paragraph.relativeDataPath}', new NullModeStrategy());
	$entries->add($fields);
}
header('Location: ${paragraph.upPathPart}${paragraph.scriptName}');
?>
