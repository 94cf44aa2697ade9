#!/usr/bin/env bash
# Starts the IDE workbench with the plug-in and the stand-ins on the current DISPLAY.
# Usage: runtime/run.sh [workspace-folder] [more workbench arguments, e.g. -perspective <id>]
set -e
here=$(cd "$(dirname "$0")" && pwd)
E="$here/target/eclipse"
WS=${1:-"$here/target/workspace"}; shift || true
mkdir -p "$WS"
exec java ${JAVA_OPTS:-} -Dorg.eclipse.swt.internal.gtk.disableWebKit=true -Declipse.e4.inject.javax.warning=false \
  -jar "$(ls "$E"/plugins/org.eclipse.equinox.launcher-[0-9]*.jar | head -1)" -install "file:$E/" \
  -configuration "file:$E/configuration/" -clean -data "$WS" -consoleLog -nosplash \
  -application org.eclipse.ui.ide.workbench "$@"
