<?php
set_include_path(dirname(__FILE__) . '/_php' . PATH_SEPARATOR . get_include_path());
?>
