<?php
/**
 * The captcha image of the generated forms: a new random code, kept in the session under 'captcha'
 * for the form's check, drawn as a PNG.
 */
session_start();
$characters = 'ABCDEFGHJKLMNPQRSTUVWXYZ23456789';
$code = '';
for ($i = 0; $i < 5; $i++) {
	$code .= $characters[mt_rand(0, strlen($characters) - 1)];
}
$_SESSION['captcha'] = $code;

$image = imagecreate(100, 30);
imagecolorallocate($image, 255, 255, 255);
$lines = imagecolorallocate($image, 200, 200, 200);
$text = imagecolorallocate($image, 40, 40, 40);
for ($i = 0; $i < 6; $i++) {
	imageline($image, mt_rand(0, 100), mt_rand(0, 30), mt_rand(0, 100), mt_rand(0, 30), $lines);
}
for ($i = 0; $i < strlen($code); $i++) {
	imagestring($image, 5, 12 + $i * 16, mt_rand(4, 12), $code[$i], $text);
}
header('Content-Type: image/png');
header('Cache-Control: no-cache');
imagepng($image);
imagedestroy($image);
?>
