#!/usr/bin/env bash
# Starts the phone stand-in (com.solravo.host.device.Device): the app under Robolectric, driven by
# a script of commands, one a line (see Device.java), from the file given or from standard input.
set -euo pipefail
cd "$(dirname "$0")/../.."
script="${1:-}"
if [ -z "$script" ]; then script=$(mktemp); cat > "$script"; fi
mvn -B -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false -Ddevice.script="$(realpath "$script")" \
    -Dsurefire.useFile=false -DtrimStackTrace=true
