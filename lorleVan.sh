#!/usr/bin/env bash
# Starts lorleVan with what it needs on this machine: a private MariaDB on 127.0.0.1 (data in .db/,
# created and loaded from db/*.sql on first use), the genome server stand-in (stubs/genome), and
# stubs/bin first on PATH (wmic).
#   ./lorleVan.sh                      the window
#   ./lorleVan.sh ORF|OI|IRES ...      the command-line modes
#   ./lorleVan.sh test [mvn args]      reloads the sample data and runs the tests (mvn test)
# LORLEVAN_DB names the database (default lorlevan), LORLEVAN_DB_PORT and LORLEVAN_DAS_PORT the ports.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
cd "$ROOT"
DB_PORT=${LORLEVAN_DB_PORT:-3307}
DAS_PORT=${LORLEVAN_DAS_PORT:-8097}
DB=${LORLEVAN_DB:-lorlevan}
DBDIR=$ROOT/.db
SOCK=$DBDIR/mysqld.sock
PROPS=("-DlorleVan.db.url=jdbc:mysql://127.0.0.1:$DB_PORT/$DB?useSSL=false&characterEncoding=utf8"
  "-DlorleVan.db.user=lorlevan" "-DlorleVan.db.password=lorlevan"
  "-DlorleVan.das.url=http://127.0.0.1:$DAS_PORT/cgi-bin/das/")
export PATH="$ROOT/stubs/bin:$PATH"
STARTED=()
trap 'for p in "${STARTED[@]}"; do kill "$p" 2>/dev/null || true; done' EXIT

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() { for _ in $(seq 1 60); do listening "$1" && return 0; sleep 0.5; done; echo "port $1 did not open" >&2; exit 1; }
sql() { mariadb --no-defaults -S "$SOCK" -uroot "$@"; }

load_sample() {
  sql -e "DROP DATABASE IF EXISTS \`$DB\`; CREATE DATABASE \`$DB\` CHARACTER SET utf8mb4;"
  sql "$DB" < db/schema.sql
  sql "$DB" < db/sample-data.sql
}

start_db() {
  local fresh=0
  if [ ! -d "$DBDIR/data" ]; then
    mkdir -p "$DBDIR"
    mariadb-install-db --no-defaults --datadir="$DBDIR/data" --user="$(whoami)" >"$DBDIR/install.log" 2>&1
    fresh=1
  fi
  if ! listening "$DB_PORT"; then
    mariadbd --no-defaults --datadir="$DBDIR/data" --socket="$SOCK" --port="$DB_PORT" \
      --bind-address=127.0.0.1 --skip-name-resolve --lower_case_table_names=1 --max-connections=500 --user="$(whoami)" \
      --pid-file="$DBDIR/mysqld.pid" --log-error="$DBDIR/error.log" </dev/null >/dev/null 2>&1 &
    STARTED+=($!)
    wait_for "$DB_PORT"
  fi
  if [ $fresh = 1 ]; then
    sql -e "CREATE USER 'lorlevan'@'127.0.0.1' IDENTIFIED BY 'lorlevan'; GRANT ALL ON \`lorlevan%\`.* TO 'lorlevan'@'127.0.0.1';"
  fi
  [ -n "$(sql -N -e "SHOW DATABASES LIKE '$DB'")" ] || load_sample
}

start_das() {
  if ! listening "$DAS_PORT"; then
    java -cp target/classes genome.DasServer "$DAS_PORT" "$ROOT/stubs/genome" </dev/null >"$DBDIR/das.log" 2>&1 &
    STARTED+=($!)
    wait_for "$DAS_PORT"
  fi
}

mvn -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
start_db
start_das
if [ "${1:-}" = test ]; then
  load_sample
  mvn test "${PROPS[@]}" "${@:2}"
else
  java "${PROPS[@]}" -cp "target/classes:$(cat target/classpath.txt)" lorleVan.MainFrame "$@"
fi
