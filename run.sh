#!/bin/sh
# run.sh            starts an Eclipse IDE holding the plug-in (workspace in ./ide/ws)
# run.sh CLASS      runs the main of CLASS, e.g. org.norlenix.servicechoicer.wizardPage.BpmnReader
# Both use the runtime that `mvn -f releng/pom.xml verify` assembles, with MariaDB started and a
# display (Xvfb :99 when none is set).
D=$(dirname "$(realpath "$0")"); P=$D/releng/repository/target/repository/plugins
sh "$D/db/start.sh" || exit 1
if [ -z "$DISPLAY" ]; then
  export DISPLAY=:99
  [ -e /tmp/.X99-lock ] || { Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 & sleep 2; }
fi
[ -n "$1" ] && exec java -cp "$P/*" "$@"
W=$(realpath -m "${IDE_DIR:-ide}"); rm -rf "$W/conf"; mkdir -p "$W/conf"
for j in "$P"/*.jar; do case "${j##*/}" in org.eclipse.osgi_*) continue;;
  org.eclipse.equinox.common_*|org.apache.felix.scr_*|org.eclipse.equinox.event_*) s=@2:start;;
  org.eclipse.core.runtime_*) s=@start;; *) s=;; esac; echo "reference:file:$j$s"; done | paste -sd, | sed 's/^/osgi.bundles=/' > "$W/conf/config.ini"
exec java -jar "$P"/org.eclipse.osgi_*.jar -configuration "$W/conf" -data "$W/ws" -application org.eclipse.ui.ide.workbench -consoleLog
