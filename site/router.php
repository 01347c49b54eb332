<?php
/*
 * Router for PHP's built-in server: uploads come from WordPress's content folder (outside the
 * document root), existing files are served as they are, every other path goes to index.php.
 */
$path = urldecode(parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH));
if (strpos($path, '/wp-content/uploads/') === 0) {
    $base = realpath('/var/lib/wordpress/wp-content/uploads');
    $file = realpath('/var/lib/wordpress' . $path);
    if ($file === false || strpos($file, $base . '/') !== 0 || !is_file($file)) {
        http_response_code(404);
        return true;
    }
    header('Content-Type: ' . mime_content_type($file));
    readfile($file);
    return true;
}
if ($path !== '/' && is_file($_SERVER['DOCUMENT_ROOT'] . $path)) {
    return false;
}
$_SERVER['SCRIPT_NAME'] = '/index.php';
require $_SERVER['DOCUMENT_ROOT'] . '/index.php';
