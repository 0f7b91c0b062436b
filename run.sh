#!/usr/bin/env bash
# Builds the MIDlet suite and starts it in MicroEmulator's window (a 240 x 320 resizable device),
# with the ad server stand-in from stubs/ and the JVM proxy setting that sends the code's ad URLs
# to it. Without a display it runs under xvfb-run. AD_PORT picks the stand-in's port (8088).
set -e
cd "$(dirname "$0")"
PORT=${AD_PORT:-8088}
mvn -q package -DskipTests
mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
java stubs/AdServer.java "$PORT" &
STUB=$!
trap 'kill $STUB' EXIT
until (echo > "/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do sleep 0.2; done
if [ -n "$DISPLAY" ]; then RUN=java; else RUN="xvfb-run -a java"; fi
$RUN -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$(cat target/classpath.txt)" \
    org.microemu.app.Main --resizableDevice 240 320 \
    --appclasspath target/ApplicationMidlet.jar --propertiesjad ApplicationMidlet.jad Midlet.ApplicationMidlet
