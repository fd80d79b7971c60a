#!/bin/bash
# Starts the plug-in in its host, the Eclipse 4.26 IDE workbench (org.eclipse.ui.ide.workbench) on WORKSPACE,
# under xvfb-run when there is no DISPLAY. Build first (tools/test.sh, or mvn install). Extra arguments go to
# Eclipse (e.g. -eclipse.password FILE). The host is assembled into host/ once, and again when tools/host-bundles.xml changes (tools/assemble-host.sh).
# usage: tools/start.sh WORKSPACE [ARGS...]
# With HOST_TESTS=1 (tools/test.sh) it adds the test fragment and runs the *HostTest classes instead.
set -euo pipefail
R=$(cd "$(dirname "$0")/.." && pwd); H="$R/host"; W=${1:?workspace folder}; shift
[ -e "$R/oracle.eclipse.tools.adf.mobile/target/oracle.eclipse.tools.adf.mobile.jar" ] || { echo "build first: mvn install" >&2; exit 1; }
[ "$H/.assembled" -nt "$R/tools/host-bundles.xml" ] || bash "$R/tools/assemble-host.sh" "$H"
# the project's bundles: the plug-in, the stand-ins (every bundle under stubs/*/target/), the test fragment
rm -rf "$H/project"; mkdir -p "$H/project"
jars=("$R/oracle.eclipse.tools.adf.mobile/target/oracle.eclipse.tools.adf.mobile.jar" "$R"/stubs/*/target/*.jar)
C="$H/configuration"; app=org.eclipse.ui.ide.workbench
if [ -n "${HOST_TESTS:-}" ]; then
  jars+=("$R/oracle.eclipse.tools.adf.mobile/target/oracle.eclipse.tools.adf.mobile-tests.jar"); C="$H/configuration-tests"
  app=oracle.eclipse.tools.adf.mobile.hosttests
  export PATH="$R/stubs/bin:$PATH"   # the cordova CLI stand-in, for the Cordova jobs
fi
python3 "$R/tools/bundles.py" link "$H/project" "${jars[@]}"
list=
for f in "$H"/plugins/*.jar "$H"/project/*.jar; do
  b=$(basename "$f"); b=${b%_*}; s=
  case $b in
    org.eclipse.osgi|org.eclipse.equinox.launcher) continue;;
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) s=@2:start;;
    org.eclipse.core.runtime) s=@start;;
    oracle.eclipse.tools.adf.mobile) s=@start;;   # started with the workbench, not at its first use
  esac
  list+="${list:+,}reference:file:$(readlink -f "$f")$s"
done
# folder-shaped stand-in bundles (Eclipse-BundleShape: dir, e.g. the tag documentation): their target/classes
for d in "$R"/stubs/*/target/classes; do
  if grep -qs '^Eclipse-BundleShape: dir' "$d/META-INF/MANIFEST.MF"; then list+=",reference:file:$d"; fi
done
# a fresh configuration: -clean does not drop the extension registry cache, which keeps old plugin.xml contents
rm -rf "$C"; mkdir -p "$C"
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=%s\nosgi.configuration.cascaded=false\n' \
  "$list" "$app" > "$C/config.ini"
cmd=(java -jar "$(ls "$H"/plugins/org.eclipse.equinox.launcher_*.jar)" -install "$H" -configuration "$C" \
  -data "$W" -consoleLog -clean -nosplash -application "$app" "$@")
if [ -n "${DISPLAY:-}" ]; then exec "${cmd[@]}"; fi
exec xvfb-run -a -s '-screen 0 1280x1024x24' "${cmd[@]}"
