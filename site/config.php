<?php
/*
 * The local site's WordPress settings, installed by start.sh as
 * /etc/wordpress/config-default.php. The address is built from the request's Host header, so
 * any port works.
 */
define('DB_NAME', 'cricinformer');
define('DB_USER', 'cricinformer');
define('DB_PASSWORD', 'cricinformer');
define('DB_HOST', 'localhost');
define('DB_CHARSET', 'utf8mb4');
define('DB_COLLATE', '');
$cric_site = 'http://' . (isset($_SERVER['HTTP_HOST']) ? $_SERVER['HTTP_HOST'] : '127.0.0.1');
define('WP_HOME', $cric_site);
define('WP_SITEURL', $cric_site);
define('WP_CONTENT_DIR', '/var/lib/wordpress/wp-content');
define('DISABLE_WP_CRON', true);
define('WP_HTTP_BLOCK_EXTERNAL', true);
$table_prefix = 'wp_';
