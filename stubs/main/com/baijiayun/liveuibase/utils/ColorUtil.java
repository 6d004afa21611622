// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): a stable colour per user.
package com.baijiayun.liveuibase.utils;

public final class ColorUtil {
    private ColorUtil() {
    }

    /** Hue, saturation and value (for Color.HSVToColor); the hue follows the user number. */
    public static float[] getColor(String userNumber) {
        int hash = userNumber == null ? 0 : userNumber.hashCode();
        return new float[]{Math.floorMod(hash, 360), 0.45f, 0.85f};
    }
}
