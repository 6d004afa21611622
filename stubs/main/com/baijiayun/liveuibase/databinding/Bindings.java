// Stand-in for the BaijiaYun live UI base SDK's generated view bindings: the view lookup they share, failing as a
// generated binding does when a required view is missing from the layout.
package com.baijiayun.liveuibase.databinding;

import android.view.View;

final class Bindings {
    private Bindings() {
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T require(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
