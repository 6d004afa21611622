// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): drawables in the colours of the theme.
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

public final class ThemeDataUtil {
    private ThemeDataUtil() {
    }

    /** The background of a main ("product") button: a rounded rectangle in the theme's accent colour. */
    public static Drawable getDrawableProductButtonBg(Context context) {
        TypedValue value = new TypedValue();
        GradientDrawable drawable = new GradientDrawable();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)) {
            drawable.setColor(value.data);
        }
        drawable.setCornerRadius(DisplayUtils.dip2px(context, 4f));
        return drawable;
    }
}
