// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): the time format of its messages.
package com.baijiayun.liveuibase.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class IUtils {
    private IUtils() {
    }

    public static SimpleDateFormat createSimpleDataFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }
}
