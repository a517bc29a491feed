#!/usr/bin/env bash
# Builds the MIDlet, starts the stand-in game server and opens the game in MicroEmulator
# (a 240x320 device) pointed at it. Set PORT to use another port than the pom's default.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-19190}
mvn -B -q -DskipTests -Dserver.port="$PORT" package dependency:copy -Dartifact=org.microemu:microemulator:2.0.4 -DoutputDirectory=target/host
unzip -p target/fishpond-1.0.jar META-INF/MANIFEST.MF | tr -d '\r' | grep -v '^$' > target/fishpond.jad
echo "MIDlet-Jar-URL: fishpond-1.0.jar" >> target/fishpond.jad
java stubs/server/GameServer.java "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 2
java -cp target/host/microemulator-2.0.4.jar org.microemu.app.Main --resizableDevice 240 320 \
  --appclasspath target/fishpond-1.0.jar main.MainMidlet --propertiesjad target/fishpond.jad
