// Stand-in for the BaijiaYun RTC SDK (com.baijiayun.bjyrtcsdk): the file-type helper the app uses (the extension of
// a path, lower case, without the dot; "" when there is none).
package com.baijiayun.bjyrtcsdk.Util;

import java.util.Locale;

public final class Util {
    private Util() {
    }

    public static String getFileType(String path) {
        if (path == null) return "";
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }
}
