// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the URL of a picture on Aliyun OSS scaled by
// the OSS image processing parameters ("x-oss-process=image/resize,<mode>,w_<w>,h_<h>").
package com.baijiayun.livecore.ppt.util;

public final class AliCloudImageUtil {
    private AliCloudImageUtil() {
    }

    public static String getScaledUrl(String url, String mode, int width, int height) {
        if (url == null || url.isEmpty() || url.contains("x-oss-process=")) return url;
        String process = "x-oss-process=image/resize," + mode + ",w_" + width + ",h_" + height;
        return url + (url.contains("?") ? "&" : "?") + process;
    }
}
