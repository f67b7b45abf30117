<?php
define('POLL_ERROR_MESSAGE_1', "${paragraph.addSlashes(paragraph.errorMessage1)}");
define('POLL_ERROR_MESSAGE_2', "${paragraph.addSlashes(paragraph.errorMessage2)}");
?>
