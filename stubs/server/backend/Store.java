package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's state: tables of JSON objects, loaded from the seed file (stubs/seed.json,
 * or the stub.seed property) and kept in memory. Endpoints run one at a time on it.
 */
public class Store {
    public JsonObject db;
    private long ids;

    Store() {
        reset();
    }

    /** Back to the seed: tests call it so that each starts from the same data. */
    public synchronized void reset() {
        try {
            String file = System.getProperty("stub.seed", "stubs/seed.json");
            db = BackendServer.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed data", e);
        }
        ids = 1000;
    }

    /** A table (a JSON array of objects), made empty when the seed has none. */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The seed's settings object of this name (made empty when absent). */
    public JsonObject object(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A new id, unique in this run. */
    public synchronized String nextId() {
        return String.valueOf(++ids);
    }

    /**
     * The member whose session the request's tokenId names (sessions: {tokenId, memberNo};
     * members: {memberNo, ...}); code "004" when the token is unknown, as the real backend answers.
     */
    public JsonObject member(Req req) throws BackendServer.ApiError {
        JsonObject session = find("sessions", "tokenId", req.get("tokenId"));
        JsonObject member = session == null ? null : find("members", "memberNo", session.get("memberNo").getAsString());
        if (member == null) {
            throw new BackendServer.ApiError("004", "登录已失效，请重新登录");
        }
        return member;
    }
}
