<?php
/*
 * Installs the local WordPress site and seeds it with the posts the app shows: categories 1
 * (highlights), 16 (match previews), 17 (news) and 18 (fantasy websites), two authors, and a
 * featured image on every post but the third of each category. One news post's image belongs to
 * a draft, so the API embeds it as an error object. Usage: php seed.php HOST:PORT. Does nothing on a seeded site.
 */
$_SERVER['HTTP_HOST'] = $argv[1];
// This machine sends no mail: the install's notices are dropped.
function wp_mail() {
    return true;
}
define('WP_INSTALLING', true);
require '/usr/share/wordpress/wp-load.php';
require_once ABSPATH . 'wp-admin/includes/upgrade.php';

if (is_blog_installed()) {
    echo "seed: the site is seeded already\n";
    exit(0);
}
wp_install('Cric Informer', 'admin', 'admin@sportsnews.example', true, '', wp_generate_password(20));
update_option('permalink_structure', '/%postname%/');
delete_option('rewrite_rules');
wp_delete_post(1, true);
wp_delete_post(2, true);

$authors = array();
foreach (array('rahul' => 'Rahul Mehta', 'sara' => 'Sara Khan') as $login => $name) {
    $authors[] = wp_insert_user(array('user_login' => $login, 'user_pass' => wp_generate_password(20),
        'display_name' => $name, 'user_email' => $login . '@sportsnews.example', 'role' => 'author'));
}

global $wpdb;
$wpdb->query($wpdb->prepare("ALTER TABLE {$wpdb->terms} AUTO_INCREMENT = %d", 16));
foreach (array(16 => 'Match Previews', 17 => 'Latest News', 18 => 'Fantasy Websites') as $id => $name) {
    $term = wp_insert_term($name, 'category');
    if (is_wp_error($term) || $term['term_id'] != $id) {
        fwrite(STDERR, "seed: category $name did not get id $id\n");
        exit(1);
    }
}

function cric_image($name, $rgb, $parent) {
    $img = imagecreatetruecolor(320, 180);
    imagefill($img, 0, 0, imagecolorallocate($img, $rgb[0], $rgb[1], $rgb[2]));
    imagestring($img, 5, 16, 80, $name, imagecolorallocate($img, 255, 255, 255));
    ob_start();
    imagepng($img);
    $upload = wp_upload_bits($name . '.png', null, ob_get_clean());
    if ($upload['error']) {
        fwrite(STDERR, "seed: {$upload['error']}\n");
        exit(1);
    }
    $id = wp_insert_attachment(array('post_title' => $name, 'post_mime_type' => 'image/png',
        'post_status' => 'inherit'), $upload['file'], $parent);
    wp_update_attachment_metadata($id, array('width' => 320, 'height' => 180,
        'file' => _wp_relative_upload_path($upload['file'])));
    return $id;
}

$teams = array('India', 'Australia', 'England', 'South Africa', 'New Zealand', 'Pakistan',
    'Sri Lanka', 'West Indies', 'Bangladesh');
$posts = array(
    1 => array('Highlight', 4, array(120, 40, 160)),
    16 => array('Match Preview', 17, array(233, 30, 99)),
    17 => array('Cricket News', 4, array(239, 108, 0)),
    18 => array('Fantasy Picks', 3, array(46, 125, 50)),
);
$n = 0;
foreach ($posts as $category => $post) {
    list($kind, $count, $rgb) = $post;
    for ($i = 1; $i <= $count; $i++, $n++) {
        $home = $teams[$n % count($teams)];
        $away = $teams[($n + 1 + $i % 8) % count($teams)];
        $title = "$kind $i: $home vs $away";
        $id = wp_insert_post(array(
            'post_title' => $title,
            'post_excerpt' => "$home meet $away in $kind $i of the season.",
            'post_content' => "<p>$home take on $away. This is $kind $i of the season.</p>\n"
                . "<p>Playing eleven, pitch report and the key players to pick.</p>",
            'post_status' => 'publish',
            'post_author' => $authors[$n % 2],
            'post_category' => array($category),
            'post_date' => date('Y-m-d H:i:s', strtotime('2026-10-01 09:00:00') + $n * 86400),
        ), true);
        if (is_wp_error($id)) {
            fwrite(STDERR, 'seed: ' . $id->get_error_message() . "\n");
            exit(1);
        }
        if ($i == 3) {
            // The third post of each category has no featured image.
            continue;
        }
        $parent = $id;
        if ($category == 17 && $i == 2) {
            // This image belongs to a draft, so the API refuses it to readers.
            $parent = wp_insert_post(array('post_title' => "Draft for $title", 'post_status' => 'draft',
                'post_author' => $authors[0]));
        }
        set_post_thumbnail($id, cric_image("cat$category-post$i", $rgb, $parent));
    }
}
echo "seed: $n posts\n";
