/* Stand-in for the game's JSON helpers: a missing required member or a wrong type throws a JsonParseException. */
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement member(JsonObject o, String key, boolean ok, String type) {
        if (!o.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + type);
        // The message shows the raw element, where the game's helper names only its kind, such as
        // an array.
        if (!ok) throw new JsonSyntaxException("Expected " + key + " to be a " + type + ", was " + o.get(key));
        return o.get(key);
    }

    private static boolean number(JsonObject o, String key) {
        return o.get(key) != null && o.get(key).isJsonPrimitive() && o.getAsJsonPrimitive(key).isNumber();
    }

    public static String getAsString(JsonObject o, String key) {
        return member(o, key, o.get(key) != null && o.get(key).isJsonPrimitive(), "string").getAsString();
    }

    public static String getAsString(JsonObject o, String key, String def) {
        return o.has(key) ? getAsString(o, key) : def;
    }

    public static int getAsInt(JsonObject o, String key) {
        return member(o, key, number(o, key), "int").getAsInt();
    }

    public static int getAsInt(JsonObject o, String key, int def) {
        return o.has(key) ? getAsInt(o, key) : def;
    }

    public static float getAsFloat(JsonObject o, String key) {
        return member(o, key, number(o, key), "float").getAsFloat();
    }

    public static float getAsFloat(JsonObject o, String key, float def) {
        return o.has(key) ? getAsFloat(o, key) : def;
    }

    public static boolean getAsBoolean(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Only a JSON boolean passes here; the game's helper takes any primitive and lets Gson
        // read it as a boolean.
        return member(o, key, e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean(), "boolean").getAsBoolean();
    }

    public static boolean getAsBoolean(JsonObject o, String key, boolean def) {
        return o.has(key) ? getAsBoolean(o, key) : def;
    }

    public static JsonObject getAsJsonObject(JsonObject o, String key) {
        return member(o, key, o.get(key) != null && o.get(key).isJsonObject(), "JsonObject").getAsJsonObject();
    }

    public static JsonObject getAsJsonObject(JsonObject o, String key, JsonObject def) {
        return o.has(key) ? getAsJsonObject(o, key) : def;
    }

    public static JsonArray getAsJsonArray(JsonObject o, String key) {
        return member(o, key, o.get(key) != null && o.get(key).isJsonArray(), "JsonArray").getAsJsonArray();
    }
}
