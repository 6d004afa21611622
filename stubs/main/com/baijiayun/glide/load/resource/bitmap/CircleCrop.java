// Stand-in for the Glide copy repackaged inside the BaijiaYun SDK (com.baijiayun.glide): the served Glide's
// circle crop.
package com.baijiayun.glide.load.resource.bitmap;

public class CircleCrop extends com.bumptech.glide.load.resource.bitmap.CircleCrop {
}
