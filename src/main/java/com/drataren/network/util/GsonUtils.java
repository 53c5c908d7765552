/*
 * Parses text as an org.json JSONObject; text that isn't one throws JSONException.
 */
package com.drataren.network.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonUtils {
    public static JSONObject toJsonObject(String text) throws JSONException {
        return new JSONObject(text);
    }
}
