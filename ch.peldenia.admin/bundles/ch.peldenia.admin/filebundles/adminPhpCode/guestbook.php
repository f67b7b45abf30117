<?php
/**
 * The entries of one guestbook of labels.txt; each can be deleted.
 */
require_once dirname(__FILE__) . '/include/Admin.php';
require_once 'Classes/Paragraphs/Guestbook/Entries.php';
require_once 'Classes/Paragraphs/Guestbook/NullModeStrategy.php';
Admin::requireLogin();

$labels = Admin::getLabels(Admin::GUESTBOOK_PREFIX);
$file = (string) ArrayUtil::getGetValue('file');
if (!isset($labels[$file])) {
	header('Location: index.php');
	exit;
}
$dataFile = HostUtil::getRootFile('_data/guestbook/' . $file);
$entries = new Entries($dataFile, new NullModeStrategy());

$delete = ArrayUtil::getPostValue('delete');
if ($delete !== null) {
	$all = $entries->getAll();
	unset($all[(int) $delete]);
	file_put_contents($dataFile, serialize(array_values($all)), LOCK_EX);
	header('Location: guestbook.php?file=' . urlencode($file));
	exit;
}

Admin::begin($labels[$file]);
echo '<table class="entries">';
foreach ($entries->getAll() as $index => $entry) {
	echo '<tr><td>' . date('d.m.Y H:i', $entry['date']) . '</td><td>';
	foreach ($entry['fields'] as $name => $value) {
		echo '<p>' . Admin::escape($name) . ': ' . Admin::escape($value) . '</p>';
	}
	echo '</td><td><form action="" method="post"><input type="hidden" name="delete" value="' . $index
		. '" /><input type="submit" value="Delete" /></form></td></tr>';
}
echo '</table>';
Admin::end();
?>
