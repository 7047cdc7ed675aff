#!/usr/bin/env bash
# Starts the stand-ins: the data server (standin.server.DataServer, serving stubs/data on loopback, two documents to a
# page) and the stand-in loader, which loads the mod into the stand-in game client with the settings pointed at that
# server. The arguments go to the client, e.g. stubs/start.sh --username Alex --players Steve,Notch
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B package -DskipTests
classpath="target/classes:$(cat target/classpath.txt)"
port=8765
java -cp "$classpath" standin.server.DataServer stubs/data "$port" 2 &
server=$!
trap 'kill $server' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.1; done
java -Disraeltagger.firestore="http://127.0.0.1:$port" -Disraeltagger.heads="http://127.0.0.1:$port" \
    -cp "$classpath" standin.loader.Launcher --gameDir run "$@"
