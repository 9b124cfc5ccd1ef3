-- Stand-in detail for the chat server (Prosody), written for this project; loaded by
-- prosody.cfg.lua. When a client binds the resource that a session of the same account already
-- holds, this closes the old session with the bare stream error condition <conflict/>, before
-- Prosody's own kick (which adds a <text/> child). The app's chat client (Smack 3.2.1) keeps the
-- last child of a stream error as its condition, so with the text it would read the kick as
-- "stream:error (text)" and not tell the user that the account logged in elsewhere.
local resourceprep = require "util.encodings".stringprep.resourceprep;

module:hook("pre-resource-bind", function (event)
	local session = event.session;
	local user = prosody.hosts[session.host].sessions[session.username];
	local old = user and user.sessions[resourceprep(event.resource or "", true) or ""];
	if old and old ~= session then
		old:close("conflict");
	end
end);
