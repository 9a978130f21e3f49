package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * In-memory state of the replacement school server for tests (not the real school server),
 * loaded from the class path resource /seed.json; {@link #reset()} reloads it. Start the server
 * with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class SchoolState {

    private JsonObject data;

    public SchoolState() {
        reset();
    }

    /** Throws away every change and reloads the seed data. */
    public synchronized void reset() {
        data = load("/seed.json");
        // each domain's tables may stand in a file of their own, named in "include"
        if (data.has("include")) {
            for (JsonElement name : data.getAsJsonArray("include")) {
                JsonObject more = load("/" + name.getAsString());
                for (String table : more.keySet()) {
                    if (more.get(table).isJsonArray()) {
                        table(table).addAll(more.getAsJsonArray(table));
                    }
                }
            }
        }
    }

    private static JsonObject load(String resource) {
        try (InputStream in = SchoolState.class.getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /** The rows of a table (an empty one is created when the seed has none). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The rows whose fields equal the given values, as text: rows("users", "username", "x"). */
    public List<JsonObject> rows(String table, String... fieldValues) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                if (!fieldValues[i + 1].equals(str(row, fieldValues[i]))) {
                    match = false;
                }
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first matching row, or null. */
    public JsonObject row(String table, String... fieldValues) {
        List<JsonObject> found = rows(table, fieldValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One field of the first matching row, or "" when there is none. */
    public String field(String table, String key, String value, String field) {
        JsonObject row = row(table, key, value);
        String text = row == null ? null : str(row, field);
        return text == null ? "" : text;
    }

    /** A field as text (numbers as written), or null when missing or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Builds an object from name/value pairs; values are kept as strings, numbers, JSON or null. */
    public static JsonObject obj(Object... nameValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < nameValues.length; i += 2) {
            Object v = nameValues[i + 1];
            JsonElement e;
            if (v == null) {
                e = JsonNull.INSTANCE;
            } else if (v instanceof JsonElement) {
                e = (JsonElement) v;
            } else if (v instanceof Number) {
                e = new JsonPrimitive((Number) v);
            } else {
                e = new JsonPrimitive(String.valueOf(v));
            }
            o.add((String) nameValues[i], e);
        }
        return o;
    }

    /** A JSON array of the given objects. */
    public static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) {
            a.add(item);
        }
        return a;
    }
}
