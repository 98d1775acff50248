#!/bin/sh
# Installs MariaDB when missing, starts it, gives root the password MySQLServiceFactory names
# and loads the schema db/wdy.sql.
set -e
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
PW=YOUR_DB_PASSWORD
if ! mariadb-admin -uroot -p"$PW" ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe >/dev/null 2>&1 &)
  for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 || mariadb-admin -uroot -p"$PW" ping >/dev/null 2>&1 && break; sleep 1; done
  mariadb -uroot -e "ALTER USER 'root'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('$PW')" 2>/dev/null || true
fi
mariadb -uroot -p"$PW" < "$(dirname "$0")/wdy.sql"
