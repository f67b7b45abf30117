<?php
set_include_path(dirname(__FILE__) . '/${getUpPathPart()}_php' . PATH_SEPARATOR . get_include_path());
?>
