// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): a MaterialDialog builder whose buttons
// take the theme's accent colour.
package com.baijiayun.liveuibase.widgets.dialog;

import android.content.Context;
import android.util.TypedValue;

import com.baijia.bjydialog.MaterialDialog;

public class ThemeMaterialDialogBuilder extends MaterialDialog.Builder {
    public ThemeMaterialDialogBuilder(Context context) {
        super(context);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)) {
            buttonColor(value.data);
        }
    }
}
