// Stand-in for the Umeng share SDK (com.umeng.socialize): a picture to share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }
}
