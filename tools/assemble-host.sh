#!/bin/bash
# Assembles the host: an Eclipse 4.26 IDE workbench from Debian 12's packages (tools/install-deps.sh) plus the
# Maven Central bundles of tools/host-bundles.xml, as links in DIR/plugins/ named BSN_VERSION.jar.
# usage: assemble-host.sh DIR      (tools/start.sh calls it and writes DIR/configuration*/config.ini)
set -euo pipefail
T=$(cd "$(dirname "$0")" && pwd); mkdir -p "${1:?target dir}"; D=$(cd "$1" && pwd); P="$D/plugins"; J=/usr/share/java
mkdir -p "$P" "$D/mvn" "$D/wrapped"
mvn -B -q -f "$T/host-bundles.xml" -Dstyle.color=never \
    org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy \
    -DoutputDirectory="$D/mvn"
# Debian's Eclipse bundles, but for the data-binding versions the plug-in replaces (4.26 dropped the untyped API)
for f in /usr/lib/eclipse/plugins/*.jar; do
  case $(basename "$f") in
    org.eclipse.jface.databinding_*|org.eclipse.core.databinding.beans_*) ;;
    org.eclipse.jdt.debug_*) python3 "$T/bundles.py" rootcp "$D/wrapped/$(basename "$f")" "$f";;
    *) ln -sf "$f" "$P/";;
  esac
done
# Debian's Java libraries (all carry an OSGi manifest)
python3 "$T/bundles.py" link "$P" "$D"/mvn/*.jar $J/{dd-plist,gson,commons-io,commons-lang,commons-collections3}.jar \
  $J/{commons-jxpath,icu4j,jna,jna-platform,atinject-jsr330-api,servlet-api,xz,xml-apis-ext}.jar \
  $J/{geronimo-annotation-1.3-spec,batik-css,batik-i18n,batik-util,batik-gui-util,xercesImpl,xml-resolver}.jar
# plain jars wrapped as bundles: Ant (for org.eclipse.ant.*), JUnit 4 + Hamcrest (jdt.junit.runtime, in-host tests)
python3 "$T/bundles.py" wrap "$D/wrapped/org.apache.ant_1.10.13.jar" org.apache.ant 1.10.13 $J/ant.jar $J/ant-launcher.jar
python3 "$T/bundles.py" wrap "$D/wrapped/org.junit_4.13.2.jar" org.junit 4.13.2 "$D"/mvn/junit-4.13.2.jar "$D"/mvn/hamcrest-core-1.3.jar
python3 "$T/bundles.py" swt "$D/wrapped/org.eclipse.swt_3.122.0.jar"
ln -sf "$D"/wrapped/*.jar "$P/"
touch "$D/.assembled"; echo "assembled $D ($(ls "$P" | wc -l) bundles)"
