#!/usr/bin/env bash
# Starts the IDE workbench with the plug-in and the stand-ins on the current DISPLAY.
# Usage: runtime/run.sh [workspace-folder] [extra java/-vmargs options...]
set -e
here=$(cd "$(dirname "$0")" && pwd)
E="$here/target/eclipse"
WS=${1:-"$here/target/workspace"}; shift || true
mkdir -p "$WS"
osgi=$(ls "$E"/plugins/org.eclipse.osgi-[0-9]*.jar | head -1)
exec java -Dorg.eclipse.swt.internal.gtk.disableWebKit=true -Declipse.e4.inject.javax.warning=false "$@" \
  -jar "$osgi" -configuration "file:$E/configuration/" -clean -data "$WS" -consoleLog -nosplash \
  -application org.eclipse.ui.ide.workbench
