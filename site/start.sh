#!/usr/bin/env bash
# Brings the local WordPress site up from nothing, and can run again: Debian's wordpress with
# MariaDB, served by PHP's built-in server on 127.0.0.1:${SITE_PORT:-8089}, seeded by seed.php.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=${SITE_PORT:-8089}
run=${SITE_RUN:-/tmp/cric-informer-site}
mkdir -p "$run"

if ! dpkg -s wordpress mariadb-server php-gd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends \
    wordpress mariadb-server php php8.2-cgi mini-httpd php-gd >/dev/null
fi

if ! mysqladmin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null
  touch "$run/mariadb.started"
fi
mysql -e "CREATE DATABASE IF NOT EXISTS cricinformer;
  CREATE USER IF NOT EXISTS 'cricinformer'@'localhost' IDENTIFIED BY 'cricinformer';
  GRANT ALL ON cricinformer.* TO 'cricinformer'@'localhost';"
install -m 644 "$here/config.php" /etc/wordpress/config-default.php
php "$here/seed.php" "127.0.0.1:$port"

if ! curl -sf -o /dev/null "http://127.0.0.1:$port/wp-json/wp/v2/categories"; then
  nohup php -S "127.0.0.1:$port" -t /usr/share/wordpress "$here/router.php" >"$run/php.log" 2>&1 &
  echo $! >"$run/php.pid"
  for _ in $(seq 50); do
    curl -sf -o /dev/null "http://127.0.0.1:$port/wp-json/wp/v2/categories" && break
    sleep 0.2
  done
fi
curl -sf -o /dev/null "http://127.0.0.1:$port/wp-json/wp/v2/categories"
echo "site: http://127.0.0.1:$port"
