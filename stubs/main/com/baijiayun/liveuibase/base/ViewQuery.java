// Stand-in for the BaijiaYun live UI base SDK (com.baijiayun.liveuibase): the small view query ("$") its fragments
// use: $.id(R.id.x).view() / .clicked(listener).
package com.baijiayun.liveuibase.base;

import android.view.View;

public class ViewQuery {
    private final View root;
    private View current;

    public ViewQuery(View root) {
        this.root = root;
    }

    public ViewQuery id(int id) {
        current = root.findViewById(id);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) current;
    }

    public ViewQuery clicked(View.OnClickListener listener) {
        if (current != null) current.setOnClickListener(listener);
        return this;
    }
}
