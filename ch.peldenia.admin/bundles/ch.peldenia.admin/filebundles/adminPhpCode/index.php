<?php
/**
 * The overview of the admin pages: the guestbooks and the hit counters with their counts.
 */
require_once dirname(__FILE__) . '/include/Admin.php';
Admin::requireLogin();
Admin::begin('Administration');

echo '<h2>Guestbooks</h2><ul class="guestbooks">';
foreach (Admin::getLabels(Admin::GUESTBOOK_PREFIX) as $file => $label) {
	echo '<li><a href="guestbook.php?file=' . urlencode($file) . '">' . Admin::escape($label) . '</a></li>';
}
echo '</ul>';

echo '<h2>Hit counters</h2><ul class="hitcounters">';
foreach (Admin::getLabels(Admin::HITCOUNT_PREFIX) as $file => $label) {
	// The data file holds "total;date;today" (see Hitcount.php).
	$dataFile = HostUtil::getRootFile('_data/hitcount/' . $file);
	$data = explode(';', is_file($dataFile) ? trim(file_get_contents($dataFile)) : '0');
	$today = isset($data[1]) && $data[1] === date('Y-m-d') ? (int) $data[2] : 0;
	echo '<li>' . Admin::escape($label) . ': <span class="total">' . (int) $data[0] . '</span> visits, '
		. '<span class="today">' . $today . '</span> today</li>';
}
echo '</ul>';
Admin::end();
?>
