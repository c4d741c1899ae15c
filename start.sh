#!/usr/bin/env bash
# Starts a server console with the plug-in: ./start.sh [folder] [server id] [server type]
# Builds first when needed; starts Redis, the Mongo stand-in and the NameMC stand-in where none
# runs yet on its port; stops what it started when the console ends.
set -eu
cd "$(dirname "$0")"
ROOT=$(pwd)
FOLDER=${1:-server}
SERVER_ID=${2:-$(basename "$FOLDER")}
SERVER_TYPE=${3:-OTHER}
STANDIN=$ROOT/stubs/target/dexter-standin-1.0-all.jar
PLUGIN=$ROOT/target/Dexter.jar

if [ ! -f "$STANDIN" ] || [ ! -f "$PLUGIN" ]; then
  mvn -q -f stubs/pom.xml install && mvn -q package -DskipTests
fi

STARTED=()
trap 'for pid in "${STARTED[@]}"; do kill "$pid" 2>/dev/null; done; wait' EXIT
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() { for _ in $(seq 1 100); do listening "$1" && return 0; sleep 0.1; done; echo "nothing on port $1"; exit 1; }

mkdir -p "$FOLDER/plugins/Dexter" namemc
if ! listening 6379; then
  redis-server --port 6379 --save '' --appendonly no > "$FOLDER/redis.log" 2>&1 & STARTED+=($!)
  wait_for 6379
fi
if ! listening 27017; then
  java -cp "$STANDIN" standin.MongoStandIn 27017 "$FOLDER/mongo.mv" > "$FOLDER/mongo.log" 2>&1 & STARTED+=($!)
  wait_for 27017
fi
if ! listening 8443; then
  touch namemc/likes.txt
  java -cp "$STANDIN" standin.NameMcStandIn 8443 namemc namemc/likes.txt > "$FOLDER/namemc.log" 2>&1 & STARTED+=($!)
  wait_for 8443
fi

cp "$PLUGIN" "$FOLDER/plugins/"
CONFIG=$FOLDER/plugins/Dexter/config.yml
if [ ! -f "$CONFIG" ]; then
  sed -e "s|^  id: .*|  id: $SERVER_ID|" -e "s|^  type: .*|  type: $SERVER_TYPE|" \
      -e "s|^  api-url: .*|  api-url: https://localhost:8443|" src/main/resources/config.yml > "$CONFIG"
fi

java -Djavax.net.ssl.trustStore="$ROOT/namemc/namemc-trust.p12" -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "$STANDIN" standin.Console "$FOLDER"
