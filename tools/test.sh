#!/bin/bash
# Builds the plug-in and its stand-ins and runs all tests: the plain JUnit tests (Surefire), then the *HostTest
# classes inside the started workbench (tools/start.sh with the test fragment; under xvfb-run without a DISPLAY).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q install
ws=$(mktemp -d); trap 'rm -rf "$ws"' EXIT
# secure storage of its own, opened with a password file, so the keystore tests neither prompt nor touch ~/.eclipse
printf 'host-tests' > "$ws/password"
HOST_TESTS=1 bash tools/start.sh "$ws/workspace" -eclipse.keyring "$ws/secure_storage" -eclipse.password "$ws/password" \
  2>&1 | tee "$ws/log"
grep -qE '^[0-9]+ passed, 0 failed$' "$ws/log" || { echo "in-host tests failed or did not run (see above)"; exit 1; }
