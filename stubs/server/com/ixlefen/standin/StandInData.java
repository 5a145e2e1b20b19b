/*
 * Stand-in servers' state (see StandInServer): what the servers hold, in memory, seeded from
 * stubs/server/seed.json. Each part keeps its data in a JsonObject section of its own.
 */
package com.ixlefen.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class StandInData {

    /** The seed file as read; each part reads its own section. */
    public final JsonObject seed;

    public StandInData(JsonObject seed) {
        this.seed = seed;
    }

    /** Reads seed.json beside this class on the class path. */
    public static StandInData load() throws IOException {
        try (InputStream in = StandInData.class.getResourceAsStream("/seed.json")) {
            return new StandInData(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public JsonObject section(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonObject());
        }
        return seed.getAsJsonObject(name);
    }
}
