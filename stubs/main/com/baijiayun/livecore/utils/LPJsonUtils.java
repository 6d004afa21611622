// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): JSON parsing over Gson.
package com.baijiayun.livecore.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class LPJsonUtils {
    private LPJsonUtils() {
    }

    public static JsonObject toJsonObject(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
