#!/usr/bin/env bash
# Starts Prosody with this folder's configuration (in the background), unless it already runs.
set -eu
cfg="$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua"
# The folder of this project's Prosody module (mod_conflict_kick.lua), read by prosody.cfg.lua.
export STUB_PROSODY_PLUGINS="$(dirname "$cfg")"
mkdir -p /run/prosody /var/log/prosody
# Debian starts its own Prosody on install, on the same port: this one takes its place.
service prosody stop >/dev/null 2>&1 || true
if ! prosodyctl --config "$cfg" status >/dev/null 2>&1; then
    prosodyctl --config "$cfg" start
fi
