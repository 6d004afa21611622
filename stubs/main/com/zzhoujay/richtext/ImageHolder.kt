// Stand-in for RichText (com.zzhoujay.richtext): how an image is fitted into its box.
package com.zzhoujay.richtext

class ImageHolder {
    @Suppress("EnumEntryName")
    enum class ScaleType {
        /** Scaled to fit inside the box, keeping its proportions, and centred. */
        fit_center
    }
}
