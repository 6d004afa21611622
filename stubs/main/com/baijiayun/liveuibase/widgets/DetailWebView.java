// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): the X5 web view of its report pages.
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class DetailWebView extends WebView {
    public DetailWebView(Context context) {
        super(context);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns JavaScript on and exposes jsObj to the page as window.name. */
    public void enableJavaScript(JSObj jsObj, String name) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(jsObj, name);
    }

    public void enableCache() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
