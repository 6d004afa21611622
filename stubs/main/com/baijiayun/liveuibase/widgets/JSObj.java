// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): the object a report page calls from
// JavaScript (window.<name>.postMessage(json)); it hands the JSON to the callback.
package com.baijiayun.liveuibase.widgets;

import android.webkit.JavascriptInterface;

public class JSObj {
    public interface Callback {
        void onMessage(String json);
    }

    private final Callback callback;

    public JSObj(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void postMessage(String json) {
        callback.onMessage(json);
    }
}
