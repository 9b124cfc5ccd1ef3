-- Prosody (Debian's XMPP server) set up as the chat server the app's im/ code talks to:
-- im.chat-server.example on port 5222 (the host SmackManager connects to, whose name is also the
-- connection's service domain) and im.example (the domain of the JIDs the app chats with).
-- Plain SASL over an unencrypted stream and in-band registration, as the app's IMClient uses them.
-- A second login of an account with the same resource closes the first with <conflict/> alone
-- (mod_conflict_kick.lua beside this file, found through STUB_PROSODY_PLUGINS, set by start.sh).
-- Started by stubs/prosody/start.sh (from .ci/run and the README).
admins = { }
modules_enabled = {
    "disco"; "roster"; "saslauth"; "register"; "ping"; "time"; "version"; "private"; "vcard_legacy"; "offline"; "posix";
    "conflict_kick";
}
plugin_paths = { ENV_STUB_PROSODY_PLUGINS }
modules_disabled = { "tls"; }
run_as_root = true
pidfile = "/run/prosody/stub-prosody.pid"
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
authentication = "internal_plain"
storage = "internal"
certificates = "/etc/prosody/certs"
limits = { c2s = { rate = "1mb/s" } }
log = { info = "/var/log/prosody/stub-prosody.log"; error = "/var/log/prosody/stub-prosody.err" }

VirtualHost "im.chat-server.example"
VirtualHost "im.example"
