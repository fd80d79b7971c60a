#!/bin/bash
# Builds the plug-in and its stand-ins and runs all tests.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q install
