<?php
echo phpversion() . "\n";
echo (extension_loaded('gd') ? 1 : 0) . "\n";
echo (extension_loaded('mbstring') ? 1 : 0) . "\n";
echo (extension_loaded('sqlite') || extension_loaded('pdo_sqlite') ? 1 : 0) . "\n";
echo (extension_loaded('pcre') ? 1 : 0) . "\n";
echo (extension_loaded('iconv') ? 1 : 0) . "\n";
?>
