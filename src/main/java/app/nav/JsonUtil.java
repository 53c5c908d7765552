/*
 * Converts with Gson. fromJson reads through a TypeToken, so generic types keep their type
 * arguments. toJson writes nulls only when asked, and decode only forwards to toJson, so it writes
 * JSON too.
 */
package app.nav;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public final class JsonUtil {
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return new Gson().fromJson(json, typeToken.getType());
    }

    public static String toJson(Object value, boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create().toJson(value);
    }

    public static String decode(Object value, boolean serializeNulls) {
        return toJson(value, serializeNulls);
    }
}
