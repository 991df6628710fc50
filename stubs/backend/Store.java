// Stand-in for the backend's database: tables of JSON rows, seeded from stubs/backend/seed/*.json,
// changed by the write actions so that later reads show the change. Part of the backend stand-in.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Its methods lock the store, as the server does while it answers, so a test may read it while the app writes. */
public final class Store {

    /**
     * Rows live only in memory: the actions change these JsonObjects in place and nothing is
     * written back to the seed files, so each load starts again from the seed, unlike a database.
     */
    private final JsonObject tables;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private Store(JsonObject tables) {
        this.tables = tables;
    }

    /** Reads every *.json file of the seed folder; each holds some tables by name. */
    static Store load(File seedDir) throws IOException {
        JsonObject tables = new JsonObject();
        File[] seeds = seedDir.listFiles();
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            if (seed.getName().endsWith(".json")) {
                String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> table : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                    tables.add(table.getKey(), table.getValue());
                }
            }
        }
        Store store = new Store(tables);
        File[] files = new File(seedDir, "files").listFiles();
        if (files != null) {
            for (File file : files) {
                store.files.put(file.getName(), Files.readAllBytes(file.toPath()));
            }
        }
        return store;
    }

    /** The rows of a table; an unknown table starts empty. */
    public synchronized JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The rows whose field equals value (compared as text), in table order. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose field equals value, null when there is none. */
    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row, giving it the next free number under idField when it has none. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (!row.has(idField)) {
            int max = 0;
            for (JsonElement e : table(table)) {
                JsonObject r = e.getAsJsonObject();
                if (r.has(idField)) {
                    max = Math.max(max, r.get(idField).getAsInt());
                }
            }
            row.addProperty(idField, max + 1);
        }
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals value; answers how many went. */
    public synchronized int delete(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        for (JsonObject row : rows) {
            table(table).remove(row);
        }
        return rows.size();
    }

    /**
     * Keeps an uploaded file; answers the path it is served under. Paths "/files/..." in answers
     * reach the app as full URLs of this server.
     */
    public String saveFile(String name, byte[] data) {
        String key = (files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, data);
        return "/files/" + key;
    }

    byte[] file(String key) {
        return files.get(key);
    }

    /** Page number 1 upward, size rows a page. */
    public static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** The answer every action starts from: {"status": status, "content": content}. */
    public static JsonObject status(int status, String content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("content", content);
        return answer;
    }
}
