// Stand-in for RichText (com.zzhoujay.richtext): told a tapped image, with every image URL of the text.
package com.zzhoujay.richtext.callback

fun interface OnImageClickListener {
    fun imageClicked(imageUrls: List<String>, position: Int)
}
