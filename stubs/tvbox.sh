#!/usr/bin/env bash
# Starts the TV-box stand-in (stubs/host: TvBox, TvSession, CloudServer): the app runs under
# Robolectric as on a TV, remote-control keys are read as lines on standard input (up, down, left,
# right, ok, back, menu, home, digits, "wait SECONDS", "cloud COMMAND", quit) and what the screen
# shows is printed after each one. The cloud server stand-in runs in the same JVM on 127.0.0.1 and
# the app reaches it through the JVM's HTTP proxy settings.
#   stubs/tvbox.sh [ACTIVITY]          e.g. stubs/tvbox.sh .activity.LoginGuideActivity
# Environment: TVBOX_BUILD=0 skips the Maven build; JAVA_OPTS adds JVM options (-Dcloud.seed=DIR,
# -Dcloud.verbose=true, -Dtvbox.prefs=..., -Dtvbox.settle=MS).
set -euo pipefail
cd "$(dirname "$0")/.."
if [ "${TVBOX_BUILD:-1}" != "0" ]; then
    mvn -q -B -DskipTests test-compile >&2
fi
if [ ! -s target/tvbox.classpath ] || [ pom.xml -nt target/tvbox.classpath ]; then
    mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/tvbox.classpath >&2
fi
exec java ${JAVA_OPTS:-} -XX:TieredStopAtLevel=1 -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
    -cp "target/test-classes:target/classes:$(cat target/tvbox.classpath)" \
    com.chinamobile.stubs.host.TvBox "$@"
