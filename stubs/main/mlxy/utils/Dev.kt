// Stand-in for mlxy.utils (the small utility library that JDAddressSelector uses): dp to pixels.
package mlxy.utils

import android.content.Context

object Dev {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
