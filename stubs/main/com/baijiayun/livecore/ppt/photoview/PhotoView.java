// Stand-in for the BaijiaYun live core SDK (com.baijiayun.livecore): the picture view of the slides viewer, used as
// a plain ImageView that fits the picture in.
package com.baijiayun.livecore.ppt.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
