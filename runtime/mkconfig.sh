#!/usr/bin/env bash
# Writes <eclipse>/configuration/config.ini that installs every jar in <eclipse>/plugins, and names the
# framework jar the way the Equinox launcher looks for it (org.eclipse.osgi_<version>.jar).
set -e
E=$(cd "$1" && pwd); mkdir -p "$E/configuration"; entries=()
for j in "$E"/plugins/*.jar; do n=$(basename "$j")
  case "$n" in
    org.eclipse.osgi_*) continue ;;
    org.eclipse.osgi-[0-9]*) ln -sf "$n" "$E/plugins/org.eclipse.osgi_${n#org.eclipse.osgi-}"; continue ;;
    org.eclipse.equinox.launcher-[0-9]*) continue ;;
    org.apache.felix.scr-[0-9]*|org.eclipse.equinox.common-[0-9]*|org.eclipse.equinox.event-[0-9]*) s="@2:start" ;;
    org.eclipse.core.runtime-[0-9]*) s="@4:start" ;;
    *) s="" ;;
  esac; entries+=("reference\\:file\\:$j$s"); done
{ echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"; echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"; } > "$E/configuration/config.ini"
