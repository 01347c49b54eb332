#!/usr/bin/env bash
# Stops what start.sh started: the PHP server by its process id, then MariaDB if start.sh started it.
run=${SITE_RUN:-/tmp/cric-informer-site}
if [ -f "$run/php.pid" ]; then
  kill "$(cat "$run/php.pid")" 2>/dev/null || true
  rm -f "$run/php.pid"
fi
if [ -f "$run/mariadb.started" ]; then
  service mariadb stop >/dev/null 2>&1 || true
  rm -f "$run/mariadb.started"
fi
