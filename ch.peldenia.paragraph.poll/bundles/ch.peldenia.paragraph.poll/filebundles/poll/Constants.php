<?php
/**
 * The constants of the polls: the folder of their data files, _data below the site root.
 */
define('POLL_DATA_DIR', HostUtil::getRootDir() . '/_data');
?>
