#!/bin/bash
# Debian 12 packages the build, the host workbench and the tests need.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
apt-get update -q >/dev/null
apt-get install -y -q maven openjdk-17-jdk-headless \
  libeclipse-jdt-core-java libeclipse-jdt-launching-java libeclipse-jdt-ui-java libeclipse-jdt-debug-java \
  libeclipse-jdt-debug-ui-java libeclipse-debug-core-java libeclipse-debug-ui-java libeclipse-ui-console-java \
  libeclipse-ui-externaltools-java libeclipse-help-java libequinox-security-java libeclipse-emf-edit-java \
  libeclipse-wst-common-project-facet-core-java libeclipse-wst-sse-core-java libeclipse-wst-sse-ui-java \
  libeclipse-wst-validation-java libeclipse-wst-xml-core-java libeclipse-jface-databinding-java \
  libeclipse-core-databinding-beans-java libeclipse-ui-ide-application-java libeclipse-ui-navigator-resources-java \
  libeclipse-e4-ui-swt-gtk-java libeclipse-ui-themes-java libeclipse-e4-ui-progress-java libequinox-event-java \
  libequinox-launcher-java libswt-gtk-4-java libswt-gtk-4-jni libswt-cairo-gtk-4-jni libcommons-jxpath-java \
  libservlet-api-java libbatik-java libicu4j-java libatinject-jsr330-api-java libgeronimo-annotation-1.3-spec-java \
  libjna-java libjna-platform-java libxz-java libxml-commons-external-java libeclipse-emf-ecore-change-java \
  libdd-plist-java libgoogle-gson-java libcommons-io-java libcommons-lang-java libcommons-collections3-java ant libxerces2-java \
  xvfb xauth xdotool python3 openssl >/dev/null
apt-get install -y -q --no-install-recommends xdg-utils >/dev/null
