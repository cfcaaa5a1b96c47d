#!/usr/bin/env bash
# Starts the content-server stand-in from stubs/, then the app in MicroEmulator's phone window.
# The app reaches the stand-in through the JVM's HTTP proxy setting. Needs a display (Xvfb here).
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
CP="target/classes:$(cat target/classpath.txt)"
PORT="${PORT:-8090}"
java -Djava.awt.headless=true -cp "$CP" stubs.ContentServer "$PORT" stubs/www &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Dsms.outbox=target/sms-outbox.txt -cp "$CP" \
  org.microemu.app.Main --propertiesjad app.jad ie.garrobex.bluemedia.engine.ODPMIDlet
